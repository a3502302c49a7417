package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

/** The guide overlay's background takes every touch, so the game under it gets none. */
public class BackgroundTouchListener implements View.OnTouchListener {
    public final FloatWindowInitializer initializer;

    public BackgroundTouchListener(FloatWindowInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
