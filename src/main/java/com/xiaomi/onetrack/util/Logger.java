/*
 * Static calls go straight to android.util.Log at debug or error level, and String.valueOf turns a
 * null message into the text "null", so Log never receives null.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/** The config store's log: a thin wrapper over android.util.Log. */
public final class Logger {
    public static boolean enabled = false;

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
