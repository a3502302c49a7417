package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

/** The guide overlay's cancel button: the overlay goes, the ball stays. */
public class CancelClickListener implements View.OnClickListener {
    public final FloatWindowInitializer initializer;
    public final View background;

    public CancelClickListener(FloatWindowInitializer initializer, View background) {
        this.initializer = initializer;
        this.background = background;
    }

    @Override
    public void onClick(View v) {
        FloatViewUtils.removeFromParent(background);
        FloatViewUtils.removeFromParent(MiFloatManager.getMenuView(initializer.manager));
    }
}
