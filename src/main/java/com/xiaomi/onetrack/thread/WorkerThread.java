/*
 * Runs posted Runnables one at a time on a single background HandlerThread, which is started
 * lazily and shared by all callers.
 */
package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;

import app.strings.decoder.runtime.impl.StringDecoder;
import app.strings.decoder.runtime.impl.StringDecoder2;

public class WorkerThread {
    private static final String threadTag = StringDecoder2.decode(new byte[]{}, 139);
    private static String threadName = StringDecoder.decode(new byte[]{}, 228);
    private static Handler handler = null;

    /**
     * Double-checked creation: the outer test skips locking once the handler exists, and the inner
     * test stops two racing callers from each starting a thread.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (WorkerThread.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }

    }

    public static void post(Runnable runnable) {
        ensureHandler();
        // Tasks run on the looper thread in the order they were posted.
        handler.post(runnable);
    }
}
