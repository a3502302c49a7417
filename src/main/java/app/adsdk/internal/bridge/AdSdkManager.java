package app.adsdk.internal.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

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
        return getApplication();
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Whether the native config layer is there; no native library is loaded by this app, so it is not. */
    public boolean isEnabled() {
        return false;
    }
}
