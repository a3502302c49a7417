// Stand-in for the Umeng analytics event API (an outside analytics service that can't be had here): it takes the
// events it is given and logs each under the tag "Umeng" instead of sending it.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        LEGACY_MANUAL
    }

    private static volatile PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        Log.i("Umeng", "event " + eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        Log.i("Umeng", "event " + eventId + " " + params);
    }
}
