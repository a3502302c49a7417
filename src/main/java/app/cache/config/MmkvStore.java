/*
 * Every method forwards to the same-named method on Prefs, so a value written under either name is
 * read back under the other. getMMKV returns whatever Prefs.getMMKV returns.
 */
package app.cache.config;

import com.tencent.mmkv.MMKV;

/** The name several files use for the SDK's store: the same store as {@link Prefs}. */
public final class MmkvStore {
    private MmkvStore() {
    }

    public static MMKV getMMKV() {
        return Prefs.getMMKV();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return Prefs.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return Prefs.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        Prefs.putInt(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return Prefs.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        Prefs.putString(key, value);
    }
}
