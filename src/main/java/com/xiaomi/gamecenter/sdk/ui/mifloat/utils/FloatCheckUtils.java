/*
 * Tells whether a context can hold the ball, which is only an Activity that is not finishing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;

public final class FloatCheckUtils {
    private FloatCheckUtils() {
    }

    /** The ball lives in a game's activity window: only a live activity can hold it. */
    public static boolean canShowFloat(Context context) {
        // A non-Activity context gives false.
        return context instanceof Activity && !((Activity) context).isFinishing();
    }
}
