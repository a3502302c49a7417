/*
 * Caches tracker events in per-day files under the app's files directory. Each event becomes a
 * JSON object that EventStore encrypts and CodecUtils encodes onto one line, and loadEvents
 * reverses this for today's file. The volatile flags uploading and hasCache gate upload, which
 * queues a CacheUploadTask only when no upload is running, the cache may hold data, and the flag
 * file checked by isFlagAbsent is absent. That task loads the events, deletes the logs and resets
 * uploading. Appending, loading, deleting and starting an upload are all synchronized on the
 * class.
 */
package com.xiaomi.onetrack.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import app.core.strings.decoder.impl.StringDecoder;
import app.core.strings.decoder.impl.StringDecoder2;
import com.xiaomi.onetrack.crypto.CodecUtils;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

public class LocalLogStore {
    /**
     * A format pattern that takes today's formatted date, giving the per-day file name.
     */
    private static String fileNameFormat;
    /**
     * SimpleDateFormat is not thread-safe, and it is only used inside the synchronized methods
     * here.
     */
    private static SimpleDateFormat dateFormat;
    private static boolean enabled;
    /**
     * Starts as true so that the first upload attempt looks on disk. It is set to true by an
     * append or a non-empty load, and to false when the log directory is missing or empty.
     */
    private static volatile boolean hasCache;
    private static volatile boolean uploading;

    public static final long MODE_0 = 0L;
    public static final long MODE_1 = 1L;
    public static final long MODE_2 = 2L;
    private static final String fileTag = StringDecoder.decode(new byte[]{}, 211);
    private static final String flagFileName = StringDecoder.decode(new byte[]{}, 227);
    public static final String UPLOAD_FLAG_NAME = StringDecoder2.decode(new byte[]{}, 174);
    public static final String DISABLE_FLAG_NAME = StringDecoder2.decode(new byte[]{}, 106);

    static {
        fileNameFormat = StringDecoder2.decode(new byte[]{}, 223);
        dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 125));
        enabled = false;
        hasCache = true;
        uploading = false;
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean canUpload() {
        return !uploading && hasCache;
    }

    /**
     * Returns its argument unchanged. CacheUploadTask calls it with false when it finishes.
     */
    public static boolean setUploading(boolean value) {
        uploading = value;
        return value;
    }

    /**
     * Writes on the caller's thread, blocking on the class lock and on file I/O.
     */
    public static void recordEvent(String eventName, String eventData) {
        appendEvent(eventName, eventData);
    }

    /**
     * Queues a RecordEventTask on TaskExecutor instead of writing on the caller's thread.
     */
    public static void recordEventAsync(String eventName, String eventData) {
        TaskExecutor.execute(new RecordEventTask(eventName, eventData));
    }

    // Appends the event, encrypted and encoded, as one line to today's log file.
    private static synchronized void appendEvent(String eventName, String eventData) {
        // Because the name comes from today's date, each day writes to its own file, and
        // loadEvents and deleteLogs match files by this same name.
        String format = String.format(fileNameFormat, dateFormat.format(new Date()));
        File file = new File(getLogDirPath(), format);
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;
        try {
            // Creates the log directory as well when it does not exist yet.
            if (!file.exists()) {
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 168), eventName);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 46), eventData);
            byte[] encrypt = EventStore.encrypt(jsonObject.toString());
            // Opening in append mode keeps the earlier lines, so the file grows by one line per
            // event.
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(CodecUtils.encode(encrypt));
            bufferedWriter.newLine();
            hasCache = true;
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 125) + e.toString());
            e.printStackTrace();
        } finally {
            // The buffered writer is closed first so that its buffer is flushed before the
            // underlying writer closes.
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    public static synchronized void upload(com.xiaomi.onetrack.api.EventTracker callback) {
        // Checking and setting uploading inside this synchronized method stops two calls through
        // here from both queuing a task.
        if (!canUpload()) {
            return;
        }
        // A null callback, or a flag file that is present, returns without setting uploading, so a
        // later call can still try.
        if (callback != null && isFlagAbsent()) {
            uploading = true;
            TaskExecutor.execute(new CacheUploadTask(callback));
        }
    }

    /**
     * Creates one of two flag files and deletes the other: true creates the first, false creates
     * the second.
     */
    public static void toggleFlagFiles(boolean value) {
        File file = new File(com.xiaomi.onetrack.data.AppContextHolder.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 168));
        File file2 = new File(com.xiaomi.onetrack.data.AppContextHolder.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 106));
        try {
            if (value) {
                file.createNewFile();
                if (file2.exists()) {
                    file2.delete();
                }
            } else {
                file2.createNewFile();
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (IOException e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 132) + value + StringDecoder.decode(new byte[]{}, 145), e);
        }
    }

    public static boolean isFlagAbsent() {
        return !new File(com.xiaomi.onetrack.data.AppContextHolder.getContext().getFilesDir(), StringDecoder2.decode(new byte[]{}, 227)).exists();
    }

    private static String getLogDirPath() {
        return com.xiaomi.onetrack.data.AppContextHolder.getContext().getFilesDir().getAbsolutePath() + File.separator + StringDecoder2.decode(new byte[]{}, 171);
    }

    // Deletes all log files, or all but today's when deleteAll is false.
    public static synchronized void deleteLogs(boolean deleteAll) {
        try {
            File file = new File(getLogDirPath());
            // A missing directory means nothing is cached.
            if (!file.exists() || !file.isDirectory()) {
                hasCache = false;
                return;
            }
            String format = String.format(fileNameFormat, dateFormat.format(new Date()));
            File[] listFiles = file.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                // Subdirectories are skipped. With deleteAll false, today's file, matched ignoring
                // case, is kept and older days are removed.
                if (listFiles[i].isFile() && (deleteAll || !listFiles[i].getName().equalsIgnoreCase(format))) {
                    listFiles[i].delete();
                }
            }
            // hasCache is only cleared when nothing at all is left, including files that failed to
            // delete and subdirectories.
            if (file.listFiles().length == 0) {
                hasCache = false;
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 37) + e.toString());
            e.printStackTrace();
        }
    }

    // Reads today's cached events, keeping at most the newest 100.
    public static synchronized List<JSONObject> loadEvents() {
        String format = String.format(fileNameFormat, dateFormat.format(new Date()));
        File file = new File(getLogDirPath(), format);
        if (!file.exists()) {
            // Returning null here means no file exists for today. CacheUploadTask checks for null
            // before looping.
            return null;
        }
        List<JSONObject> list = new ArrayList<>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                // A line that fails to decode throws and ends the read, but the events parsed
                // before it stay in the list.
                list.add(new JSONObject(EventStore.decrypt(CodecUtils.decode(line))));
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 4) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }
        // Lines are appended in order, so the tail holds the newest events. For example, 250 lines
        // gives subList(150, 250), which is the last 100.
        if (list.size() > 100) {
            list = list.subList(list.size() - 100, list.size());
        }
        if (list.size() > 0) {
            hasCache = true;
        }
        return list;
    }
}
