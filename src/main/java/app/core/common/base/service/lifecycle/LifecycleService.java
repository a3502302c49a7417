/*
 * SdkApplication calls these in a fixed order: warmUp and then attachBaseContext from its
 * attachBaseContext; onApplicationCreated and then initialize from onCreate; and the three
 * activity methods from its activity callbacks.
 */
package app.core.common.base.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The lifecycle service: the Application and its activities hand their lifecycle to it (app.core.startup.AppLifecycleService). */
public interface LifecycleService {
    void onActivityPaused(Activity activity);

    void onActivityCreated(Activity activity);

    void initialize(Context context);

    void attachBaseContext(Application application, Context base);

    void onActivityResumed(Activity activity);

    void onApplicationCreated(Application application);

    void warmUp();
}
