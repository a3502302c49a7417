/*
 * Forwards every broadcast it receives to the scheduler's handler as an empty MSG_NETWORK_CHANGED
 * message, so the actual network check runs when that handler processes the message rather than
 * inside onReceive.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Asks the URL upload handler to check the network (MSG_NETWORK_CHANGED) when connectivity changes. */
public class NetworkReceiver extends BroadcastReceiver {
    public final UploadScheduler scheduler;

    public NetworkReceiver(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context and intent are ignored, so any action this receiver is registered for leads
        // to the same message.
        UploadScheduler.getHandler(scheduler).sendEmptyMessage(UploadScheduler.MSG_NETWORK_CHANGED);
    }
}
