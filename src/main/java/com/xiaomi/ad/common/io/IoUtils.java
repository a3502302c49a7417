/*
 * Stream helpers: closing without throwing, reading a whole InputStream into a byte array, and
 * encoding bytes as lowercase hex.
 */
package com.xiaomi.ad.common.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import app.strings.decoder.core.runtime.StringDecoder2;

public final class IoUtils {
    /**
     * Null is ignored and exceptions from close are swallowed, so callers can use it in finally
     * blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Reads 8192-byte chunks until read returns a non-positive count, as at end of stream (-1).
     * The input is closed in every case, and any exception returns null.
     */
    public static byte[] readStream(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(buffer, 0, 8192);
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    return byteArrayOutputStream.toByteArray();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(byteArrayOutputStream);
        }
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 255 maps negative bytes into 0..255, so -1 becomes "ff" rather than
            // "ffffffff".
            String hexString = Integer.toHexString(b & 255);
            // Left-pad to two digits
            while (hexString.length() < 2) {
                hexString = StringDecoder2.decode(new byte[]{}, 40) + hexString;
            }
            sb.append(hexString);
        }
        return sb.toString();
    }
}
