/*
 * Wraps the Umeng analytics SDK for game events. initAnalytics must run first: it starts the SDK,
 * records the session start time and registers a crash client. Each track method builds a
 * parameter map of device identifiers plus elapsed-time values and hands it to sendEvent.
 * sendEvent adds a second set of identifiers and posts the event through MobclickAgent, using the
 * ad SDK manager's context. Static fields hold the init flag and start time shared by every call,
 * and reportMessage sends text to a separate reporter when one is installed.
 */
package app.analytics.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.deviceinfo.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import app.crash.client.CrashClientImpl;
import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;
import app.adsdk.internal.bridge.AdSdkManager;
import app.adsdk.internal.bridge.StatsReporter;
import app.core.base.cache.ReporterHolder;
import app.cache.config.DeviceUtils;
import app.cache.config.Logger2;

public class Analytics {
    public static final String logTag = StringDecoder.decode(new byte[]{}, 206);
    private static String channel = "";
    /**
     * Wall-clock milliseconds of the first initAnalytics call; buildTimedParams measures duration
     * from it, so before init it stays 0.
     */
    private static long startTime;
    private static boolean initialized = false;

    public static void initAnalytics(Context context) {
        // The flag is set before any SDK call, so a later call returns here even if the first one
        // threw partway through.
        if (initialized) {
            return;
        }
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        String metaValue = DeviceUtils.getMetaDataString(context, StringDecoder.decode(new byte[]{}, 255));
        String metaValue2 = DeviceUtils.getMetaDataString(context, StringDecoder2.decode(new byte[]{}, 10));
        String deviceIdentifier3 = DeviceInfo.getDeviceIdentifier3();
        Logger2.logMessage(StringDecoder2.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 237) + deviceIdentifier3);
        UMConfigure.init(context, metaValue, deviceIdentifier3, 1, metaValue2);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        // Runs last, and its failures are caught inside, so they do not undo the setup above.
        initCrashSdk();
    }

    public static void trackTimedEvent(String eventName, int seconds) {
        Log.i(StringDecoder2.decode(new byte[]{}, 125), StringDecoder2.decode(new byte[]{}, 115) + eventName);
        sendEvent(eventName, buildTimedParams(eventName, seconds));
    }

    public static void trackBasicEvent(String eventName) {
        // For this one event name, the channel field is replaced with the value from
        // DeviceInfo.getWifiSsid() before the event is sent.
        if (StringDecoder2.decode(new byte[]{}, 26).equals(eventName)) {
            channel = DeviceInfo.getWifiSsid();
        }
        sendEvent(eventName, buildTimedParams(eventName, 0));
    }

    public static void trackEventWithParams(String eventName, Map<String, Object> params) {
        HashMap<String, Object> paramsMap = buildTimedParams(eventName, 0);
        if (params != null) {
            // Caller entries go in after the timed defaults, so a shared key keeps the caller's
            // value.
            paramsMap.putAll(params);
        }
        sendEvent(eventName, paramsMap);
    }

    private static HashMap<String, Object> buildTimedParams(String eventName, int startSeconds) {
        HashMap<String, Object> params = buildBaseParams(null);
        // Milliseconds since initAnalytics, cast to int; a negative result, such as after the
        // clock is set back, is clamped to 0 below.
        int duration = (int) (System.currentTimeMillis() - startTime);

        duration = duration < 0 ? 0 : duration;
        params.put(StringDecoder2.decode(new byte[]{}, 118), duration);
        // Zero means the caller gave no value, so seconds are taken from StatsReporter's start
        // time instead; for example, 95000 ms elapsed gives 95.
        if (startSeconds == 0) {
            startSeconds = (int) ((System.currentTimeMillis() - StatsReporter.getStartTime()) / 1000);
        }
        // Values above 40 are capped: 95 stores 40 as an int, the string "40" and a third marker
        // entry, while 12 stores 12 and "12" under other keys.
        if (startSeconds > 40) {
            params.put(StringDecoder.decode(new byte[]{}, 116), 40);
            params.put(StringDecoder.decode(new byte[]{}, 227), "" + 40);
            params.put(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 166));
        } else {
            params.put(StringDecoder.decode(new byte[]{}, 82), startSeconds);
            params.put(StringDecoder2.decode(new byte[]{}, 31), "" + startSeconds);
        }
        return params;
    }

    public static HashMap<String, Object> buildBaseParams(Map<String, String> extraParams) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 167), DeviceInfo.getAppIdentifier());

        // Stored ids are added only when non-empty, while the Android id below is put even when
        // empty.
        if (!TextUtils.isEmpty(DeviceInfo.getStoredDeviceId())) {
            params.put(StringDecoder.decode(new byte[]{}, 75), DeviceInfo.getStoredDeviceId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.readCachedString2())) {
            params.put(StringDecoder.decode(new byte[]{}, 212), DeviceInfo.readCachedString2());
        }
        params.put(StringDecoder2.decode(new byte[]{}, 163), DeviceInfo.getAndroidIdValue());
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                String value = extraParams.get(key);
                // Extra string values overwrite any identifier already stored under the same key.
                params.put(key, value);
            }
        }

        return params;
    }

    public static void sendEvent(String eventId, Map<String, Object> params) {
        Log.i(StringDecoder2.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 119) + eventId + StringDecoder.decode(new byte[]{}, 170) + params);
        Context context = AdSdkManager.getInstance().getContext();
        // Without a context from the ad SDK manager, the event is logged above but dropped.
        if (context != null) {
            if (params != null) {
                // Non-null params go into a fresh map after the common identifiers, so caller keys
                // win on a collision.
                MobclickAgent.onEventObject(context, eventId, buildCommonParams(params));
            } else {
                MobclickAgent.onEvent(context, eventId);
            }
        }
    }

    public static HashMap<String, Object> buildCommonParams(Map<String, Object> extraParams) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 134), DeviceInfo.getAppIdentifier());

        if (!TextUtils.isEmpty(DeviceInfo.getStoredDeviceId())) {
            params.put(StringDecoder.decode(new byte[]{}, 107), DeviceInfo.getStoredDeviceId());
        }
        if (!TextUtils.isEmpty(DeviceInfo.readCachedString2())) {
            params.put(StringDecoder2.decode(new byte[]{}, 132), DeviceInfo.readCachedString2());
        }
        params.put(StringDecoder.decode(new byte[]{}, 26), DeviceInfo.getAndroidIdValue());
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                params.put(key, extraParams.get(key));
            }
        }

        return params;
    }

    public static void reportMessage(String msg) {
        Log.d(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 181) + msg);
        if (ReporterHolder.reporter != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put(StringDecoder.decode(new byte[]{}, 193), msg);
            data.put(StringDecoder.decode(new byte[]{}, 182), StringDecoder2.decode(new byte[]{}, 55));
            // Sent only when a reporter is installed; otherwise the message is just logged.
            ReporterHolder.reporter.reportData(StringDecoder.decode(new byte[]{}, 126), data);
        }
    }

    // Registers the crash client with the crash SDK through reflection
    private static void initCrashSdk() {
        // Throwable is caught, so a missing class or method, or an error inside the call, is
        // logged rather than thrown out of initAnalytics.
        try {
            CrashClientImpl crashClientImpl = new CrashClientImpl();
            // invoke with a null target means the looked-up method is static, and it receives the
            // new crash client.
            Class.forName(StringDecoder.decode(new byte[]{}, 248)).getMethod(StringDecoder2.decode(new byte[]{}, 229), ICrashClient.class).invoke(null, crashClientImpl);
            Logger2.logMessage(StringDecoder2.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 131));
        } catch (Throwable e2) {
            e2.printStackTrace();
            Logger2.logMessage(StringDecoder2.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 54) + e2);
        }
    }
}
