/*
 * Reacts to a received broadcast Intent by triggering uploads. For either of two recognized
 * actions, it asks EventUploader to schedule an upload and then starts UploadScheduler; any other
 * action is ignored.
 */
package com.xiaomi.onetrack.db;

import android.content.Intent;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;
import com.xiaomi.onetrack.upload.UploadScheduler;
import com.xiaomi.onetrack.util.Logger2;

public class IntentActionTask implements Runnable {

    public final Intent intent;
    public final EventStoreReceiver owner;

    public IntentActionTask(EventStoreReceiver receiver, Intent intent) {
        this.owner = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(StringDecoder2.decode(new byte[]{}, 247)) ||
                action.equals(StringDecoder.decode(new byte[]{}, 118))) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 25));
            // Only an exact match with this further action string yields type 0; every other
            // accepted action yields 2.
            int type = action.equals(StringDecoder2.decode(new byte[]{}, 209)) ?
                    0 : 2;

            // The upload is scheduled before the scheduler is started.
            EventUploader.getInstance().scheduleUpload(type, false);
            UploadScheduler.getInstance().startUpload();
        }
    }
}
