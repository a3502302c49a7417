/*
 * Runnable that places the shared float view into the manager's float parent at a given position
 * and marks the float as shown. It detaches the view, cancels pending 1003, 1001 and 1012,
 * restores and shows the view, and records page-view events. It then adds the view to the parent,
 * positions it and refreshes it. The position is fixed when the task is built, and the float
 * parent must be non-null when the task runs.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

import app.strings.decoder.u6b1au7e92u8070u7e92u7e92_2;
import app.strings.decoder.u6b1au8975u77d8u8975u6b1a;

/**
 * 说明:把浮标显示到浮标父窗口中
 */
public class FloatWindowShowTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    /**
     * The position is captured once and run reads its x and y, so positions saved later do not
     * affect a task that already exists.
     */
    public final MiFloatPosition position;

    public FloatWindowShowTask(MiFloatManager manager, MiFloatPosition position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The view is detached first so that addView succeeds even if it is still in an old
        // parent. addView would otherwise throw IllegalStateException.
        FloatViewUtils.removeFromParent(MiFloatManager.mFloatView);
        MiFloatManager.getHandler(manager).removeMessages(1003);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        MiFloatManager.getHandler(manager).removeMessages(1012);
        // restoreState, visibility and clearAnimation all run before the view is attached, so it
        // goes in already restored, visible and free of animation.
        manager.mFloatView.restoreState();
        //显示浮标
        manager.mFloatView.setVisibility(View.VISIBLE);
        //清楚掉动画
        manager.mFloatView.clearAnimation();
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 213))
                .curpageEventName(u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 187))
                .curpageEventId(u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 88))
                .build());
        // A NativeActivity host adds one extra event to the one recorded on every show.
        if (MiFloatManager.getFloatParent(manager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 18))
                    .curpageEventName(u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 107))
                    .curpageEventId(u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 238))
                    .build());
        }
        //将浮标添加到浮标父窗口中
        MiFloatManager.getFloatParent(manager).addView(MiFloatManager.mFloatView);
        //设置坐标位置
        MiFloatManager.mFloatView.setPosition(position.getX(), position.getY());
        MiFloatManager.refreshFloatView(manager);
        Logger.d(MiFloatManager.getTag(), u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 121) + position);
        // The shown flag and the show report come last, only after the view has been added to the
        // parent and positioned.
        MiFloatManager.setFloatShown(manager, true);
        MiFloatDataReport.reportFloatShow();
    }
}
