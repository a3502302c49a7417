/*
 * Keeps the application Context in one static field so the rest of the pipeline can reach it, and
 * derives the app's identity strings from its package. Every getter depends on init having run
 * first.
 */
package com.xiaomi.onetrack.data;

import android.content.Context;
import android.content.pm.PackageManager;

/** The application Context and the app's identity, set once at the app's start (see OneTrack.init). */
public final class AppContextHolder {
    /**
     * volatile, so a context set by init on one thread is seen by readers on other threads.
     */
    private static volatile Context context;

    private AppContextHolder() {
    }

    public static void init(Context ctx) {
        // The application context lives as long as the process, so keeping it statically keeps no
        // Activity alive; the given context is used only when there is none.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        // Gives "" before init, so the app and project ids are empty until then.
        return context != null ? context.getPackageName() : "";
    }

    /** The app is known to the pipeline by its package name. */
    public static String getAppId() {
        return getPackageName();
    }

    public static String getProjectId() {
        return getPackageName();
    }

    public static String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getClientInfo() {
        // Example: package "pkg" at version "1.0" gives "pkg/1.0"; before init it gives "/".
        return getPackageName() + "/" + getAppVersion();
    }

    /** No SDK type is given by the app. */
    public static String getSdkType() {
        return "";
    }
}
