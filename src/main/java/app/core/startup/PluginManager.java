/*
 * Forwards each Application and Activity lifecycle event to every registered Plugin, and holds
 * back the real start until consent is stored. init only records that a start was requested. start
 * then runs either at once, when AppSettings already has its flag, or later from the consent
 * dialog's onAgree callback. The first activity other than the dialog becomes the launch activity
 * and opens the dialog. The started flag ensures plugins get init at most once after each attach.
 */
package app.core.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cache.config.Prefs;
import sdk.core.base.service.channel.ChannelConfig;
import sdk.protocol.AppSettings;

/**
 * The SDK's start: AppLifecycleService hands it the Application's and the activities' lifecycle. It opens the store,
 * asks for the user's consent at launch while none is stored, and hands the lifecycle on to the registered plug-ins
 * (ads, analytics, social, pay: each area registers its own {@link Plugin}).
 */
public final class PluginManager {

    /** A part of the SDK that the start hands the lifecycle on to; each method is optional. */
    public interface Plugin {
        default void applicationAttachBaseContext(Application application) {
        }

        default void applicationOnCreate(Application application) {
        }

        /** The SDK's start proper: runs once the user's consent is stored. */
        default void init() {
        }

        default void activityOnCreate(Activity activity) {
        }

        default void activityOnResume(Activity activity) {
        }

        default void activityOnPause(Activity activity) {
        }
    }

    private static final PluginManager instance = new PluginManager();

    /**
     * Copy-on-write, so registering a plugin while a lifecycle loop runs does not break the
     * iteration; plugins are called in registration order.
     */
    private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
    private Application application;
    private Activity launchActivity;
    /**
     * Records that init was called, so onAgree starts the plugins only when a start has been
     * requested.
     */
    private boolean initRequested;
    /**
     * Makes start run once even if both init and onAgree reach it.
     */
    private boolean started;

    private PluginManager() {
        // The built-in plugins are registered when the class loads, before any lifecycle call, in
        // this order.
        register(com.GarlaTix.o.events.Analytics.getInstance());
        register(com.oo.social.SocialManager.getInstance());
        register(app.ads.manager.AdManager.getInstance());
    }

    public static PluginManager getInstance() {
        return instance;
    }

    public void register(Plugin plugin) {
        plugins.add(plugin);
    }

    public Application getApplication() {
        return application;
    }

    public void applicationAttachBaseContext(Application application) {
        this.application = application;
        // Clears the per-launch state: no launch activity, no start request and not started.
        launchActivity = null;
        initRequested = false;
        started = false;
        for (Plugin plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        // The store and the channel config are opened first, so they are ready when plugins get
        // onCreate.
        Prefs.init(application);
        ChannelConfig.getInstance().init(application);
        for (Plugin plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    /** Starts the plug-ins once the user's consent is stored; until then the consent dialog waits for it. */
    public void init() {
        initRequested = true;
        // Without an application (attach has not run) or without the consent flag, nothing starts
        // now; onAgree can start it later.
        if (application != null && AppSettings.getInstance(application).hasFlag()) {
            start();
        }
    }

    private void start() {
        if (started) {
            return;
        }
        started = true;
        // The remote configs, the tracking and the pay channel are set up before plugin init, so
        // plugins run after those calls return.
        app.core.config.remote.manager.AdRemoteManager.getInstance().run();
        app.core.config.remote.manager.RemoteConfig.getInstance().run();
        com.xiaomi.onetrack.OneTrack.init(application);
        new com.billing.core.channel.OrderPayChannel().init(application);
        for (Plugin plugin : plugins) {
            plugin.init();
        }
    }

    public void activityOnCreate(Activity activity) {
        // Only the first activity that is not the consent dialog counts, so opening the dialog
        // does not trigger another consent check.
        if (launchActivity == null && !(activity instanceof com.fennenex.ProtocolDialogActivity)) {
            launchActivity = activity;
            com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager.start(activity);
            AppSettings settings = AppSettings.getInstance(activity);
            if (!settings.hasFlag()) {
                askConsent(activity, settings);
            }
        }
        for (Plugin plugin : plugins) {
            plugin.activityOnCreate(activity);
        }
    }

    private void askConsent(final Activity activity, AppSettings settings) {
        // Stored on the AppSettings instance; a later assignment replaces it.
        settings.callback = new AppSettings.Callback() {
            @Override
            public void onAgree() {
                // If init has not run yet, agreeing starts nothing here; a later init call checks
                // the flag and starts then.
                if (initRequested) {
                    start();
                }
            }

            @Override
            public void onClose() {
                // Closing the dialog without agreeing finishes the launch activity that opened it.
                activity.finish();
            }
        };
        activity.startActivity(new Intent(activity, com.fennenex.ProtocolDialogActivity.class));
    }

    public void activityOnResume(Activity activity) {
        // Resume and pause are forwarded whether or not start has run.
        for (Plugin plugin : plugins) {
            plugin.activityOnResume(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (Plugin plugin : plugins) {
            plugin.activityOnPause(activity);
        }
    }
}
