/*
 * Provides the same lazy single-thread queue as MainTaskDispatcher, but with its own HandlerThread
 * and no logging, so tasks posted here run in order, apart from that dispatcher's thread.
 */
package com.xiaomi.onetrack.db;

import android.os.Handler;
import android.os.HandlerThread;

import app.strings.decoder.StringDecoder2;

public class TaskDispatcher {

    private static final String logTag = StringDecoder2.decode(new byte[]{}, 208);
    private static Handler handler;
    private static String threadName = StringDecoder2.decode(new byte[]{}, 116);

    /**
     * Callers reach this only through post, which creates the handler before posting to it.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (TaskDispatcher.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }
    public static void post(Runnable r) {
        ensureHandler();
        handler.post(r);
    }
}
