/*
 * Calls ReceiverRegistrar.register with the stored context when the task runs.
 */
package com.xiaomi.onetrack.data;

import android.content.Context;

/** Registers the connectivity log receiver off the caller's thread. */
public class RegisterReceiverTask implements Runnable {
    public final ReceiverRegistrar registrar;
    public final Context context;

    public RegisterReceiverTask(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistrar.register(context);
    }
}
