/*
 * Runs after an event is stored and copies each record of an EventBatch into EventDatabase. It
 * then starts the upload scheduler once if at least one insert succeeded. Other event types and
 * batches without records are ignored.
 */
package com.xiaomi.onetrack.cleanup;

import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.event.EventBatch;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.upload.UploadScheduler;

/** Stores the URLs an event carries in EventDatabase and starts their upload. */
public class InsertUrlsTask implements Runnable {
    public final EventDatabase database;
    public final EventData event;

    public InsertUrlsTask(EventDatabase database, EventData event) {
        this.database = database;
        this.event = event;
    }

    @Override
    public void run() {
        if (!(event instanceof EventBatch) || ((EventBatch) event).getEvents() == null) {
            return;
        }
        boolean stored = false;
        for (EventRecord record : ((EventBatch) event).getEvents()) {
            // The |= operator does not short-circuit, so every record is inserted even after one
            // succeeds; a result of -1 counts as not stored.
            stored |= EventDatabase.insertRecord(database, record) != -1;
        }
        if (stored) {
            // Called once per batch, not once per record.
            UploadScheduler.getInstance().startUpload();
        }
    }
}
