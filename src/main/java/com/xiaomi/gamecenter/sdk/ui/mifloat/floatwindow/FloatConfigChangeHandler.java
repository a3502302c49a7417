/*
 * Keeps the float manager's stored screen size and the float view's placement in step with the
 * display when it changes or is re-measured. onSizeChange sets manager.screenSize.height,
 * onLayoutMeasured sets manager.screenSize.width, and onConfigurationChanged refreshes screen
 * info, reworks handler messages and docks the float again. All three read and write state held by
 * the shared MiFloatManager rather than keeping any of their own. Height and width are set by
 * separate callbacks, so each one leaves the other dimension as it was.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

import app.strings.decoder.u6b1au7e92u8070u7e92u7e92_2;
import app.strings.decoder.u6b1au8975u77d8u8975u6b1a;

/**
 * 说明:处理横竖屏切换后一些布局及坐标的变化
 */
public class FloatConfigChangeHandler implements FloatLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Context context;

    public FloatConfigChangeHandler(MiFloatManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onSizeChange(int defaultDisplayHeight) {
        // When the patch proxy reports the call as supported, the body below is skipped. The same
        // guard, with its own index, opens each method in these classes.
        if (PatchProxy.proxy(new Object[]{new Integer(defaultDisplayHeight)}, this, changeQuickRedirect, false, 1261, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 140));
        Logger.d(MiFloatManager.getTag(), u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 161)
                + defaultDisplayHeight);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        Logger.d(MiFloatManager.getTag(), u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 136) + screenWidth + u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 109) + screenHeight);
        ScreenUtils.hasNavigationBar(context);
        ScreenUtils.hasNotch(context);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        // Only the height is derived here, and defaultDisplayHeight is only logged. For example, a
        // 2400 px screen with an 80 px status bar gives a height of 2320 when not full screen. In
        // full screen the height stays at the full 2400.
        if (!ScreenUtils.isFullScreen(context)) {
            //减去状态栏的高度
            manager.screenSize.height = screenHeight - statusBarHeight;
        } else {
            manager.screenSize.height = screenHeight;
        }
        Logger.d(MiFloatManager.getTag(), u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 209) + manager.screenSize);
        Logger.d(MiFloatManager.getTag(), u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 234));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        // updateScreenInfo runs first, ahead of every edge check, refresh and relayout below.
        MiFloatManager.updateScreenInfo(manager, context);
        // A float that is not attached skips the message handling and edge docking and goes
        // straight to the relayout check.
        if (MiFloatManager.isFloatAttached(manager)) {
            // Pending 1000 and 1012 are dropped and 1002 is queued, then pending 1003 and 1001 are
            // dropped. removeMessages only touches messages still waiting with that code, so the
            // later removals leave the 1002 just sent alone.
            MiFloatManager.getHandler(manager).removeMessages(1000);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1002);
            MiFloatManager.getHandler(manager).removeMessages(1003);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            // restoreState runs before the edge tests. The side then picks the follow-up: 1009 at
            // the left edge, 1010 at the right, and nothing when the float is away from both.
            manager.mFloatView.restoreState();
            if (manager.mFloatView.isAtLeftEdge()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(1009);
            } else if (manager.mFloatView.isAtRightEdge()) {
                MiFloatManager.getHandler(manager).sendEmptyMessage(1010);
            }
            MiFloatManager.refreshFloatView(manager);
        }
        // This runs whether or not the float is attached, so a relayout can happen with no float
        // on screen.
        if (MiFloatManager.needsRelayout(manager)) {
            MiFloatManager.relayout(manager);
        }
    }

    @Override
    public void onLayoutMeasured(int defaultDisplayHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(defaultDisplayHeight)}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 194));
        Logger.d(MiFloatManager.getTag(), u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 215)
                + defaultDisplayHeight);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);

        Logger.d(MiFloatManager.getTag(), u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 183) + screenWidth + u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 4) + screenHeight);
        boolean hasNav = ScreenUtils.hasNavigationBar(context);
        boolean hasNotch = ScreenUtils.hasNotch(context);

        ScreenUtils.getNavigationBarHeight(context);
        if (hasNav | hasNotch) {
            //获得状态栏高度
            ScreenUtils.getStatusBarHeight(context);
        }
        ScreenUtils.getDisplayHeight(context);
        // The parent is null-checked at each use; with no parent, layoutWidth below stays 0.
        if (MiFloatManager.getFloatParent(manager) != null) {
            Logger.d(MiFloatManager.getTag(), u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 210) + MiFloatManager.getFloatParent(manager).getMeasuredHeight());
            Logger.d(MiFloatManager.getTag(), u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 113) + MiFloatManager.getFloatParent(manager).getMeasuredWidth());
        }
        int layoutWidth = MiFloatManager.getFloatParent(manager) != null ? MiFloatManager.getFloatParent(manager).getMeasuredWidth() : 0;
        // A positive measured parent width wins. A width of 0, as before measurement or with no
        // parent, falls back to the screen width: parent 0 and screen 1080 gives 1080, while
        // parent 2340 gives 2340. Height is left as onSizeChange set it.
        manager.screenSize.width = layoutWidth > 0 ? layoutWidth : screenWidth;
        Logger.d(MiFloatManager.getTag(), u6b1au7e92u8070u7e92u7e92_2.欚襵矘襵欚(new byte[]{}, 17) + manager.screenSize);
        Logger.d(MiFloatManager.getTag(), u6b1au8975u77d8u8975u6b1a.欚襵矘襵欚(new byte[]{}, 120));
    }
}
