/*
 * On click, closes the guide by detaching the given background view and then the menu view held by
 * the task's manager. It does not run the close step that the confirm path runs.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

/** The guide overlay's cancel button: the overlay goes, the ball stays. */
public class CancelClickListener implements View.OnClickListener {
    public final HideFloatGuideTask guideTask;
    public final View background;

    public CancelClickListener(HideFloatGuideTask guideTask, View background) {
        this.guideTask = guideTask;
        this.background = background;
    }

    @Override
    public void onClick(View v) {
        FloatViewUtils.removeFromParent(background);
        FloatViewUtils.removeFromParent(MiFloatManager.getMenuView(guideTask.manager));
    }
}
