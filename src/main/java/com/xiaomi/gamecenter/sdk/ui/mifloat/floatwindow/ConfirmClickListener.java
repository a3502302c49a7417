/*
 * On click, detaches the background view and the manager's menu view, then runs a menu-hide task
 * with closeAfter set to true. That task tears the menu down and closes the float.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

/** The guide overlay's confirm button: the overlay goes, the menu closes and the ball is closed. */
public class ConfirmClickListener implements View.OnClickListener {
    public final HideFloatGuideTask guideTask;
    public final View background;
    public final CheckBox checkBox;

    public ConfirmClickListener(HideFloatGuideTask guideTask, View background, CheckBox checkBox) {
        this.guideTask = guideTask;
        this.background = background;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        FloatViewUtils.removeFromParent(background);
        FloatViewUtils.removeFromParent(MiFloatManager.getMenuView(guideTask.manager));
        // run is called directly rather than posted, so the hide finishes before onClick returns.
        new FloatMenuHideTask(guideTask.manager, true).run();
    }
}
