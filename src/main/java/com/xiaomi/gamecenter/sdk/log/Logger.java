/*
 * Forwards debug, info and error messages to Android's log. The one-argument error call uses a
 * fixed default tag. Null messages are logged as the text "null".
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/** The game-center SDK's log: a thin wrapper over Android's log. */
public final class Logger {
    private static final String TAG = "MiGameSDK";

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Gives a throwable's stack trace as text, for appending to a log message.
     */
    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
