/*
 * Provides symmetric encryption helpers on top of javax.crypto Cipher. The byte-array encrypt and
 * decrypt take a raw key. The String variants turn text and key into bytes with the platform
 * default charset and carry the ciphertext as URL-safe, unwrapped Base64 or as hex. The algorithm
 * and transformation names are decoded on every call through StringDecoder or StringDecoder2.
 * Failures inside the cipher calls are logged and returned as null, so callers must check for
 * null. A shared KeyGenerator set up in the static initializer backs generateKey, and
 * scrambleString hashes a sorted copy of its input joined with KeyStoreRsa.deviceId.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import app.strings.decoder.core.impl.StringDecoder;
import app.strings.decoder.core.impl.StringDecoder2;

public class AesCrypto {
    private static final String keyAlias;
    private static final String saltValue;
    private static final String transformation;
    /**
     * Set once by the static initializer and left null if getInstance throws; generateKey depends
     * on it having been set.
     */
    private static KeyGenerator keyGenerator = null;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, 46));
            // Fixes every generated key at 128 bits, so getEncoded yields 16 bytes.
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger2.log(Logger2.tag(StringDecoder.decode(new byte[]{}, 3)), StringDecoder2.decode(new byte[]{}, 234), e);
        }
        transformation = StringDecoder.decode(new byte[]{}, 21);
        keyAlias = StringDecoder.decode(new byte[]{}, 211);
        saltValue = StringDecoder.decode(new byte[]{}, 65);
    }

    /**
     * Each call draws a fresh random key from the shared generator, as raw bytes ready for encrypt
     * and decrypt.
     */
    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Builds a new Cipher on every call, so no cipher state is shared between calls. Any failure,
     * such as a key length the cipher rejects, is logged together with the data and key lengths
     * and turned into null.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 109));
            Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 218));
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return instance.doFinal(data);
        } catch (Exception e) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 79), e);
            Logger2.log(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 192) + data.length + StringDecoder.decode(new byte[]{}, 234) + key.length);
            return null;
        }
    }

    /**
     * Reads each pair of characters as one byte, high digit times 16 plus low digit: "1f" gives
     * 1*16+15 = 31, and "ff" gives 255, which the cast stores as -1. A trailing odd character is
     * dropped, and null or empty input gives null. A non-hex character makes parseInt throw, and
     * that exception escapes decryptHex because this runs before decryptWithKey's try.
     */
    private static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() < 1) {
            return null;
        }
        byte[] bytes = new byte[(hex.length() / 2)];
        for (int i = 0; i < hex.length() / 2; i++) {
            int high = i * 2;
            int low = high + 1;
            bytes[i] = (byte) ((Integer.parseInt(hex.substring(high, low), 16) * 16) + Integer.parseInt(hex.substring(low, high + 2), 16));
        }
        return bytes;
    }

    /**
     * Uses the same URL_SAFE | NO_WRAP flags as encryptBase64 so the two round-trip. Malformed
     * Base64 throws from Base64.decode outside any catch, while cipher failures come back as null.
     */
    public static String decryptBase64(String text, String key) {
        byte[] plain = decryptWithKey(Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP), key);
        return plain == null ? null : new String(plain);
    }

    private static byte[] encryptToBytes(String text, String key) {
        // Both text and key must be non-null. Both become bytes in the platform default charset,
        // so the key string's byte length must be one the cipher accepts.
        return encrypt(text.getBytes(), key.getBytes());
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecoder2.decode(new byte[]{}, 167));
            Cipher instance = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 169));
            instance.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return instance.doFinal(data);
        } catch (Exception e) {
            Logger2.log(Logger2.tag(StringDecoder2.decode(new byte[]{}, 56)), StringDecoder.decode(new byte[]{}, 201), e);
            return null;
        }
    }

    /**
     * Unlike decrypt, the key arrives as a String and is converted by toBytes. A null key makes
     * SecretKeySpec throw inside the try, which yields null.
     */
    private static byte[] decryptWithKey(byte[] data, String key) {
        try {
            byte[] bytes = toBytes(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, StringDecoder.decode(new byte[]{}, 156));
            Cipher instance = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 80));
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return instance.doFinal(data);
        } catch (Exception e) {
            Logger2.log(Logger2.tag(StringDecoder2.decode(new byte[]{}, 207)), StringDecoder2.decode(new byte[]{}, 218), e);
            return null;
        }
    }

    private static byte[] toBytes(String text) {
        return text != null ? text.getBytes() : null;
    }

    public static String decryptHex(String hex, String key) {
        byte[] plain = decryptWithKey(hexToBytes(hex), key);
        return plain == null ? null : new String(plain);
    }

    /**
     * Returns null when encryption fails rather than encoding an empty result.
     */
    public static String encryptBase64(String text, String key) {
        byte[] encrypted = encryptToBytes(text, key);
        return encrypted == null ? null : Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * Hands encryptToBytes' result, which is null on failure, straight to IoUtils.toHexString.
     */
    public static String encryptHex(String text, String key) {
        return IoUtils.toHexString(encryptToBytes(text, key));
    }

    /**
     * Sorting makes the hash ignore character order, so inputs that are permutations of each other
     * hash alike. Any exception is logged and reported as an empty string.
     */
    public static String scrambleString(String text) {
        try {
            char[] charArray = (text + KeyStoreRsa.deviceId).toCharArray();
            // Puts the characters into a fixed order before hashing
            for (int i = 0; i < charArray.length; i++) {
                // j stops one short of the end, but the pass with i at the last index still moves
                // that character into place: "cab" goes cab, acb, abc. The work grows with the
                // square of the length.
                for (int j = 0; j < charArray.length - 1; j++) {
                    if (charArray[i] < charArray[j]) {
                        char c = charArray[i];
                        charArray[i] = charArray[j];
                        charArray[j] = c;
                    }
                }
            }
            return HashUtils.hashString(new String(charArray));
        } catch (Exception e) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 4), "" + StringDecoder.decode(new byte[]{}, 182));
            return "";
        }
    }
}
