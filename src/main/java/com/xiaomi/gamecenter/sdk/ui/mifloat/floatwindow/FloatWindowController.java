/*
 * Carries out the float's outward actions on top of the shared MiFloatManager: showing, saving a
 * position, coming out of an edge, reacting to a tap, checking availability and timing auto-hide.
 * Each action works by cancelling or queuing numbered messages on the manager's handler and by
 * reading or setting the float view's status. Handler message handling and status changes are
 * therefore shared with the other float classes. Several actions check whether the popup is shown
 * before deciding what to do.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatConfigUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import app.strings.decoder.u6b1au7e92u8070u7e92u7e92_2;
import app.strings.decoder.u6b1au8975u77d8u8975u6b1a;

/**
 * 说明:负责对外提供的一些接口的实现
 */
public class FloatWindowController implements FloatActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatWindowController(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An open popup is hidden before the float is prepared and shown.
        if (MiFloatManager.getPopupView(manager) != null && MiFloatManager.getPopupView(manager).isShown()) {
            manager.hidePopup();
        }
        MiFloatManager.prepareFloatView(manager);
        //让浮标显示出来
        MiFloatManager.refreshFloatView(manager);
        manager.mFloatView.setVisibility(View.VISIBLE);
        // Pending 1003 and 1001 are cancelled after the float is made visible and before
        // restoreState. Messages with these codes queued before this show are therefore not
        // delivered afterwards.
        MiFloatManager.getHandler(manager).removeMessages(1003);
        MiFloatManager.getHandler(manager).removeMessages(1001);
        manager.mFloatView.restoreState();
    }

    @Override
    public void updatePosition(int x, int y) {
        if (PatchProxy.proxy(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 1257, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 64) + x
                + u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 231) + y);
        // The coordinates are only persisted through FloatConfigUtils, and the on-screen view is
        // not moved here. For example, updatePosition(0, 400) stores x 0 and y 400.
        final MiFloatPosition miFloatPosition = new MiFloatPosition();
        miFloatPosition.setX(x);
        miFloatPosition.setY(y);
        FloatConfigUtils.savePosition(MiFloatManager.getContext(manager), miFloatPosition);
    }

    @Override
    public void restoreFromEdge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 1001 is cancelled in every status. Only LEFT_HIDE and RIGHT_HIDE go on to restore and
        // show from their edge; any other status does nothing more.
        MiFloatManager.getHandler(manager).removeMessages(1001);
        //浮标处于侧边半隐藏状态
        if (manager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            manager.mFloatView.restoreState();
            //将浮标切到左边界
            manager.mFloatView.showFromLeftEdge();
        } else if (manager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            manager.mFloatView.restoreState();
            //将浮标切到右边界
            manager.mFloatView.showFromRightEdge();
        }
    }

    @Override
    public void onUserInteraction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Idle state is reset on every interaction, before the status is read.
        MiFloatManager.resetIdleState(manager);
        // 浮标处于NORMAL或DISABLE状态
        if (manager.mFloatView.status == MiFloatView.STATUS.NORMAL
                || manager.mFloatView.status == MiFloatView.STATUS.DISABLE) {
            // In NORMAL or DISABLE a tap toggles the popup after cancelling pending 1003 and 1001:
            // it hides the popup if shown and shows it otherwise.
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            if (MiFloatManager.getPopupView(manager) != null && MiFloatManager.getPopupView(manager).isShown()) {
                manager.hidePopup();
            } else {
                MiFloatManager.showPopup(manager);
            }
        } else {
            // Any other status, such as LEFT_HIDE or NOTHING_CAN_DO, drops pending 1002 and queues
            // 1011 instead of touching the popup.
            MiFloatManager.getHandler(manager).removeMessages(1002);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1011);
        }
    }

    @Override
    public void checkFloatAvailable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 14));
        // Refresh and idle reset happen even when the float turns out not to be showable.
        MiFloatManager.refreshFloatView(manager);
        MiFloatManager.resetIdleState(manager);
        // 检测浮标是否可以显示
        if (MiFloatManager.canShowFloat(manager)) {
            if (FloatConfigUtils.isFloatEnabled(MiFloatManager.getContext(manager))) {
                MiFloatManager.showFloat(manager);
            } else {
                // 让浮标不生效
                manager.mFloatView.setClickable(false);
                manager.mFloatView.setEnabled(false);
                // NOTHING_CAN_DO is neither NORMAL nor DISABLE, so a later onUserInteraction takes
                // the 1011 branch rather than opening the popup.
                manager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.onFloatDisabled(manager);
            }
        }
    }

    @Override
    public void scheduleAutoHide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // No timer starts while the popup is shown.
        if (MiFloatManager.getPopupView(manager) == null || !MiFloatManager.getPopupView(manager).isShown()) {
            // Removing before sending keeps at most one 1003 pending. A second call 2 s after the
            // first therefore restarts the 3000 ms wait, and 1003 arrives 5 s after the first call
            // rather than at 3 s.
            MiFloatManager.getHandler(manager).removeMessages(1003);
            //开始自动隐藏计时
            MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(1003, 3000L);
        }
    }
}
