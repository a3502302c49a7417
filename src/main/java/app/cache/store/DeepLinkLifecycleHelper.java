/*
 * Relays the host activity's callbacks into a LifecycleRegistry and on to ad-state, stats and
 * settings helpers, and collects deep link parameters from incoming intents. The host must call
 * each method from its matching activity callback, since the registry's state follows only the
 * events sent here. handleDeepLink runs on each new intent and on each resume. It merges the
 * intent's extras and URI query parameters into a string map for ActiveFlagSource. The same
 * singleton supplies the hide flag checked when the window gains focus.
 */
package app.cache.store;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Set;

import app.cache.adsdk.internal.bridge.AdStateListener;
import app.adsdk.internal.bridge.StatsReporter;
import app.config.remote.AppSettings;
import app.cache.config.Logger2;
import app.cache.ads.display.AdPresenter;
import app.core.internal.text.codec.StringDecoder;
import app.core.internal.text.codec.StringTable;

/**
 * Drives a LifecycleRegistry from the host activity's callbacks and collects deep link parameters.
 */
public class DeepLinkLifecycleHelper
{
    /**
     * The same object getLifecycle returns, so observers added through either path see the same
     * state.
     */
    public LifecycleRegistry lifecycleRegistry;

    public DeepLinkLifecycleHelper(LifecycleOwner lifecycleOwner)
    {
        lifecycleRegistry = new LifecycleRegistry(lifecycleOwner);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AdStateListener.onActivityResult(activity,requestCode,resultCode,data);
    }

    public void onActivityCreated(Bundle savedInstanceState,Activity activity){
        // The event goes to the registry before the ad and settings helpers see the activity.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        AdStateListener.onActivityCreated(activity);
        StatsReporter.updateLevel(4);
        AppSettings.getInstance().attach(activity);
    }

    public void onNewIntent(Activity activity,Intent intent) {
        AdStateListener.onActivityNewIntent(activity,intent);
        Logger2.log(StringDecoder.decode(new byte[]{}, 197),StringDecoder.decode(new byte[]{}, 76)+intent);

        // The new intent is parsed directly. onResume later parses activity.getIntent(), which
        // returns this intent only if the host has called setIntent.
        handleDeepLink(intent);
    }

    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger2.log(StringDecoder.decode(new byte[]{}, 52),StringTable.decode(new byte[]{}, 240));

    }

    public void onUserLeaveHint() {

    }

    public void onWindowFocusChanged(boolean hasFocus){
        ActiveFlagSource activeFlagSource = ActiveFlagSource.getInstance();
        int hideAdFlag = activeFlagSource.getHideAdFlag();
        // Any focus gain shows the ad unless the flag is exactly 1, so 0 or any other value still
        // shows it.
        if(hasFocus && hideAdFlag != 1) {
            AdPresenter.getInstance().show();

        }
    }

    public void onPause(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        AdStateListener.onActivityPaused(activity);
    }

    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public final void handleDeepLink(Intent intent)
    {
        if (null == intent)
        {
            return;
        }
        ComponentName componentName = intent.getComponent();
        if (null == componentName)
        {
            return;
        }
        // A substring match on the target class name, so any activity whose class name contains
        // the configured scheme qualifies.
        if (componentName.getClassName()
                         .contains(AppSettings.getInstance()
                                              .getDeepLinkScheme()))
        {
            Bundle bundle = intent.getExtras();
            if (bundle == null)
            {
                bundle = Bundle.EMPTY; // no extras: the link's query parameters are still collected
            }

            HashMap<String, String> deeplinkParams = new HashMap<>();
            // Null values are skipped; every other value becomes a string, for example a Long 42
            // becomes "42", and unknown types go through String.valueOf.
            for (String key : bundle.keySet())
            {
                Logger2.log(StringDecoder.decode(new byte[]{}, 205),StringTable.decode(new byte[]{}, 42) + key + StringTable.decode(new byte[]{}, 56) + bundle.get(key));
                Object o = bundle.get(key);
                if(o != null){
                    if(o instanceof String){
                        deeplinkParams.put(key,bundle.getString(key));
                    }else if(o instanceof Long){
                        deeplinkParams.put(key,String.valueOf(bundle.getLong(key)));
                    }else if(o instanceof Integer){
                        deeplinkParams.put(key,String.valueOf(bundle.getInt(key)));
                    }else if(o instanceof Boolean){
                        deeplinkParams.put(key,String.valueOf(bundle.getBoolean(key)));
                    }else{
                        deeplinkParams.put(key,String.valueOf(bundle.get(key)));
                    }

                }
            }
            Uri data = intent.getData();
            if(data != null){
                Set<String> queryParameterNames = data.getQueryParameterNames();
                // Query parameters are written after the extras, so they win on shared keys: an
                // extra id=1 with ?id=2 leaves "2". For a repeated key, getQueryParameter returns
                // the first value.
                for(String key : queryParameterNames){
                    String value = data.getQueryParameter(key);
                    deeplinkParams.put(key,value);
                    Logger2.log(StringDecoder.decode(new byte[]{}, 183),StringDecoder.decode(new byte[]{}, 242)+key+StringTable.decode(new byte[]{}, 35)+value);
                }
            }

            // Only a non-empty map is passed on, so an intent without parameters leaves whatever
            // ActiveFlagSource already holds.
            if (deeplinkParams.size() > 0)
            {
                ActiveFlagSource.getInstance()
                                  .setDeeplinkParams(deeplinkParams);
            }

        }
    }

    public void onResume(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        AdStateListener.onActivityResumed(activity);
        Logger2.log(StringTable.decode(new byte[]{}, 169),StringDecoder.decode(new byte[]{}, 181));
        Intent intent = activity.getIntent();
        // This runs on every resume, so the same launch intent is parsed again and its parameters
        // are passed on each time.
        handleDeepLink(intent);
    }
}
