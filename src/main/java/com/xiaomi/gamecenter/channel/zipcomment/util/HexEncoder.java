/*
 * Turns bytes into lower-case hex text by table lookup, high nibble first, so the output is always
 * twice the input length.
 */
package com.xiaomi.gamecenter.channel.zipcomment.util;

/** Lower-case hex text of bytes, two characters a byte. */
public class HexEncoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The & 15 after the shift drops the sign extension of negative bytes, so byte -1
            // becomes "ff".
            out[i * 2] = DIGITS[(data[i] >> 4) & 15];
            out[i * 2 + 1] = DIGITS[data[i] & 15];
        }
        return new String(out);
    }
}
