/*
 * A single static call writes a debug-level line through android.util.Log, turning a null message
 * into the text "null".
 */
package sdk.core.base.helper.tools;

import android.util.Log;

/** The consent dialog's log. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
