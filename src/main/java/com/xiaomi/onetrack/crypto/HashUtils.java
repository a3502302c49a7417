/*
 * Computes message digests of strings and byte arrays with several algorithms whose names come
 * from StringDecoder lookups, and turns the results into hex text. String inputs are first
 * converted to bytes by getBytesOrNull using a decoded charset name, then passed to one of the
 * digest getters. Each getter asks getDigest for a new MessageDigest on every call, so no digest
 * state is shared between calls or threads. Hex output goes through toHexString and encodeHex,
 * which map each byte to two characters, while hexDigestLower formats the digest through
 * BigInteger instead.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class HashUtils {
    private static final String DEFAULT_TEXT = StringDecoder2.decode(new byte[]{}, 56);
    private static final char[] HEX_LOWER = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] HEX_UPPER = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 创建 digest 摘要算法
     *
     * @throws RuntimeException
     */
    public static MessageDigest getDigest(String alg) {
        // Turns the checked NoSuchAlgorithmException into an unchecked RuntimeException that keeps
        // only the message, so every digest method built on it can throw without declaring it.
        try {
            return MessageDigest.getInstance(alg);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 计算主摘要
     */
    public static byte[] digestBytes(String text) {
        return digestPrimary(getBytesOrNull(text, StringDecoder.decode(new byte[]{}, 42)));
    }

    /**
     * 计算主摘要的16进制string
     */
    public static String digestHex(String text) {
        return toHexString(digestBytes(text), true);
    }

    /**
     * 计算默认摘要的16进制string
     */
    public static String digestHexDefault(String text) {
        return toHexString(digestBytesDefault(text), true);
    }

    /**
     * 计算二级摘要的16进制string
     */
    public static String digestHexAlt(String text) {
        return toHexString(digestBytesAlt(text), true);
    }

    /**
     * 使用二级算法计算摘要
     */
    public static byte[] digestBytesAlt(String text) {
        return digestSecondary(getBytesOrNull(text, StringDecoder.decode(new byte[]{}, 151)));
    }

    /**
     * 使用默认算法计算摘要
     */
    public static byte[] digestBytesDefault(String text) {
        // Unlike the primary and secondary paths, the digest is taken inline here instead of
        // through a digest* helper.
        return getTertiaryDigest().digest(getBytesOrNull(text, StringDecoder2.decode(new byte[]{}, 0)));
    }

    /**
     * 计算16进制hash, 空字符串返回空串
     */
    public static String hashString(String text) {
        // Null or empty text returns "" and skips hashing.
        if (TextUtils.isEmpty(text)) return "";
        // Uses the platform default charset here, whereas the other string methods pass a decoded
        // charset name.
        return hexDigestLower(text.getBytes());
    }

    /**
     * 计算主摘要，返回16进制字符串
     */
    public static String digestToHex(byte[] data) {
        return toHexString(digestPrimary(data), true);
    }

    /**
     * 获取默认的摘要算法
     */
    private static MessageDigest getTertiaryDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 181));
    }

    /**
     * 计算二级摘要的16进制string
     */
    public static String digestHexSecondary(byte[] data) {
        return toHexString(digestSecondary(data), true);
    }

    /**
     * 计算lower hex
     */
    public static String hexDigestLower(byte[] bytes) {
        String result = "";
        if (bytes != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 229));
                digest.update(bytes);
                byte[] digestedBytes = digest.digest();
                // Signum 1 makes the digest read as a positive magnitude, so a leading byte such
                // as 0x80 does not produce a negative number.
                BigInteger bigInteger = new BigInteger(1, digestedBytes);
                result = String.format(StringDecoder2.decode(new byte[]{}, 144), bigInteger);
            } catch (Exception e) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 52),
                        StringDecoder2.decode(new byte[]{}, 179) + e);
            }
        }
        return result.toLowerCase();
    }

    /**
     * 获取primary digest
     */
    private static MessageDigest getPrimaryDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 234));
    }

    /**
     * 获取second digest
     */
    private static MessageDigest getSecondaryDigest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 134));
    }

    /**
     * 使用secondary摘要算法
     */
    public static byte[] digestSecondary(byte[] data) {
        return getSecondaryDigest().digest(data);
    }

    /**
     * 执行主要的摘要算法
     */
    public static byte[] digestPrimary(byte[] data) {
        return getPrimaryDigest().digest(data);
    }

    /**
     * Lowercase selects HEX_LOWER and otherwise HEX_UPPER; the output is always twice as long as
     * data.
     */
    public static String toHexString(byte[] data, boolean lowercase) {
        return new String(encodeHex(data, lowercase ? HEX_LOWER : HEX_UPPER));
    }

    private static char[] encodeHex(byte[] data, char[] alphabets) {
        int l = data.length;
        char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the unsigned shift keeps the index in 0..15 for negative bytes: for
            // (byte)0xA7 = -89, 0xF0 & -89 = 0xA0, and >>> 4 gives 10, so 'a' then '7' yields
            // "a7".
            out[j++] = alphabets[(0xF0 & data[i]) >>> 4];
            out[j++] = alphabets[0x0F & data[i]];
        }
        return out;
    }

    /**
     * Returns null both for null input and for an unsupported charset name, so callers cannot tell
     * the two cases apart.
     */
    private static byte[] getBytesOrNull(String input, String encoding) {
        if (input == null) {
            return null;
        }
        try {
            return input.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
