package app.config.remote;

import android.app.Activity;

/** The game's settings as the SDK reads them: the game's activity, attached when it is created. */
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
        return activity == null ? "" : activity.getClass().getName();
    }
}
