// Stand-in for the Umeng game analytics agent (an outside analytics service that can't be had here).
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    public static void init(Context context) {
        Log.i("Umeng", "game agent init");
    }
}
