/*
 * When run, checks connectivity first and then flips the scheduler's shared first-upload flag from
 * false to true; only the run that wins that compareAndSet sends the upload message.
 */
package com.xiaomi.onetrack.db;

import com.xiaomi.onetrack.http.NetworkUtils;

/** Once per process, the first time the network is up, asks for an upload of the EventStore rows at once. */
public class SchedulerRunnable implements Runnable {
    public final UploadScheduler scheduler;

    public SchedulerRunnable(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        // The network check comes first, so a run while offline leaves the flag false and a later
        // run can still trigger the upload.
        if (NetworkUtils.isNetworkConnected() && UploadScheduler.getFirstUploadRequested(scheduler).compareAndSet(false, true)) {
            scheduler.sendUploadMessage(0, true);
        }
    }
}
