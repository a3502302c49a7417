/*
 * A singleton giving the menu's width and height: fixed dp sizes multiplied by the system display
 * density and rounded, so a density of 2.75 gives 660 × 440 px.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.res.Resources;

/** The floating menu's size, in pixels of the display. */
public final class FloatMenuConfig {
    private static final FloatMenuConfig INSTANCE = new FloatMenuConfig();
    private static final int MENU_WIDTH_DP = 240;
    private static final int MENU_HEIGHT_DP = 160;

    private FloatMenuConfig() {
    }

    public static FloatMenuConfig getInstance() {
        return INSTANCE;
    }

    public int getMenuWidth() {
        // Uses Resources.getSystem(), so the density comes from the system, not from the app's own
        // resources.
        return Math.round(MENU_WIDTH_DP * Resources.getSystem().getDisplayMetrics().density);
    }

    public int getMenuHeight() {
        return Math.round(MENU_HEIGHT_DP * Resources.getSystem().getDisplayMetrics().density);
    }
}
