/*
 * Sets up a broadcast receiver for two intent actions. init creates the singleton the first time
 * it is called, and its constructor hands a RegisterReceiverTask built with the application
 * context to TaskExecutor. register instead registers the shared static receiver directly on the
 * caller's thread.
 */
package com.xiaomi.onetrack.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import app.strings.decoder.runtime.impl.StringDecoder;
import app.strings.decoder.runtime.impl.StringDecoder2;

public class ReceiverRegistrar {
    private static final String ACTION_TAG = StringDecoder.decode(new byte[]{}, 28);
    private static ReceiverRegistrar instance;
    private static BroadcastReceiver receiver = new ConnectivityReceiver();

    private ReceiverRegistrar(Context context) {
        // Passes the application context, not the caller's context, so the scheduled task never
        // holds an activity or service context.
        TaskExecutor.execute(new RegisterReceiverTask(this, context.getApplicationContext()));
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    public static void register(Context context) {
        registerActionReceiver(context);
    }

    private static void registerActionReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 121));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 68));
        context.registerReceiver(receiver, intentFilter);
    }
}
