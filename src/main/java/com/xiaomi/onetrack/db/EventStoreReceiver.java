/*
 * Passes every received intent, unfiltered, to an IntentActionTask posted through TaskDispatcher,
 * so onReceive returns without doing the work itself.
 */
package com.xiaomi.onetrack.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the actions EventStore registers and hands each to an IntentActionTask. */
public class EventStoreReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TaskDispatcher.post(new IntentActionTask(this, intent));
    }
}
