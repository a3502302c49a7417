/*
 * Starts the mediation SDK once per process and reports the result to one callback per start
 * attempt. initSdk returns at once when already initialized; otherwise it reads the app label,
 * sets debug mode from a stored device value, logs the content of a tracking action and calls
 * MiMoNewSdk.init. Both listener outcomes use pendingCount as a once-only latch: the first outcome
 * sets initialized and posts the callback to MainExecutor, and any later outcome is ignored until
 * the next start resets the count.
 */
package ad.feed.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.deviceinfo.DeviceInfo;

import ad.ad.feed.view.view.StringDecoder;
import ad.ad.feed.view.view.StringDecoder2;
import app.adsdk.internal.bridge.AdSdkManager;
import app.cache.config.Logger2;
import app.cache.config.MainExecutor;

public class MiMoSdkInitHelper {

    /**
     * Created by the first getInstance call and shared by all callers, including AdController.
     */
    public static MiMoSdkInitHelper instance;
    /**
     * Written only through setInitialized from the init listener: true after success, false after
     * failure.
     */
    public boolean initialized = false;
    /**
     * 0 means the current start attempt has not produced an outcome yet; any value above 0 means
     * the callback has already been posted.
     */
    public int          pendingCount = 0;
    public  String       logTag      = StringDecoder.decode(new byte[]{}, 222);

    /**
     * These static accessors let the anonymous listener read and change this object's fields.
     */
    public static String getLogTag(MiMoSdkInitHelper helper) {
        return helper.logTag;
    }

    public static boolean setInitialized(MiMoSdkInitHelper helper, boolean value) {
        helper.initialized = value;
        return value;
    }

    public static MiMoSdkInitHelper getInstance() {
        if (instance == null) {
            instance = new MiMoSdkInitHelper();
        }
        return instance;
    }

    /**
     * Uses a post-increment, so it returns the old value: with a count of 0 it returns 0 and
     * leaves the field at 1.
     */
    public static int incrementPendingCount(MiMoSdkInitHelper helper) {
        return helper.pendingCount++;
    }

    public static int getPendingCount(MiMoSdkInitHelper helper) {
        return helper.pendingCount;
    }

    /**
     * Reads the label of the application held by AdSdkManager; if the package cannot be found it
     * returns an empty string.
     */
    public String getAppName() {
        try {
            Context context = AdSdkManager.getInstance().getApplication();
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            return pm.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void initSdk(String appId, final InitCallback callback) {
        // When the SDK is already ready, the callback runs at once on the calling thread, unlike
        // the posted callbacks of a fresh start.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            Logger2.log(StringDecoder2.decode(new byte[]{}, 133), logTag + StringDecoder.decode(new byte[]{}, 163));
            return;
        }

        final String appName = getAppName();

        // Debug mode is on only when the stored value is exactly 1.
        boolean isDebug = DeviceInfo.getStoredIntValue() == 1;
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(isDebug)
                .build();

        // Any exception from building the action or reading its content is swallowed, so this
        // logging step can never stop the SDK start that follows.
        try {
            BaseAction baseAct = new BaseAction.Builder(AdSdkManager.getInstance().getApplication())
                    .action(StringDecoder2.decode(new byte[]{}, 87))
                    .tagId("")
                    .triggerId("")
                    .build();
            String actionStr = baseAct.mContent.optString(StringDecoder.decode(new byte[]{}, 83));
            Logger2.log(StringDecoder.decode(new byte[]{}, 189), logTag + StringDecoder.decode(new byte[]{}, 2) + actionStr);
        } catch (Exception e) {
        }

        // each start, a retry too, signals its own callback once
        pendingCount = 0;
        MiMoNewSdk.init(AdSdkManager.getInstance().getApplication(), appId, appName, config, new IMediationConfigInitListener() {
            @Override
            public void onFailed(int code) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 72), logTag + StringDecoder2.decode(new byte[]{}, 104) + code);
                // the callback is signalled on failure too, but only once
                if (getPendingCount(MiMoSdkInitHelper.this) == 0) {
                    incrementPendingCount(MiMoSdkInitHelper.this);
                    setInitialized(MiMoSdkInitHelper.this, false);
                    // The callback is posted to MainExecutor, so it runs on that executor's thread
                    // and not inside the SDK listener.
                    MainExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                Logger2.log(StringDecoder2.decode(new byte[]{}, 137), logTag + StringDecoder2.decode(new byte[]{}, 248));
                if (getPendingCount(MiMoSdkInitHelper.this) == 0) {
                    incrementPendingCount(MiMoSdkInitHelper.this);
                    setInitialized(MiMoSdkInitHelper.this, true);
                    MainExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * AdController checks this before loading, and it is the only way for callers to tell success
     * from failure after onSuccess.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Called after both success and failure, so a receiver must check isInitialized to tell them
     * apart.
     */
    public interface InitCallback {
        void onSuccess();
    }
}
