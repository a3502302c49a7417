/*
 * On any broadcast it creates a ScheduleTask and runs it at once on the receiving thread. The
 * intent's action is not checked.
 */
package com.xiaomi.onetrack.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Re-arms EventStore's uploads on a connectivity change; delivered on the upload handler's thread. */
public class ConnectivityReceiver extends BroadcastReceiver {
    public final UploadScheduler scheduler;

    public ConnectivityReceiver(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // run is called directly, not posted, so scheduling finishes before onReceive returns.
        new ScheduleTask(this).run();
    }
}
