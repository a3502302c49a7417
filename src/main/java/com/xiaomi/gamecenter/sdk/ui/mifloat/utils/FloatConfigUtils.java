/*
 * Reads and writes the ball's position and its on/off flag in a private SharedPreferences file,
 * opened on each call. The position is stored as two ints, x and y; a missing key reads as 0, and
 * a missing flag reads as enabled.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The ball's settings, kept in the app's private preferences. */
public final class FloatConfigUtils {
    private static final String PREFS = "mi_float_config";
    private static final String KEY_X = "float_x";
    private static final String KEY_Y = "float_y";
    private static final String KEY_ENABLED = "float_enabled";

    private FloatConfigUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void savePosition(Context context, MiFloatPosition position) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        prefs(context).edit().putInt(KEY_X, position.getX()).putInt(KEY_Y, position.getY()).apply();
    }

    /** The place saved by {@link #savePosition}; the top left corner until one is saved. */
    public static MiFloatPosition getPosition(Context context) {
        MiFloatPosition position = new MiFloatPosition();
        position.setX(prefs(context).getInt(KEY_X, 0));
        position.setY(prefs(context).getInt(KEY_Y, 0));
        return position;
    }

    public static boolean isFloatEnabled(Context context) {
        // True until the key is stored as false.
        return prefs(context).getBoolean(KEY_ENABLED, true);
    }
}
