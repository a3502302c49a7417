/*
 * Keeps one shared instance holding the attached activity. Orientation is read from that activity,
 * or else from AdSdkManager's current activity, and is reported as portrait when neither exists.
 */
package app.config.remote;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import app.adsdk.internal.bridge.AdSdkManager;

/**
 * The game's settings as the SDK reads them: the game's activity, attached when it is created, and its display
 * orientation as the ads read it (0 = landscape, 1 = portrait).
 */
public final class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();
    private Activity activity;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    /** What names the deep links' target in their component: the class name of the attached game activity. */
    public String getDeepLinkScheme() {
        // Returns "" before attach; an attached activity of class a.b.Game gives "a.b.Game".
        return activity == null ? "" : activity.getClass().getName();
    }

    public int getOrientation() {
        Context context = activity != null ? activity : AdSdkManager.getInstance().getCurrentActivity();
        if (context == null) {
            return 1;
        }
        // Only ORIENTATION_LANDSCAPE maps to 0; portrait and undefined both give 1.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    public int getOrientationMode() {
        // Another name for getOrientation, returning the same value.
        return getOrientation();
    }

    /** The header drawn above a splash ad; the game configures none. */
    public View createSplashHeader(Context context, boolean fullScreen) {
        return null;
    }
}
