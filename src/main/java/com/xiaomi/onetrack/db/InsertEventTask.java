/*
 * Stores one event and starts its follow-up work. The event is saved in EventStore, then handed to
 * EventDatabase so the URLs it carries are inserted asynchronously. An upload is then scheduled
 * for the event's type. Any exception is caught and logged, so one bad event does not stop the
 * thread that runs the task.
 */
package com.xiaomi.onetrack.db;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;
import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.cleanup.EventDatabase;
import com.xiaomi.onetrack.util.Logger2;

public class InsertEventTask implements Runnable {

    public final EventStore manager;
    public final EventData event;

    public InsertEventTask(EventStore eventStore, EventData event) {
        this.manager = eventStore;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // The event is saved before the URL insert and the upload are started, so the upload
            // can find the stored event.
            EventStore.saveEvent(manager, event);
            EventDatabase.getInstance().insertUrlsAsync(event);

            Logger2.debug(StringDecoder2.decode(new byte[]{101, 81, 57, 113, 66, 72, 65, 57, 88, 68, 74, 84, 78, 70, 69, 106, 10}, 60), StringDecoder.decode(new byte[]{}, 100) + event.getAppId() + StringDecoder2.decode(new byte[]{}, 219) + event.getPayload().toString());

            int type = event.getType();
            // The upload is scheduled by the event's type with false as the second argument.
            EventUploader.getInstance().scheduleUpload(type, false);

        } catch (Exception e) {
            // The catch covers all three steps, so a failure in saving also skips the URL insert
            // and the upload.
            Logger2.error(StringDecoder2.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 82), e);
        }
    }
}
