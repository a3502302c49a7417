/*
 * Static getters and setters over one private SharedPreferences file, which is looked up through
 * the application context on every call. Setters use apply, which updates the in-memory copy at
 * once and writes to disk in the background, so a read right after a write in the same process
 * already sees the new value. Reads with nothing stored fall back to "", 0L or 0.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.data.AppContextHolder;

/** The pipeline's own preferences: cloud config, its next request time, the stored upload keys. */
public final class PreferenceStore {
    /**
     * The file name and keys must stay as they are, or values stored by earlier runs can no longer
     * be found.
     */
    private static final String FILE = "onetrack_prefs";
    private static final String CLOUD_CONFIG = "cloud_config";
    private static final String CONFIG_META = "config_meta";
    private static final String NEXT_REQUEST_TIME = "next_request_time";
    private static final String ENCRYPTED_CONFIG = "encrypted_config";
    private static final String LAST_FETCH_TIME = "last_fetch_time";
    private static final String LAST_EVENT_TIME = "last_event_time";
    private static final String MODE = "mode";
    private static final String SIM_INFO_1 = "sim_info_1";
    private static final String SIM_INFO_2 = "sim_info_2";

    private PreferenceStore() {
    }

    /**
     * If AppContextHolder returns null here, every accessor throws NullPointerException.
     */
    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getCloudConfig() {
        return prefs().getString(CLOUD_CONFIG, "");
    }

    public static void setCloudConfig(String value) {
        prefs().edit().putString(CLOUD_CONFIG, value).apply();
    }

    public static void setConfigMeta(String value) {
        prefs().edit().putString(CONFIG_META, value).apply();
    }

    public static long getNextRequestTime() {
        // 0 when never set, which is earlier than any current epoch time.
        return prefs().getLong(NEXT_REQUEST_TIME, 0L);
    }

    public static void setNextRequestTime(long value) {
        prefs().edit().putLong(NEXT_REQUEST_TIME, value).apply();
    }

    public static String getEncryptedConfig() {
        return prefs().getString(ENCRYPTED_CONFIG, "");
    }

    public static void setEncryptedConfig(String value) {
        prefs().edit().putString(ENCRYPTED_CONFIG, value).apply();
    }

    public static void setLastFetchTime(long value) {
        prefs().edit().putLong(LAST_FETCH_TIME, value).apply();
    }

    public static void setLastEventTime(long value) {
        prefs().edit().putLong(LAST_EVENT_TIME, value).apply();
    }

    public static int getMode() {
        // 0 when no mode is stored.
        return prefs().getInt(MODE, 0);
    }

    public static String getSimInfo1() {
        return prefs().getString(SIM_INFO_1, "");
    }

    public static String getSimInfo2() {
        return prefs().getString(SIM_INFO_2, "");
    }
}
