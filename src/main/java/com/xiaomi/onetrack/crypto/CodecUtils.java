/*
 * Provides Base64 codecs without line wrapping, plus a per-install random key. The key is made on
 * the first call to getKey, stored Base64-encoded in private preferences, and then cached in
 * memory for the life of the process. encode, decode and toBytes are thin names for the same two
 * codecs.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.xiaomi.onetrack.data.AppContextHolder;

import java.security.SecureRandom;

/** Base64 codecs of the pipeline and the local key that encrypts the stored events. */
public final class CodecUtils {
    private static final String KEY_FILE = "onetrack_key";
    private static final String KEY_NAME = "local_key";
    private static final int KEY_LENGTH = 16;
    /**
     * Null until the first getKey; it is never cleared afterwards.
     */
    private static byte[] localKey;

    private CodecUtils() {
    }

    public static String encodeToString(byte[] data) {
        // NO_WRAP leaves out line breaks, so one encoded value always fits on one line of the log
        // file.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decodeToBytes(String data) {
        // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        return Base64.decode(data, Base64.NO_WRAP);
    }

    /** One line of the local log file. */
    public static String encode(byte[] data) {
        return encodeToString(data);
    }

    public static byte[] decode(String line) {
        return decodeToBytes(line);
    }

    /** The upload key (keys[0] of UploadKeyManager, Base64) as key bytes. */
    public static byte[] toBytes(String key) {
        return decodeToBytes(key);
    }

    /** 16 random bytes made once per install and kept in the app's preferences; their hex is the local AES key. */
    public static synchronized byte[] getKey() {
        if (localKey == null) {
            SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
            String stored = prefs.getString(KEY_NAME, null);
            if (stored == null) {
                byte[] key = new byte[KEY_LENGTH];
                new SecureRandom().nextBytes(key);
                stored = encodeToString(key);
                // commit writes the preference before it returns, so the key is persisted before
                // it is first used to encrypt.
                prefs.edit().putString(KEY_NAME, stored).commit();
            }
            localKey = decodeToBytes(stored);
        }
        return localKey;
    }
}
