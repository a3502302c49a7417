/*
 * Runs posted Runnables one at a time on a single, lazily created background HandlerThread. post
 * logs the calling thread's id, makes sure the handler exists, then queues the task on that
 * thread's Looper, so tasks execute in posting order.
 */
package com.xiaomi.onetrack.db;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class MainTaskDispatcher {

    private static final String logTag = StringDecoder.decode(new byte[]{}, 184);
    private static String threadName = StringDecoder.decode(new byte[]{}, 165);
    private static Handler handler;
    public static void ensureHandler() {
        // Double-checked locking: the outer test skips the lock once the handler exists, and the
        // inner test stops two racing callers from each starting a thread.
        if (handler == null) {
            synchronized (MainTaskDispatcher.class) {
                if (handler == null) {
                    Log.d(StringDecoder2.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 37) + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }
    public static void post(Runnable r) {
        Log.d(StringDecoder.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 210) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(r);
    }
}
