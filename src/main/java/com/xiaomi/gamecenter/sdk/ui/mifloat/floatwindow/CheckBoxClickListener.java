package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** The guide overlay's check box: its state is read by the confirm button. */
public class CheckBoxClickListener implements View.OnClickListener {
    public final FloatWindowInitializer initializer;

    public CheckBoxClickListener(FloatWindowInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void onClick(View v) {
        Logger.d(MiFloatManager.getTag(), "guide checked: " + ((CheckBox) v).isChecked());
    }
}
