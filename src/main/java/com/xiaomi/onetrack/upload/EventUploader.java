/*
 * Uploads stored events in batches of up to 21 per call, once the gating checks in canUpload pass.
 * Each round trims old events, loads a batch from the EventDatabase singleton and sends each
 * record through HttpUtils.isUrlReachable. Records whose call returned true are deleted; the rest
 * are updated. A round ends the run when its batch is empty or flagged last. Any Throwable is
 * logged and swallowed.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.cleanup.EventDatabase;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.FeatureChecker;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.core.strings.decoder.impl.StringDecoder;
import app.core.strings.decoder.impl.StringDecoder2;

public class EventUploader {
    private static final String tag = null;

    public static void uploadEvents() {
        try {
            // canUpload logs its own reason before returning false, so nothing more is logged
            // here.
            if (!canUpload()) {
                return;
            }
            Logger2.log(StringDecoder.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 43));
            // At most 21 batches are handled per call
            for (int i = 0; i <= 20; i++) {
                // Trimming runs before every load, so each batch is read only after that round's
                // cleanup.
                EventDatabase.getInstance().trimOldEvents();
                EventBatch eventBatch = EventDatabase.getInstance().loadBatch();
                // A null batch, a null list or an empty list ends the whole run, not just this
                // round.
                if (eventBatch == null || eventBatch.events == null || eventBatch.events.size() <= 0) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 197));
                    return;
                }

                ArrayList<Integer> successEventId = new ArrayList<Integer>();
                ArrayList<Integer> failEventId = new ArrayList<Integer>();
                for (EventRecord eventRecord : eventBatch.events) {
                    boolean uploadSuccess = HttpUtils.isUrlReachable(eventRecord.getEventType());
                    // The record's getStatus value is what serves as the id for the delete and
                    // update calls below.
                    int id = eventRecord.getStatus();
                    if(uploadSuccess) {
                        successEventId.add(id);
                    } else {
                        failEventId.add(id);
                    }
                }

                // Both guards keep the database from being called with an empty id list.
                if (successEventId.size() > 0) {
                    EventDatabase.getInstance().deleteByIds(successEventId);
                }

                if (failEventId.size() > 0) {
                    EventDatabase.getInstance().updateByIds(failEventId);
                }

                // Without the last flag the loop goes on to load another batch, until the round
                // limit is reached.
                if (eventBatch.isLast) {
                    Logger2.log(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 61));
                    return;
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps any failure, Errors included, from escaping into the
            // handler thread that calls this.
            Logger2.log(StringDecoder.decode(new byte[]{}, 99), StringDecoder2.decode(new byte[]{}, 34) + e.getMessage());
        }
    }

    /**
     * The checks run in order: an enabled feature flag blocks first, then a missing network, then
     * a stored event count of zero.
     */
    private static boolean canUpload() {
        if (FeatureChecker.isEnabled(StringDecoder.decode(new byte[]{}, 183))) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 118));
            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 13), StringDecoder2.decode(new byte[]{}, 236));
            return false;
        }
        if (EventDatabase.getInstance().getEventCount() == 0L) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 124));
            return false;
        }

        return true;
    }
}
