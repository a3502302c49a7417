/*
 * This handler times event uploads on its looper. Requests made through sendUploadMessage keep at
 * most one pending message per type, and handleMessage uploads that type's batch when the
 * configuration allows it. A failed upload queues a retry message whose delay doubles on each
 * further failure, up to a cap. While a retry is pending, new requests are dropped. The
 * constructor also registers a connectivity receiver whose callbacks arrive on this handler's
 * thread.
 */
package com.xiaomi.onetrack.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;
import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.data.AppContextHolder;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

public class UploadScheduler extends Handler {
    private static final String logTag = null;
    private static final int minDelay = 5000;
    private static final int defaultDelay = 3 * minDelay;
    /**
     * 20 * 5000 * 12 = 1,200,000 ms, which also serves as the cap for the retry backoff.
     */
    private static final int maxDelay = 20 * minDelay * 12;
    /**
     * This is the message what for retries, kept apart from upload types such as 0, 1 and 2.
     */
    private final int retryWhat = 1000;
    private final int initialBackoff = 2 * minDelay;
    private final int maxBackoff = maxDelay;
    /**
     * Starts at 10,000 ms. Each failed retry doubles it, and a successful retry resets it.
     */
    private int backoff = initialBackoff;
    private AtomicBoolean firstUploadRequested;
    private BroadcastReceiver receiver;

    public UploadScheduler(Looper looper) {
        super(looper);
        this.firstUploadRequested = new AtomicBoolean(false);
        this.receiver = new ConnectivityReceiver(this);
        registerConnectivityReceiver(AppContextHolder.getContext());
    }

    private void registerConnectivityReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, 117));
            // Passing this handler as the scheduler makes the receiver's onReceive run on this
            // handler's looper thread.
            context.registerReceiver(this.receiver, filter, null, this);
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 194) + e);
        }
    }

    // Retries the upload, doubling the backoff up to its maximum on failure.
    private void retryUpload() {
        // The retry always uploads batch type 2, whichever type failed first.
        if (EventUploader.getInstance().uploadBatch(2)) {
            this.backoff = this.initialBackoff;
            Logger2.log(StringDecoder2.decode(new byte[]{}, 43), StringDecoder2.decode(new byte[]{}, 7));
        } else {
            // Any queued retry is cleared first, so only one retry message exists after
            // rescheduling.
            this.removeMessages(this.retryWhat);
            // Worked example: from 10,000 ms the delays run 20,000, 40,000 and so on to 640,000.
            // The next value, 1,280,000, is cut to 1,200,000 and stays there until a success.
            this.backoff *= 2;
            if (this.backoff > this.maxBackoff) {
                this.backoff = this.maxBackoff;
            }

            Logger2.log(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 149) + this.backoff);
            this.sendEmptyMessageDelayed(this.retryWhat, this.backoff);
        }
    }

    private void scheduleMessage(int what, long delay) {
        // Replacing the message rather than adding one keeps a single pending message for this
        // type.
        this.removeMessages(what);
        Logger2.log(StringDecoder2.decode(new byte[]{}, 83),
                StringDecoder.decode(new byte[]{}, 195) + what + StringDecoder2.decode(new byte[]{}, 47) + delay);

        this.sendEmptyMessageDelayed(what, delay);
    }

    public void sendUploadMessage(int what, boolean immediate) {
        // While a retry is pending, the request is dropped and the retry path does the uploading.
        if (this.hasMessages(this.retryWhat)) {
            Logger2.log(StringDecoder2.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 48) + what);

            return;
        }

        if (immediate) {
            // An immediate request cancels the waiting message, so the type is re-queued with zero
            // delay instead of keeping the later deadline.
            this.removeMessages(what);
        }

        if (!this.hasMessages(what)) {
            long delay = immediate ? 0 : TrackConfig.getUploadDelay(what);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 246),
                    StringDecoder2.decode(new byte[]{}, 20) + what + StringDecoder2.decode(new byte[]{}, 94) + delay);

            this.scheduleMessage(what, delay);
        }
    }

    /**
     * Returns the same AtomicBoolean instance each time, so all callers share one flag per
     * scheduler.
     */
    public static AtomicBoolean getFirstUploadRequested(UploadScheduler scheduler) {
        return scheduler.firstUploadRequested;
    }

    public void submitTask() {
        // The work goes to TaskExecutor instead of running on this handler's thread.
        TaskExecutor.execute(new SchedulerRunnable(this));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // All three config checks must pass. Otherwise the message is consumed without uploading,
        // the flags are logged, and no retry is queued.
        if (TrackConfig.isUploadAllowed() && TrackConfig.isUploadAvailable() && !TrackConfig.isUploadPaused()) {
            int what = msg.what;
            if (what == this.retryWhat) {
                this.retryUpload();
                return;
            }

            boolean uploaded = EventUploader.getInstance().uploadBatch(what);
            Logger2.log(StringDecoder2.decode(new byte[]{}, 50),
                    StringDecoder.decode(new byte[]{}, 82) + uploaded + StringDecoder2.decode(new byte[]{}, 118) + what);

            if (!uploaded) {
                Logger2.log(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 115));
                // The first failure queues a retry at the current backoff without doubling it.
                // Doubling happens only in retryUpload.
                if (!this.hasMessages(this.retryWhat)) {
                    this.sendEmptyMessageDelayed(this.retryWhat, this.backoff);
                    Logger2.log(StringDecoder2.decode(new byte[]{}, 127),
                            StringDecoder2.decode(new byte[]{}, 215) + this.backoff);
                }
            }

            return;
        }

        Logger2.log(StringDecoder2.decode(new byte[]{}, 35),
                StringDecoder.decode(new byte[]{}, 127) + TrackConfig.isUploadAllowed()
                + StringDecoder.decode(new byte[]{}, 103) + TrackConfig.isUploadAvailable()
                + StringDecoder.decode(new byte[]{}, 42) + TrackConfig.isUploadPaused());
    }
}
