/*
 * Wraps one private SharedPreferences file, opened by name once for each instance, for reading and
 * writing string values.
 */
package com.xiaomi.ad.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/** A named SharedPreferences file holding the ad SDK's string values. */
public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background, but getString can read the new value at once.
        prefs.edit().putString(key, value).apply();
    }
}
