/*
 * Static wrappers map several names onto four android.util.Log levels: debug and log go to Log.d,
 * info to Log.i, warn to Log.w, and error, logError and logException to Log.e. Every message
 * passes through String.valueOf, so a null message is logged as "null" instead of being handed on
 * as null.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/** The event pipeline's log: a thin wrapper over android.util.Log, under the names the pipeline's files call. */
public final class Logger2 {
    public static boolean debugEnabled = false;
    public static boolean disabled = false;
    public static boolean enabled = false;
    public static boolean isDebug = false;
    public static boolean debug = false;

    private Logger2() {
    }

    /**
     * Returns the name unchanged, so the tag is exactly the string given.
     */
    public static String tag(String name) {
        return name;
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    /**
     * Same debug level as debug, so choosing log over debug changes nothing in the output.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg, Throwable t) {
        Log.d(tag, String.valueOf(msg), t);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(tag, String.valueOf(msg), t);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /**
     * Identical to error with the same arguments.
     */
    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /**
     * Identical to the three-argument error and logError.
     */
    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
