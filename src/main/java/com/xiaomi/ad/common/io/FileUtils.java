/*
 * Small file helpers: an existence check, a whole-file read into a String, and writes of bytes or
 * of a string with a suffix appended. Failures are logged or printed and reported as null or
 * false, and each stream is closed through IoUtils.closeQuietly.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.strings.decoder.core.runtime.StringDecoder;
import app.strings.decoder.core.runtime.StringDecoder2;

public final class FileUtils {
    public static final String TAG = StringDecoder.decode(new byte[]{25}, 120);

    public static boolean fileExists(String path) {
        // Null or empty paths return false without touching the file system.
        if (!TextUtils.isEmpty(path)) {
            return new File(path).exists();
        }
        return false;
    }

    public static String readFile(File file) {
        FileInputStream fileInputStream = null;
        if (file == null) {
            return null;
        }
        String content = null;
        try {
            fileInputStream = new FileInputStream(file);
            // The buffer is sized from available(), so an empty file gives an empty string; the
            // bytes are decoded with the platform default charset. Returns null on IOException.
            byte[] data = new byte[fileInputStream.available()];
            fileInputStream.read(data);
            content = new String(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
        return content;
    }

    public static boolean writeBytes(byte[] data, File file) {
        FileOutputStream fileOutputStream = null;
        if (data == null) {
            return false;
        }
        try {
            // Opening truncates any existing file, so a write that fails part way leaves a partial
            // file, which the catch block deletes.
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            return true;
        } catch (Exception e) {
            MLog.e(TAG, StringDecoder2.decode(new byte[]{}, 127), e);
            // Drop a partially written file
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
        }
    }

    public static boolean writeString(String text, File file) {
        if (text == null) {
            return false;
        }
        // The StringDecoder suffix is appended before the text is encoded with the default
        // charset; a null text returns false and writes nothing.
        return writeBytes((text + StringDecoder.decode(new byte[]{-60}, 206)).getBytes(), file);
    }
}
