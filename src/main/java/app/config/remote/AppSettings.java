package app.config.remote;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import app.adsdk.internal.bridge.AdSdkManager;

/** The game's display settings as the ads read them: its orientation (0 = landscape, 1 = portrait). */
public final class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();
    private Activity activity;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    public int getOrientation() {
        Context context = activity != null ? activity : AdSdkManager.getInstance().getCurrentActivity();
        if (context == null) {
            return 1;
        }
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    public int getOrientationMode() {
        return getOrientation();
    }

    /** The header drawn above a splash ad; the game configures none. */
    public View createSplashHeader(Context context, boolean fullScreen) {
        return null;
    }
}
