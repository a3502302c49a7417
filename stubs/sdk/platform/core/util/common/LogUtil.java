// Stand-in for the social platform's log (part of a sign-in service that is not rebuilt here): Android's log.
package sdk.platform.core.util.common;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
