// Stand-in for the Umeng analytics SDK's setup (an outside analytics service that can't be had here): it keeps the
// settings it is given and logs them.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    static final String TAG = "Umeng";
    private static volatile String appKey;
    private static volatile boolean logEnabled;
    private static volatile boolean processEvent;

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        appKey = key;
        Log.i(TAG, "init appkey=" + key + " channel=" + channel + " deviceType=" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}
