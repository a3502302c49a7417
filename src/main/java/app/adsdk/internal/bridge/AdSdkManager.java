/*
 * Keeps one process-wide instance that stores the activity passed to attach, and reads the
 * Application from PluginManager on every call instead of keeping it. Both activity getters return
 * the same field. That field is null until attach runs, and a later attach replaces the earlier
 * activity. The agreement and privacy openers hand that activity to ConfigManager and do nothing
 * while it is null.
 */
package app.adsdk.internal.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.ads.config.ConfigManager;
import app.core.startup.PluginManager;

/** App-wide holder of the Application (the start's) and the game's current activity (set when the ads start). */
public final class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();
    private Activity activity;

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public Application getApplication() {
        return PluginManager.getInstance().getApplication();
    }

    public Context getContext() {
        // Returns the Application rather than the activity, so the context stays valid after the
        // game's activity is gone.
        return getApplication();
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Opens the terms of use (the manifest's user_agreement_url) from the game's activity. */
    public void openAgreement() {
        if (activity != null) {
            ConfigManager.getInstance().showUserAgreement(activity, 0);
        }
    }

    /** Opens the privacy policy (the manifest's privacy_policy_url) from the game's activity. */
    public void openPrivacy() {
        if (activity != null) {
            ConfigManager.getInstance().showPrivacyPolicy(activity, 0);
        }
    }

    /** Whether the native config layer is there; no native library is loaded by this app, so it is not. */
    public boolean isEnabled() {
        return false;
    }
}
