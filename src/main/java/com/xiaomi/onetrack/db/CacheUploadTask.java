/*
 * Runs on a TaskExecutor thread once LocalLogStore.upload has set the uploading flag. It replays
 * today's cached events through the tracker, deletes every log file, and then clears the flag so
 * that a later upload can start.
 */
package com.xiaomi.onetrack.db;

import java.util.List;

import org.json.JSONObject;

import app.core.strings.decoder.impl.StringDecoder;
import app.core.strings.decoder.impl.StringDecoder2;
import com.xiaomi.onetrack.util.Logger2;

// Hands the cached events to the tracker, then clears the cache.
public final class CacheUploadTask implements Runnable {
    public final com.xiaomi.onetrack.api.EventTracker callback;

    public CacheUploadTask(com.xiaomi.onetrack.api.EventTracker callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> events = LocalLogStore.loadEvents();
            if (events != null && events.size() > 0) {
                for (JSONObject event : events) {
                    // Each stored event has two string fields, read by key. optString gives an
                    // empty string for a missing key instead of throwing.
                    this.callback.track(event.optString(StringDecoder2.decode(new byte[]{}, 155)), event.optString(StringDecoder2.decode(new byte[]{}, 187)));
                }
            }
            // This runs even when events is null or empty, so every log file is removed, today's
            // included.
            LocalLogStore.deleteLogs(true);
        } catch (Exception e) {
            Logger2.error(StringDecoder.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 12) + e.toString());
        }
        // This sits outside the try so that the flag is reset even when loading or deleting
        // throws; otherwise canUpload would return false from then on.
        LocalLogStore.setUploading(false);
    }
}
