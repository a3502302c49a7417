/*
 * Uploads stored event batches to a remote endpoint, using a background looper for scheduling.
 * scheduleUpload passes a trigger to an UploadScheduler bound to the worker thread. uploadBatch
 * then pulls batches for that trigger from EventStore. postEvents gzip-compresses each batch's
 * JSON array, AES-encrypts it with the first upload key and posts it, and the JSON reply decides
 * success. A batch's rows are deleted by id only after a successful post. The single instance
 * comes from a holder class, and its constructor starts the worker thread.
 */
package com.xiaomi.onetrack.db;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.crypto.AesCrypto;
import com.xiaomi.onetrack.crypto.CodecUtils;
import com.xiaomi.onetrack.crypto.UploadKeyManager;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.util.AppInfoProvider;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class EventUploader {
    public static final String TAG_SEND = null;
    public static final String TAG_ERROR = null;
    public static final String TAG_CRYPTO = null;
    public static final String TAG_RESPONSE = null;
    private static final String TAG_UPLOAD = null;
    private static final String TAG_COMPRESS = null;
    /**
     * Set once by startWorkerThread during construction; scheduleUpload still checks it for null
     * before use.
     */
    private UploadScheduler handler;


    public static EventUploader getInstance() {
        return SingletonHolder.getInstance();
    }


    private void startWorkerThread() {
        // The thread must be started before getLooper, which waits until the thread's looper is
        // prepared.
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 38));
        handlerThread.start();
        handler = new UploadScheduler(handlerThread.getLooper());
    }

    private EventUploader() {
        startWorkerThread();
    }

    /**
     * Synchronized, so concurrent callers hand their trigger and immediate flag to the scheduler
     * one at a time; with no scheduler the request is only logged and dropped.
     */
    public synchronized void scheduleUpload(int trigger, boolean immediate) {
        if (handler != null) {
            handler.sendUploadMessage(trigger, immediate);
        } else {
            Logger2.error(StringDecoder.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 238));
        }
    }

    /**
     * Only an error code of 0 returns true, after handing the whole reply to ConfigManager
     * asynchronously; -3 asks UploadKeyManager to fetch its config, and unparseable JSON is
     * caught. Both still return false, so the batch stays stored.
     */
    private boolean handleResponse(String data) {
        boolean success = false;
        try {
            JSONObject resObj = new JSONObject(data);
            int errCode = resObj.optInt(StringDecoder.decode(new byte[]{}, 175));
            if (errCode == 0) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 235), StringDecoder2.decode(new byte[]{}, 209));
                ConfigManager.dispatchConfigAsync(resObj);
                success = true;
            } else if (errCode == -3) {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 60), StringDecoder2.decode(new byte[]{}, 141));
                UploadKeyManager.getInstance().fetchConfig();
            } else {
                Logger2.error(StringDecoder2.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 221) + errCode);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 32), StringDecoder2.decode(new byte[]{}, 72), e);
        }
        return success;
    }

    /**
     * Posts and removes stored batches until the last batch has been handled.
     * Returns false only when a batch could not be posted.
     */
    public boolean uploadBatch(int trigger) {
        Logger2.debug(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 20));
        EventBatch eventBatch;
        do {
            // Each pass queries a fresh batch for the trigger; null means nothing is left, which
            // counts as success.
            eventBatch = EventStore.getInstance().queryBatch(trigger);
            if (eventBatch == null) {
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 151) + trigger);
                return true;
            }
            ArrayList<Long> arr = eventBatch.ids;
            boolean oK = postEvents(eventBatch.events);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 63) + oK);
            if (!oK) {
                return false;
            }
            // Rows are removed only after a successful post; if none are removed, the loop stops
            // but still reports true, logging a Throwable to capture the stack.
            if (EventStore.getInstance().deleteByIds(arr) == 0) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 113), new Throwable());
                return true;
            }
        } while (!eventBatch.isLast);
        Logger2.debug(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 116) + trigger);
        return true;
    }

    /**
     * Any exception becomes false. If compression fails, encryptData returns null and reading its
     * length throws, which the catch turns into false.
     */
    private boolean postEvents(JSONArray events) {
        boolean success = false;
        try {
            String uploadUrl = AppInfoProvider.getInstance().getUploadUrl();
            String content = events.toString();
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 175), new StringBuilder().append(StringDecoder.decode(new byte[]{}, 181)).append(content).toString());
            byte[] zipBytes = gzipCompress(content);
            byte[] encrypted = encryptData(zipBytes);
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 220) + content.length() + StringDecoder.decode(new byte[]{}, 180) + encrypted.length);
            String data = HttpUtils.postBytes(uploadUrl, encrypted);
            Logger2.debug(StringDecoder.decode(new byte[]{ 50, 66, 46, 65, 32, 68, 33, 83, 22, 120, 31, 118, 24, 125 }, 103), StringDecoder2.decode(new byte[]{}, 212) + data);
            // A null or empty reply is treated as failure without parsing.
            if (!TextUtils.isEmpty(data)) {
                success = handleResponse(data);
            }
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 41), e);
        }
        return success;
    }

    private static byte[] gzipCompress(String data) {
        ByteArrayOutputStream bos = null;
        GZIPOutputStream zos = null;
        try {
            // The buffer is presized to the uncompressed byte length, which is enough for typical
            // compressed output.
            bos = new ByteArrayOutputStream(data.getBytes(StringDecoder.decode(new byte[]{}, 169)).length);
            zos = new GZIPOutputStream(bos);
            zos.write(data.getBytes(StringDecoder2.decode(new byte[]{}, 24)));
            // finish writes the remaining compressed data and the gzip trailer, so it must run
            // before toByteArray or the output would be truncated.
            zos.finish();
            return bos.toByteArray();
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 55) + e.toString());
            return null;
        } finally {
            IoUtils.close(bos);
            IoUtils.close(zos);
        }
    }

    private byte[] encryptData(byte[] zipContent) {
        if (zipContent == null) {
            Logger2.error(StringDecoder2.decode(new byte[]{}, 22), StringDecoder2.decode(new byte[]{}, 197));
            return null;
        }
        // Element 0 of the key array is converted from text to raw bytes and used as the AES key.
        String keyStr = UploadKeyManager.getInstance().getKeys()[0];
        return AesCrypto.encrypt(zipContent, CodecUtils.toBytes(keyStr));
    }


    /**
     * Holder idiom: the JVM creates INSTANCE, and so the worker thread, when this class is first
     * initialized, and class initialization runs only once even across threads.
     */
    public static class SingletonHolder {
        private static final EventUploader INSTANCE = new EventUploader();

        public static EventUploader getInstance() {
            return INSTANCE;
        }

        private SingletonHolder() {
        }
    }
}
