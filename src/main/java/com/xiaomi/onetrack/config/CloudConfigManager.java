/*
 * Keeps the SDK-wide cloud config. start runs refresh on the task executor. refresh requests the
 * config when the network is up and either no config is stored or its next request time is due.
 * The reply is stored in preferences and sets a new request time. getIntervals reads an array of
 * positive key/interval pairs from the stored config and caches it in memory, using built-in
 * defaults when there are none. saveConfig clears that cache so the next call parses the new
 * config.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.data.AppContextHolder;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.AppInfoProvider;
import com.xiaomi.onetrack.util.FeatureChecker;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceStore;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class CloudConfigManager {
    /**
     * 172800000 ms is two days, the furthest ahead a stored next-request time may lie before it
     * counts as wrong.
     */
    private static final long CACHE_EXPIRE_MS = 172800000L;
    public static final String configKey = StringDecoder.decode(new byte[]{}, 132);
    /**
     * Filled lazily by getIntervals and cleared by saveConfig. getIntervals returns this live map
     * itself, so callers see later changes.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();
    private static final String logTag = StringDecoder2.timer(new byte[]{}, 150);
    private static final String deviceKey = StringDecoder2.timer(new byte[]{}, 211);
    private static final String timeKey = StringDecoder2.timer(new byte[]{}, 42);
    private static final String versionKey = StringDecoder2.timer(new byte[]{}, 227);

    public static void start() {
        TaskExecutor.execute(new ConfigRefreshTask());
    }

    public static void refresh() {
        if (shouldRefresh()) {
            requestConfig();
        } else {
            // Skipping only writes a debug line; nothing is scheduled for later.
            Logger2.debug(StringDecoder2.timer(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 6));
        }
    }

    public static Map<Integer, Integer> getIntervals() {
        try {
            // Once any pair is cached the stored config is not read again until saveConfig clears
            // the cache.
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }
            String configJson = PreferenceStore.getCloudConfig();
            if (!TextUtils.isEmpty(configJson)) {
                // optJSONArray gives null when the array is missing; the length call then throws
                // inside the try and the method returns the defaults.
                JSONArray optJSONArray = new JSONObject(configJson).optJSONArray(StringDecoder2.timer(new byte[]{}, 118));
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject jSONObject = optJSONArray.getJSONObject(i);
                    int key = jSONObject.optInt(StringDecoder2.timer(new byte[]{}, 16));
                    int interval = jSONObject.optInt(StringDecoder2.timer(new byte[]{}, 190));
                    // Pairs with a zero or negative key or interval are dropped, so an array of
                    // only such pairs also ends in the defaults.
                    if (key > 0 && interval > 0) {
                        intervalCache.put(Integer.valueOf(key), Integer.valueOf(interval));
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 244) + e.toString());
        }
        // The defaults are a fresh map on each call and are never cached, so the stored config is
        // parsed again next time.
        return intervalCache.isEmpty() ? defaultIntervals() : intervalCache;
    }

    public static void forceRefresh() {
        // Skips the network and timing checks of shouldRefresh.
        requestConfig();
    }

    private static boolean shouldRefresh() {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.info(StringDecoder2.timer(new byte[]{}, 221), StringDecoder2.timer(new byte[]{}, 19));
            return false;
        }
        String cloudConfig = PreferenceStore.getCloudConfig();
        if (TextUtils.isEmpty(cloudConfig)) {
            return true;
        }
        // refresh once the stored time has passed or lies implausibly far ahead
        long nextRequestTime = PreferenceStore.getNextRequestTime();
        // Example: with now at T and a stored time of T plus three days, the gap is over two days,
        // so a refresh happens.
        if (nextRequestTime < System.currentTimeMillis() || nextRequestTime - System.currentTimeMillis() > CACHE_EXPIRE_MS) {
            return true;
        }
        return false;
    }

    private static void requestConfig() {
        String str;
        String url;
        // A blocked feature ends the request before any field is gathered.
        if (FeatureChecker.isBlocked(StringDecoder.decode(new byte[]{}, 60))) {
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        try {
            Context context = AppContextHolder.getContext();
            hashMap.put(StringDecoder2.timer(new byte[]{}, 210), OaidManager.getInstance().getOaid(context));
            hashMap.put(StringDecoder2.timer(new byte[]{}, 34), FeatureChecker.getSystemInfo());
            hashMap.put(StringDecoder.decode(new byte[]{}, 52), FeatureChecker.getOsInfo());
            // Global builds and other builds send different values for the same field.
            if (FeatureChecker.isGlobalBuild()) {
                str = StringDecoder2.timer(new byte[]{}, 161);
            } else {
                str = StringDecoder2.timer(new byte[]{}, 200);
            }
            hashMap.put(StringDecoder.decode(new byte[]{}, 244), str);
            hashMap.put(StringDecoder2.timer(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 199));
            hashMap.put(StringDecoder.decode(new byte[]{}, 91), AppContextHolder.getAppId());
            hashMap.put(StringDecoder2.timer(new byte[]{}, 112), FeatureChecker.getRomInfo());
            hashMap.put(StringDecoder2.timer(new byte[]{}, 229), DeviceUtil.getDeviceInfo());
            hashMap.put(StringDecoder.decode(new byte[]{}, 137), FeatureChecker.getBuildInfo());
            hashMap.put(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 146));
            url = AppInfoProvider.getInstance().getConfigUrl();
            // The form is signed and posted to the config URL from AppInfoProvider; only an
            // IOException is caught here, so other exceptions reach the executor.
            String response = HttpUtils.postFormSigned(url, hashMap, true);
            Logger2.debug(StringDecoder2.timer(new byte[]{}, 135), StringDecoder2.timer(new byte[]{}, 224) + url + StringDecoder.decode(new byte[]{}, 71) + response);
            // An empty or null reply is ignored inside saveConfig.
            saveConfig(response);
        } catch (IOException e) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 216), StringDecoder2.timer(new byte[]{}, 175) + e.toString());
        }
    }

    private static HashMap<Integer, Integer> defaultIntervals() {
        // Keys 1, 2 and 3 map to 1000, 15000 and 900000; the map is used only when nothing valid
        // is cached or stored.
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(Integer.valueOf(1), Integer.valueOf(1000));
        hashMap.put(Integer.valueOf(2), Integer.valueOf(15000));
        hashMap.put(Integer.valueOf(3), Integer.valueOf(900000));
        return hashMap;
    }

    private static void saveConfig(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jSONObject = new JSONObject(response);
                // Only a reply whose code field is 0 changes anything; any other code leaves the
                // stored config and the next request time alone.
                if (jSONObject.optInt(StringDecoder.decode(new byte[]{}, 202)) == 0) {
                    String optString = jSONObject.optString(StringDecoder2.timer(new byte[]{}, 137));
                    JSONObject optJSONObject = jSONObject.optJSONObject(StringDecoder2.timer(new byte[]{}, 125));
                    if (optJSONObject != null) {
                        JSONObject optJSONObject2 = optJSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 236));
                        if (optJSONObject2 != null) {
                            // The nested object, when present, is applied to AppInfoProvider
                            // before the whole data object is stored.
                            AppInfoProvider.getInstance().applyConfig(optJSONObject2);
                        }
                        PreferenceStore.setCloudConfig(optJSONObject.toString());
                        // The cache is cleared after the new config is stored, so the next
                        // getIntervals parses the new array.
                        intervalCache.clear();
                        PreferenceStore.setConfigMeta(optString);
                    }
                    // next request between one and two days from now
                    PreferenceStore.setNextRequestTime((System.currentTimeMillis() + 86400000) + ((long) new Random().nextInt(86400000)));
                }
            } catch (JSONException e) {
                Logger2.debug(StringDecoder2.timer(new byte[]{}, 69), StringDecoder2.timer(new byte[]{}, 152) + e.toString());
            }
        }
    }
}
