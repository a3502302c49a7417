/*
 * Fetches named remote configurations from a server and caches them in ConfigStore. Callers enter
 * through requestConfig, requestConfigs or requestConfigAsync. doRequest sends a signed form POST
 * with device and app fields plus a JSON list of the names and their cached text. parseResponse
 * and applyConfigs then turn each returned config into CacheRecord objects that are saved
 * asynchronously, with placeholder records for names the server did not return. Two static guards
 * limit traffic: an AtomicBoolean that lets one request run at a time, and a per-name map of
 * earliest next-request times. A main-looper handler passes string messages to a background task.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.data.AppContextHolder;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.FeatureChecker;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.AppInfoProvider;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class ConfigManager {

    private static final int DEFAULT_PRIORITY = 100;

    private static final int FLAG_NONE = 0;

    /**
     * Thirty minutes (1,800,000 ms); markRequested adds it to the current time to set each name's
     * earliest next request.
     */
    private static final long REQUEST_COOLDOWN_MS = 1800000L;

    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_SIMPLE = 1;
    private static final int TYPE_FULL = 2;
    /**
     * Forty-eight hours (172,800,000 ms). needsRefresh refreshes when a cached expiry lies further
     * ahead than this, which happens only if the clock moved backwards. applyConfigs sets expiries
     * at most 172,799,999 ms ahead, so fresh entries stay under this bound.
     */
    private static final long ENTRY_MAX_AGE_MS = 172800000L;

    public static final String PARAM_A = StringDecoder.downloader(new byte[]{}, 83);
    public static final String PARAM_B = StringDecoder.downloader(new byte[]{}, 214);
    public static final String PARAM_C = StringDecoder2.timer(new byte[]{}, 172);
    public static final String PARAM_D = StringDecoder2.timer(new byte[]{}, 5);
    public static final String PARAM_E = StringDecoder2.timer(new byte[]{}, 95);
    public static final String PARAM_F = StringDecoder2.timer(new byte[]{}, 177);
    public static final String PARAM_G = StringDecoder.downloader(new byte[]{}, 146);
    private static final String KEY_UNUSED = StringDecoder2.timer(new byte[]{}, 14);
    private static final String PARAM_K = StringDecoder.downloader(new byte[]{}, 238);
    private static final String PARAM_L = StringDecoder.downloader(new byte[]{}, 131);
    private static final String PARAM_M = StringDecoder2.timer(new byte[]{}, 249);
    public static final String PARAM_H = StringDecoder2.timer(new byte[]{}, 158);
    private static final String PARAM_N = StringDecoder2.timer(new byte[]{}, 38);
    private static final String PARAM_O = StringDecoder.downloader(new byte[]{}, 101);
    private static final String PARAM_P = StringDecoder.downloader(new byte[]{}, 21);
    private static final String PARAM_Q = StringDecoder.downloader(new byte[]{}, 31);
    /**
     * Set while doRequest is running. compareAndSet lets only one request proceed, and a call
     * arriving meanwhile returns without sending or queueing anything.
     */
    private static AtomicBoolean requesting;
    /**
     * Maps a config name to now plus the cooldown, the time before which isCooldownExpired reports
     * false; it is filled only after a response with code 0.
     */
    private static ConcurrentHashMap<String, Long> lastRequestTimes;
    /**
     * Handler bound to the main looper, created in the static block.
     */
    private static ConfigHandler sHandler;
    private static ConcurrentHashMap<String, Boolean> scheduledMap;

    public static ConcurrentHashMap<String, Boolean> getScheduledMap() {
        return scheduledMap;
    }

    public static ConfigManager.ConfigHandler getHandler() {
        return sHandler;
    }

    /**
     * Checks only the per-name cooldown, not the network state or cache expiry. requestConfigs
     * does no check of its own, so callers that want throttling test this first.
     */
    public static boolean shouldRequest(String configName) {
        return isCooldownExpired(configName);
    }

    /**
     * True when the device is online and the cached record for the name is missing, past its
     * expiry, or more than 48 hours ahead. Example: an expiry 49 hours ahead after a clock change
     * gives a difference above 172,800,000 ms and forces a refresh. With no network it returns
     * false, so requestConfig skips the request.
     */
    private static boolean needsRefresh(String configName) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.info(StringDecoder2.timer(new byte[]{}, 192), StringDecoder.downloader(new byte[]{}, 100));
            return false;
        } else {
            ConfigStore store = ConfigStore.getInstance();
            CacheRecord record = store.getEntry(configName);
            if (record == null) {
                return true;
            } else {
                long expireAt = record.timestamp;
                return expireAt < System.currentTimeMillis() || expireAt - System.currentTimeMillis() > ENTRY_MAX_AGE_MS;
            }
        }
    }

    /**
     * Reads the stored earliest-next-request time. Example: marked at 10:00 gives 10:30; at 10:20
     * the difference is 10 minutes, positive and within 30, so false; at 10:31 it is negative, so
     * true. A value more than 30 minutes ahead can only come from a clock set back, and it also
     * counts as expired.
     */
    private static boolean isCooldownExpired(String configName) {
        Long nextAllowed = lastRequestTimes.get(configName);
        if (nextAllowed == null) {
            return true;
        } else {
            return nextAllowed - System.currentTimeMillis() < 0L || nextAllowed - System.currentTimeMillis() > REQUEST_COOLDOWN_MS;
        }
    }

    /**
     * Sends the whole list in one request, with no network, expiry or cooldown check.
     */
    public static void requestConfigs(List<String> configNames) {
        doRequest(configNames);
    }

    /**
     * Single-name entry point that skips the request while the cached entry is still valid or the
     * device is offline.
     */
    public static void requestConfig(String configName) {
        if (needsRefresh(configName)) {
            ArrayList<String> configNames = new ArrayList<>();
            configNames.add(configName);
            doRequest(configNames);
        } else {
            Logger2.info(StringDecoder2.timer(new byte[]{}, 44), StringDecoder2.timer(new byte[]{}, 82));
        }

    }

    /**
     * Builds the JSON array string for the request: one object per name, holding the name and the
     * text ConfigStore returns for it. An exception stops the loop, and the items added so far are
     * still returned.
     */
    private static String buildItemsJson(List<String> configNames) {
        JSONArray items = new JSONArray();

        try {
            for(int i = 0; i < configNames.size(); ++i) {
                JSONObject item = new JSONObject();
                String configName = configNames.get(i);
                item.put(StringDecoder2.timer(new byte[]{}, 56), configName);
                item.put(StringDecoder2.timer(new byte[]{}, 136), ConfigStore.getInstance().getText(configName));
                items.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return items.toString();
    }

    /**
     * Runs RequestTask for the name on TaskExecutor so the network work happens off the calling
     * thread.
     */
    public static void requestConfigAsync(String configName) {
        TaskExecutor.execute(new RequestTask(configName));
    }

    /**
     * A null or empty response is ignored without touching the cooldown.
     */
    public static void parseResponse(String response, List<String> configNames) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject root = new JSONObject(response);
            // optInt gives 0 when the field is missing or not numeric, so such a response is
            // handled as a success.
            int code = root.optInt(StringDecoder.downloader(new byte[]{}, 104));
            if (code == 0) {
                // The cooldown is set for every requested name before the configs are applied, so
                // it holds even if applying throws.
                markRequested(configNames);
                JSONObject data = root.optJSONObject(StringDecoder2.timer(new byte[]{}, 129));
                JSONArray configs = data.optJSONArray(StringDecoder2.timer(new byte[]{}, 246));
                applyConfigs(configs, configNames);
            }
        } catch (Exception e) {
            // Any failure while parsing or applying, including a missing data object, ends here
            // and is only logged.
            Logger2.info(StringDecoder2.timer(new byte[]{}, 136), StringDecoder.downloader(new byte[]{}, 5) + e.toString());
        }

    }

    /**
     * Sets now plus 30 minutes for each name; a null or empty list is ignored.
     */
    private static void markRequested(List<String> configNames) {
        if (configNames == null || configNames.size() == 0) {
            return;
        }

        for(int i = 0; i < configNames.size(); ++i) {
            String configName = configNames.get(i);
            lastRequestTimes.put(configName, System.currentTimeMillis() + REQUEST_COOLDOWN_MS);
        }

    }

    private static void doRequest(List<String> configNames) {
        Logger2.info(StringDecoder.downloader(new byte[]{}, 29), StringDecoder2.timer(new byte[]{}, 251) + configNames.toString());
        // The request is sent only when this feature check returns false.
        if (!FeatureChecker.isEnabled(StringDecoder2.timer(new byte[]{}, 98))) {
            if (requesting.compareAndSet(false, true)) {
                // The form carries the identifier from OaidManager, channel, language, a tablet
                // flag, project id, region, model, timezone and app version, together with the
                // item list and fixed values.
                Map<String, String> params = new HashMap<>();

                try {
                    Context context = AppContextHolder.getContext();
                    OaidManager oaidManager = OaidManager.getInstance();
                    String oaid = oaidManager.getOaid(context);
                    params.put(StringDecoder2.timer(new byte[]{}, 187), oaid);
                    String channel = FeatureChecker.getChannel();
                    params.put(StringDecoder.downloader(new byte[]{}, 25), channel);
                    String language = FeatureChecker.getLanguage();
                    params.put(StringDecoder2.timer(new byte[]{}, 164), language);
                    boolean tablet = FeatureChecker.isTablet();
                    params.put(StringDecoder.downloader(new byte[]{}, 242), tablet ? StringDecoder2.timer(new byte[]{}, 80) : StringDecoder2.timer(new byte[]{}, 245));
                    params.put(StringDecoder2.timer(new byte[]{}, 250), StringDecoder.downloader(new byte[]{}, 110));
                    String projectId = AppContextHolder.getProjectId();
                    params.put(StringDecoder.downloader(new byte[]{}, 3), projectId);
                    String region = FeatureChecker.getRegion();
                    params.put(StringDecoder2.timer(new byte[]{}, 104), region);
                    String model = DeviceUtil.getModel();
                    params.put(StringDecoder2.timer(new byte[]{}, 62), model);
                    String timezone = FeatureChecker.getTimezone();
                    params.put(StringDecoder2.timer(new byte[]{}, 192), timezone);
                    // The item list tells the server which names are wanted and what text is
                    // cached for each.
                    String itemsJson = buildItemsJson(configNames);
                    params.put(StringDecoder2.timer(new byte[]{}, 224), itemsJson);
                    String appVersion = AppContextHolder.getAppVersion();
                    params.put(StringDecoder.downloader(new byte[]{}, 88), appVersion);
                    String presetValue = StringDecoder2.timer(new byte[]{}, 66);
                    params.put(StringDecoder.downloader(new byte[]{}, 109), presetValue);
                    String defaultValue = StringDecoder.downloader(new byte[]{}, 13);
                    params.put(StringDecoder2.timer(new byte[]{}, 205), defaultValue);
                    AppInfoProvider appInfoProvider = AppInfoProvider.getInstance();
                    String serverUrl = appInfoProvider.getServerUrl();
                    Logger2.info(StringDecoder.downloader(new byte[]{}, 81), StringDecoder2.timer(new byte[]{}, 107) + serverUrl);
                    // The response string comes back on the current thread and goes straight to
                    // parseResponse with the same name list.
                    String response = HttpUtils.postFormSigned(serverUrl, params, true);
                    Logger2.info(StringDecoder.downloader(new byte[]{}, 125), StringDecoder.downloader(new byte[]{}, 241) + response);
                    parseResponse(response, configNames);
                } catch (Exception e) {
                    Logger2.error(StringDecoder2.timer(new byte[]{}, 89), StringDecoder.downloader(new byte[]{}, 151) + e.getMessage());
                } finally {
                    // Cleared in finally so that an exception cannot leave every later request
                    // blocked.
                    requesting.set(false);
                }

            }
        }
    }

    /**
     * Each returned config with a name is saved through saveEntry, and its name is recorded; names
     * the server left out then get default records. An empty or missing array gives every
     * requested name a default record.
     */
    private static void applyConfigs(JSONArray configs, List<String> configNames) throws JSONException {
        Logger2.info(StringDecoder.downloader(new byte[]{}, 32), StringDecoder2.timer(new byte[]{}, 114));
        long now = System.currentTimeMillis();
        // entries expire after one day plus a random part of a second day
        long expireAt = now + 86400000L + new Random().nextInt(86400000);
        if (configs != null && configs.length() > 0) {
            ArrayList<String> handledNames = new ArrayList<>();

            for(int i = 0; i < configs.length(); ++i) {
                JSONObject config = configs.optJSONObject(i);
                // A null element yields an empty name and is skipped, so it is neither saved nor
                // counted as handled.
                String configName = config == null ? "" : config.optString(StringDecoder.downloader(new byte[]{}, 119));
                Logger2.info(StringDecoder2.timer(new byte[]{}, 41), StringDecoder.downloader(new byte[]{}, 73) + configName);
                if (!TextUtils.isEmpty(configName)) {
                    handledNames.add(configName);
                    saveEntry(configName, config, expireAt);
                }
            }

            removeAndRequeue(configNames, expireAt, handledNames);
        } else {
            saveDefaultEntries(configNames, expireAt);
        }

    }

    /**
     * Chooses how much to store by comparing versions. Example: stored 3 with new 3 or 2 keeps
     * only a refreshed expiry through saveSimpleConfig. Stored 3 with new 4, or a stored version
     * of 0 or less, stores the content by type: 0 or 1 go to saveConfigWithPriority, 2 to
     * saveFullConfig, and other values are only logged.
     */
    private static void saveEntry(String configName, JSONObject config, long expireAt) throws JSONException {
        int newVersion;
        if (config == null) {
            newVersion = 0;
        } else {
            newVersion = config.optInt(StringDecoder.downloader(new byte[]{}, 26));
        }

        ConfigStore store = ConfigStore.getInstance();
        int storedVersion = store.getVersion(configName);
        Logger2.info(StringDecoder.downloader(new byte[]{}, 65), StringDecoder2.timer(new byte[]{}, 101) + storedVersion + StringDecoder2.timer(new byte[]{}, 254) + newVersion);
        if (storedVersion > 0 && newVersion <= storedVersion) {
            saveSimpleConfig(config, expireAt);
        } else {
            int type;
            if (config != null) {
                type = config.optInt(StringDecoder.downloader(new byte[]{}, 109));
            } else {
                // -1 marks a null config so that it falls into the log-only branch.
                type = -1;
            }

            Logger2.info(StringDecoder2.timer(new byte[]{}, 213), StringDecoder.downloader(new byte[]{}, 126) + type);
            if (type != 0 && type != 1) {
                if (type == 2) {
                    saveFullConfig(config, expireAt);
                } else {
                    Logger2.info(StringDecoder2.timer(new byte[]{}, 11), StringDecoder2.timer(new byte[]{}, 83));
                }
            } else {
                saveConfigWithPriority(config, expireAt, newVersion);
            }

        }
    }

    /**
     * Stores a record only when the config has a particular field. Its extras are the config with
     * its array merged into the stored entry's array by mergeWithStored, or null if that merge
     * failed.
     */
    private static void saveFullConfig(JSONObject config, long expireAt) {
        ArrayList<CacheRecord> records = new ArrayList<>();
        if (config != null && config.has(StringDecoder2.timer(new byte[]{}, 255))) {
            CacheRecord record = new CacheRecord();
            String content = config.optString(StringDecoder.downloader(new byte[]{}, 174));
            record.content = content;
            String key = config.optString(StringDecoder2.timer(new byte[]{}, 68));
            record.key = key;
            int sampleRate = parseSampleRate(config);
            record.sampleRate = sampleRate;
            record.timestamp = expireAt;
            JSONObject merged = mergeWithStored(key, config);
            record.extras = merged;
            records.add(record);
        } else {
            Logger2.info(StringDecoder2.timer(new byte[]{}, 72), StringDecoder.downloader(new byte[]{}, 83));
        }

        if (!records.isEmpty()) {
            ConfigStore store = ConfigStore.getInstance();
            store.saveAsync(records);
        } else {
            Logger2.info(StringDecoder2.timer(new byte[]{}, 195), StringDecoder2.timer(new byte[]{}, 56));
        }

    }

    /**
     * The record carries just the key and the new expiry, with no content, sample rate or extras.
     */
    private static void saveSimpleConfig(JSONObject config, long expireAt) {
        ArrayList<CacheRecord> records = new ArrayList<>();
        if (config != null) {
            CacheRecord record = new CacheRecord();
            String key = config.optString(StringDecoder.downloader(new byte[]{}, 103));
            record.key = key;
            record.timestamp = expireAt;
            records.add(record);
        }

        if (!records.isEmpty()) {
            ConfigStore store = ConfigStore.getInstance();
            store.saveAsync(records);
        } else {
            Logger2.info(StringDecoder.downloader(new byte[]{}, 2), StringDecoder2.timer(new byte[]{}, 205));
        }

    }

    /**
     * Stores content, key, sample rate, expiry, and the config object itself as extras.
     */
    private static void saveConfigWithPriority(JSONObject config, long expireAt, int version) throws JSONException {
        ArrayList<CacheRecord> records = new ArrayList<>();
        if (config != null) {
            CacheRecord record = new CacheRecord();
            String content = config.optString(StringDecoder.downloader(new byte[]{}, 210));
            record.content = content;
            String key = config.optString(StringDecoder2.timer(new byte[]{}, 70));
            record.key = key;
            int sampleRate = parseSampleRate(config);
            record.sampleRate = sampleRate;
            record.timestamp = expireAt;
            boolean hasOwnArray = config.has(StringDecoder2.timer(new byte[]{}, 113));
            if (!hasOwnArray) {
                // keep the array from the stored entry when the new config has none
                ConfigStore store = ConfigStore.getInstance();
                CacheRecord stored = store.getEntry(key);
                if (stored != null) {
                    JSONObject storedExtras = stored.extras;
                    if (storedExtras != null) {
                        JSONArray checkArray = storedExtras.optJSONArray(StringDecoder2.timer(new byte[]{}, 155));
                        // The copy happens only when the stored extras hold an array under the
                        // checked field.
                        if (checkArray != null) {
                            JSONArray storedArray = storedExtras.optJSONArray(StringDecoder.downloader(new byte[]{}, 107));
                            config.put(StringDecoder2.timer(new byte[]{}, 215), storedArray);
                        }
                    }
                }
            }

            // The config object, possibly with the copied array added, becomes the extras.
            record.extras = config;
            records.add(record);
        }

        if (!records.isEmpty()) {
            ConfigStore store = ConfigStore.getInstance();
            store.saveAsync(records);
        } else {
            Logger2.info(StringDecoder2.timer(new byte[]{}, 144), StringDecoder.downloader(new byte[]{}, 232));
        }

    }

    /**
     * Reads the rate with a default of 100 and replaces anything outside 0..100 with 100. Example:
     * 40 stays 40; 150 or -5 become 100; a missing field gives 100.
     */
    private static int parseSampleRate(JSONObject config) {
        try {
            int value = config.optInt(StringDecoder.downloader(new byte[]{}, 170), 100);
            return value >= 0 && value <= 100 ? value : 100;
        } catch (Exception e) {
            Logger2.info(StringDecoder.downloader(new byte[]{}, 14), StringDecoder.downloader(new byte[]{}, 89) + e.getMessage());
            return 100;
        }
    }

    /**
     * Takes the array from the stored record's extras, merges the config's array into it, and
     * writes the result back into config, which is returned. Any exception returns null.
     */
    private static JSONObject mergeWithStored(String key, JSONObject config) {
        try {
            ConfigStore store = ConfigStore.getInstance();
            CacheRecord stored = store.getEntry(key);
            JSONArray storedArray = null;
            if (stored != null && stored.extras != null) {
                JSONObject storedExtras = stored.extras;
                storedArray = storedExtras.optJSONArray(StringDecoder2.timer(new byte[]{}, 178));
            }

            JSONArray newArray = config.optJSONArray(StringDecoder.downloader(new byte[]{}, 79));
            JSONArray merged = mergeArrays(storedArray, newArray);
            config.put(StringDecoder.downloader(new byte[]{}, 141), merged);
            return config;
        } catch (Exception e) {
            Logger2.error(StringDecoder2.timer(new byte[]{}, 178), StringDecoder2.timer(new byte[]{}, 107) + e.toString());
            return null;
        }
    }

    // replaces entries of the base array with updates of the same id
    private static JSONArray mergeArrays(JSONArray base, JSONArray updates) {
        // Works on the base array itself, so the stored record's array object is changed in place.
        // Example: base [a, b] and updates [a'] give [b, a'], because the matching old entry is
        // removed first and the update is appended at the end.
        JSONArray result = base;

        try {
            for(int i = 0; updates != null && i < updates.length(); ++i) {
                JSONObject update = updates.optJSONObject(i);
                String id = update.optString(StringDecoder.downloader(new byte[]{}, 58));

                for(int j = 0; result != null && j < result.length(); ++j) {
                    JSONObject existing = result.optJSONObject(j);
                    String existingId = existing.optString(StringDecoder2.timer(new byte[]{}, 131));
                    if (TextUtils.equals(id, existingId)) {
                        // Only the first entry with the same id is removed.
                        result.remove(j);
                        break;
                    }
                }

                // An update that carries the flag field is appended only if it also has a state
                // field whose value differs from the removal value. Otherwise the old entry is
                // dropped and nothing replaces it.
                boolean hasFlag = update.has(StringDecoder2.timer(new byte[]{}, 163));
                if (hasFlag) {
                    boolean hasState = update.has(StringDecoder2.timer(new byte[]{}, 55));
                    if (!hasState) {
                        continue;
                    }
                    String state = update.optString(StringDecoder2.timer(new byte[]{}, 125));
                    String removedState = StringDecoder2.timer(new byte[]{}, 150);
                    boolean removed = TextUtils.equals(state, removedState);
                    if (removed) {
                        continue;
                    }
                }

                // A missing base array is created on the first update that is kept.
                if (result == null) {
                    result = new JSONArray();
                }

                result.put(update);
            }

            return result;
        } catch (Exception e) {
            // An exception, such as one from a non-object element, stops the merge, and the partly
            // merged array is returned.
            Logger2.error(StringDecoder2.timer(new byte[]{}, 1), StringDecoder2.timer(new byte[]{}, 8) + e.toString());
            return result;
        }
    }

    /**
     * Changes the caller's list: when the counts differ, the handled names are removed and the
     * rest get default records. Example: requested [a, b, c] and handled [a, c] leave [b]. Equal
     * counts save nothing here.
     */
    private static void removeAndRequeue(List<String> configNames, long expireAt, List<String> handledNames) {
        try {
            int requestedCount = configNames.size();
            int handledCount = handledNames.size();
            if (requestedCount != handledCount) {
                configNames.removeAll(handledNames);
                saveDefaultEntries(configNames, expireAt);
            }

        } catch (Exception e) {
            Logger2.error(StringDecoder.downloader(new byte[]{}, 192), StringDecoder2.timer(new byte[]{}, 70) + e.toString());
        }
    }

    /**
     * Builds placeholder records with the name as key, sample rate 100 and the shared expiry, and
     * saves them in one batch. An exception is logged and nothing is saved.
     */
    private static void saveDefaultEntries(List<String> configNames, long expireAt) {
        try {
            ArrayList<CacheRecord> records = new ArrayList<>();

            for(int i = 0; i < configNames.size(); ++i) {
                String configName = configNames.get(i);
                CacheRecord record = new CacheRecord();
                record.key = configName;
                record.sampleRate = 100L;
                record.timestamp = expireAt;
                records.add(record);
            }

            ConfigStore store = ConfigStore.getInstance();
            store.saveAsync(records);
        } catch (Exception e) {
            Logger2.error(StringDecoder2.timer(new byte[]{}, 109), StringDecoder2.timer(new byte[]{}, 208) + e.toString());
        }

    }

    /**
     * Queues a DelayedSendTask for the config on TaskExecutor and returns at once.
     */
    public static void dispatchConfigAsync(JSONObject config) {
        TaskExecutor.execute(new DelayedSendTask(config));
    }

    static {
        // Runs at class load, so all shared state exists before any static method is called.
        requesting = new AtomicBoolean(false);
        lastRequestTimes = new ConcurrentHashMap<>();
        sHandler = new ConfigManager.ConfigHandler(Looper.getMainLooper());
        scheduledMap = new ConcurrentHashMap<>();
    }

    /**
     * Receives messages on the main thread; the work for what == 0 is moved to a background task.
     */
    public static class ConfigHandler extends Handler {

        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Logger2.info(StringDecoder.downloader(new byte[]{}, 253), StringDecoder2.timer(new byte[]{}, 239) + message.what);
            if (message.what == 0) {
                if (message.obj != null) {
                    try {
                        // A non-string obj throws ClassCastException, which the catch logs.
                        String value = (String) message.obj;
                        Logger2.info(StringDecoder.downloader(new byte[]{}, 129), StringDecoder.downloader(new byte[]{}, 155) + value);
                        // The handler and the string are passed to HandleMessageTask on
                        // TaskExecutor, keeping the main thread free.
                        TaskExecutor.execute(new HandleMessageTask(this, value));
                    } catch (Exception e) {
                        Logger2.error(StringDecoder.downloader(new byte[]{}, 22), StringDecoder2.timer(new byte[]{}, 189) + e.getMessage());
                    }
                } else {
                    // A what of 0 with no object is only logged; other what values get nothing
                    // beyond the log line above.
                    Logger2.info(StringDecoder.downloader(new byte[]{}, 220), StringDecoder2.timer(new byte[]{}, 2));
                }
            }

        }
    }
}
