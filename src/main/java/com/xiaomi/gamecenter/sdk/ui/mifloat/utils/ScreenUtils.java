/*
 * Reads screen and system-bar sizes in pixels, and two window states, from an Android Context. The
 * bar heights come from the platform's own dimension resources and are 0 when the platform has no
 * such resource. Notch and full-screen checks only answer for an Activity and are false for any
 * other Context.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;
import android.view.WindowManager;

/** Sizes of the screen and of the system bars, in pixels. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * Taken from the resources' display metrics, so it can leave out space used by system
     * decorations; getDisplayHeight gives the physical height.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The full height of the display, system bars included. */
    public static int getDisplayHeight(Context context) {
        // Without a WindowManager this falls back to the metrics height, which can be smaller than
        // the real height.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenHeight(context);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static boolean hasNavigationBar(Context context) {
        // Both conditions are needed: a device with a hardware menu key counts as having no bar
        // even when the dimension resource is defined.
        return !ViewConfiguration.get(context).hasPermanentMenuKey() && getNavigationBarHeight(context) > 0;
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    public static boolean hasNotch(Context context) {
        // Display cutouts are only reported from API 28 on, and only an Activity has a decor view
        // to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        View decor = ((Activity) context).getWindow().getDecorView();
        // The root insets are null until the decor view is attached to a window, so an early call
        // gives false even on a notched screen.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static boolean isFullScreen(Context context) {
        // Only the window's FLAG_FULLSCREEN bit is checked; a non-Activity context always gives
        // false.
        return context instanceof Activity && (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    private static int systemDimension(Context context, String name) {
        Resources res = context.getResources();
        // getIdentifier returns 0 for an unknown name, so a missing dimension yields 0 rather than
        // an exception.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
