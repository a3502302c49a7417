/*
 * Logs the check box's new state on each click and changes nothing else. The cast expects the
 * listener to be set on a CheckBox; any other view throws ClassCastException.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** The guide overlay's check box: its state is read by the confirm button. */
public class CheckBoxClickListener implements View.OnClickListener {
    public final HideFloatGuideTask guideTask;

    public CheckBoxClickListener(HideFloatGuideTask guideTask) {
        this.guideTask = guideTask;
    }

    @Override
    public void onClick(View v) {
        Logger.d(MiFloatManager.getTag(), "guide checked: " + ((CheckBox) v).isChecked());
    }
}
