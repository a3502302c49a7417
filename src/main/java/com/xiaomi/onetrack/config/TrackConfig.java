/*
 * Static gate for uploads. It reports whether upload keys exist and a feature switch is off,
 * whether the network is connected, and how long to wait before an upload of a given type. It also
 * holds a flag recording that the database is empty.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.crypto.UploadKeyManager;
import com.xiaomi.onetrack.util.FeatureChecker;
import com.xiaomi.onetrack.util.Logger2;

import app.common.strings.decoder.impl.StringDecoder;

public class TrackConfig {
    private static String tag;
    private static volatile boolean dbEmpty;
    private static volatile boolean enabled;

    public static boolean isUploadAllowed() {
        boolean isValid = false;
        try {
            String[] keyArray = UploadKeyManager.getInstance().getKeys();
            // Both of the first two keys must be non-empty. A null or shorter array throws, which
            // leaves the result false.
            boolean hasKeys = !TextUtils.isEmpty(keyArray[0]) && !TextUtils.isEmpty(keyArray[1]);
            boolean switchedOff = FeatureChecker.check(tag);
            isValid = hasKeys && !switchedOff;
        } catch (Exception e) {
            Logger2.log(tag, StringDecoder.decode(new byte[]{}, 204), e);
        }

        return isValid;
    }

    public static synchronized boolean isUploadPaused() {
        return dbEmpty;
    }

    public static boolean isUploadAvailable() {
        return NetworkUtils.isNetworkConnected();
    }

    public static int getUploadDelay(int type) {
        // When Logger2.disabled is set, the delay is zero and no interval is looked up.
        if (Logger2.disabled) {
            Logger2.log(tag, StringDecoder.decode(new byte[]{}, 98));
            return 0;
        }
        int interval = 60000;

        try {
            // Reads entry type + 1, so type 0 takes the second interval. Any failure keeps the
            // 60000 default.
            interval = CloudConfigManager.getIntervals().get(type + 1);
        } catch (Exception e) {
        }

        Logger2.log(tag, StringDecoder.decode(new byte[]{}, 63) + interval);
        return interval;
    }

    public static synchronized void setDbEmpty(boolean dbEmpty) {
        TrackConfig.dbEmpty = dbEmpty;
    }

    static {
        tag = StringDecoder.decode(new byte[]{}, 15);
        dbEmpty = false;
        enabled = true;
    }
}
