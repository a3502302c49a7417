package app.core.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.common.base.service.lifecycle.LifecycleService;

@ServiceImpl
public class AppLifecycleService implements LifecycleService {

    @Override
    public void onActivityPaused(Activity activity) {
        PluginManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        PluginManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void initialize(Context context) {
        PluginManager.getInstance().init();
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        PluginManager.getInstance().applicationAttachBaseContext(application);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        PluginManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationCreated(Application application) {
        PluginManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void warmUp() {
        PluginManager.getInstance();
    }

}
