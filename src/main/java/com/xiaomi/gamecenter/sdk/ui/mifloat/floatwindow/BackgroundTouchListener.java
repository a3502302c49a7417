/*
 * Consumes every touch on the view it is attached to by returning true, so touches never reach the
 * views below.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

/** The guide overlay's background takes every touch, so the game under it gets none. */
public class BackgroundTouchListener implements View.OnTouchListener {
    public final HideFloatGuideTask guideTask;

    public BackgroundTouchListener(HideFloatGuideTask guideTask) {
        this.guideTask = guideTask;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
