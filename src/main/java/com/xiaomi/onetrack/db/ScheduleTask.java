/*
 * Runs when the connectivity receiver fires. It first submits the scheduler's task, then, if the
 * network is connected, queues delayed upload messages for types 0, 1 and 2 on the receiver's
 * scheduler. Any type that already has a message queued is skipped, so its existing timer keeps
 * its original deadline.
 */
package com.xiaomi.onetrack.db;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;
import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.http.NetworkUtils;

public class ScheduleTask implements Runnable {
    public final ConnectivityReceiver receiver;

    public ScheduleTask(ConnectivityReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        // This runs before the connectivity check, so the task is submitted even when that check
        // throws.
        this.receiver.scheduler.submitTask();
        try {
            boolean connected = NetworkUtils.isNetworkConnected();
            byte[] tagBytes = new byte[]{43, 73, 106, 107, 105, 43, 113, 79, 50, 114, 80, 101, 117, 56, 107, 61, 10};
            Logger2.log(StringDecoder.decode(tagBytes, 173), StringDecoder.decode(new byte[]{}, 34) + connected);
            if (connected) {
                // Schedule each upload message type that is not already pending
                int[] whats = new int[]{0, 1, 2};
                int index = 0;
                while (index < whats.length) {
                    int what = whats[index];
                    long delay = TrackConfig.getUploadDelay(what);
                    // Unlike sendUploadMessage, a pending retry does not stop these types from
                    // being queued here.
                    if (!this.receiver.scheduler.hasMessages(what)) {
                        this.receiver.scheduler.sendEmptyMessageDelayed(what, delay);
                    }

                    ++index;
                }
            }
        } catch (Exception e) {
            // A failure in the check or in scheduling is only logged, and the task ends without
            // rethrowing.
            Logger2.log(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 119) + e);
        }
    }
}
