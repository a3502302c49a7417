package app.adsdk.internal.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** App-wide holder of the Application and the game's current activity, set when the ad framework starts. */
public final class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();
    private Application application;
    private Activity activity;

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            this.application = activity.getApplication();
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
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
