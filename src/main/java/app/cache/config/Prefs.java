/*
 * Static facade over one MMKV store, opened by a decoded ID in multi-process mode. init must run
 * before any other call: it initializes MMKV if needed, migrates older data into the store once
 * per process, then starts LaunchTracker. LaunchTracker itself reads and writes through these
 * methods. Every accessor reopens the store through getMMKV and passes the key and default
 * straight to MMKV.
 */
package app.cache.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.strings.text.util.decoder.StringDecoder;
import app.strings.text.util.decoder.StringDecoder2;

public final class Prefs {
	private static final String storeId = new String(decode(new byte[] {  }, 29));

	/**
	 * Performs the same in-place chained-XOR decoding as PrefKeys.decode.
	 */
	private static byte[] decode(byte[] bytes, Integer key) {
		for (int i = bytes.length - 1; i > 0; --i)
			bytes[i] ^= bytes[i - 1];
		if (bytes.length > 0) bytes[0] ^= (byte) (int) key;
		return bytes;
	}

	/**
	 * Per-process flag, set at the end of init, so that MMKV setup and migration are skipped on
	 * later init calls.
	 */
	private static boolean migrated = false;


	private static void migrate(Context context) {
		// 仅在尚未迁移过时，把旧数据迁入当前存储
		if (0 == getInt(StringDecoder2.decode(new byte[] {  }, 125), 0)
				&& !getBoolean(StringDecoder2.decode(new byte[] {  }, 176), false)) {

			// The migration source depends on a value in the default MMKV store. When it is 0, a
			// single int is copied over; otherwise a whole SharedPreferences file is imported into
			// this store.
			if (0 == MMKV.defaultMMKV().getInt(StringDecoder2.decode(new byte[] {  }, 99), 0)) {
				int old = MMKV.defaultMMKV().getInt(StringDecoder2.decode(new byte[] {  }, 253), 0);
				Prefs.putInt(StringDecoder2.decode(new byte[] {  }, 3), old);
			} else {
				SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[] {  }, 68), Context.MODE_PRIVATE);
				getMMKV().importFromSharedPreferences(sp);
			}

			// Writes a boolean flag once the copy step has finished.
			putBoolean(StringDecoder2.decode(new byte[] {  }, 17), true);
		}
	}

	/**
	 * Looks the store up on each call rather than caching it, and MMKV must already be
	 * initialized.
	 */
	public static MMKV getMMKV() {
		return MMKV.mmkvWithID(storeId, MMKV.MULTI_PROCESS_MODE);
	}

	public static void init(Context context) {
		if (!migrated) {
			// MMKV is initialized only when it reports no root directory, so an earlier
			// initialization elsewhere is kept.
			if (TextUtils.isEmpty(MMKV.getRootDir())) {
				MMKV.initialize(context);
			}
			migrate(context);
		}
		// Runs after migration so the tracker sees migrated data. Unlike migration, it runs on
		// every init call.
		LaunchTracker.getInstance().init();
		migrated = true;
	}

	private Prefs() {
		// instantiation not allowed
	}

	public static void clear() {
		// Wipes every key in this store, including the launch data and the migration flag written
		// by init.
		getMMKV().clearAll();
	}

	public static boolean contains(String key) {
		return getMMKV().contains(key);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return getMMKV().getBoolean(key, defaultValue);
	}

	public static float getFloat(String key, float defaultValue) {
		return getMMKV().getFloat(key, defaultValue);
	}

	public static int getInt(String key, int defaultValue) {
		return getMMKV().getInt(key, defaultValue);
	}

	public static long getLong(String key, long defaultValue) {
		return getMMKV().getLong(key, defaultValue);
	}

	public static String getString(String key, String defaultValue) {
		return getMMKV().getString(key, defaultValue);
	}

	public static void putBoolean(String key, boolean value) {
		getMMKV().putBoolean(key, value);
	}

	public static void putFloat(String key, float value) {
		getMMKV().putFloat(key, value);
	}

	public static void putInt(String key, int value) {
		getMMKV().putInt(key, value);
	}

	public static void putLong(String key, long value) {
		getMMKV().putLong(key, value);
	}

	public static void putString(String key, String value) {
		getMMKV().putString(key, value);
	}

	public static void remove(String key) {
		getMMKV().remove(key);
	}
}
