/*
 * Logs errors together with a throwable; String.valueOf turns a null message into the text "null"
 * instead of passing null on.
 */
package com.xiaomi.ad.common.util;

import android.util.Log;

/** The ad SDK utilities' log: a thin wrapper over Android's log. */
public final class MLog {
    private MLog() {
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
