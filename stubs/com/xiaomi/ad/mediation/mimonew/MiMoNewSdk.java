package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.PlaceholderAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/** Stand-in for the ad mediation SDK (an ad service, not rebuilt): start-up; an app id is needed; answered on the main thread. */
public final class MiMoNewSdk {
    public static final int ERROR_NO_APP_ID = 1;
    private static boolean initialized;

    private MiMoNewSdk() {
    }

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config, IMediationConfigInitListener listener) {
        PlaceholderAd.post(() -> {
            if (context == null || TextUtils.isEmpty(appId)) {
                listener.onFailed(ERROR_NO_APP_ID);
                return;
            }
            initialized = true;
            listener.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** For tests: back to before start-up. */
    public static void reset() {
        initialized = false;
    }
}
