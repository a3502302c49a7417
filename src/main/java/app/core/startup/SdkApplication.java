/*
 * Connects the Android Application to the registered LifecycleService: it looks the service up in
 * attachBaseContext and forwards application and activity events to it. Only the created, resumed
 * and paused activity events are passed on; the other callbacks are empty. It also gives
 * WorkManager its configuration when WorkManager asks for it.
 */
package app.core.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.work.Configuration;

import app.core.base.cache.registry.Services;
import app.core.common.base.service.lifecycle.LifecycleService;

/**
 * The app's Application: hands its own and its activities' lifecycle to the lifecycle service of the registry, and
 * gives WorkManager its configuration when it is first asked for.
 */
public class SdkApplication extends Application implements Configuration.Provider {
    private LifecycleService lifecycle;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // A LifecycleService must be registered, because the result is used without a null check
        // here and in every callback.
        lifecycle = Services.get(LifecycleService.class);
        // The service is warmed up before it receives the base context.
        lifecycle.warmUp();
        lifecycle.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Callbacks are registered before onApplicationCreated, so every activity created after
        // this point is reported.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                lifecycle.onActivityCreated(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                lifecycle.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                lifecycle.onActivityPaused(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // onApplicationCreated always runs before initialize.
        lifecycle.onApplicationCreated(this);
        lifecycle.initialize(this);
    }

    @Override
    public Configuration getWorkManagerConfiguration() {
        // The app runs in its default process, named after its package: WorkManager schedules work only there
        return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
    }
}
