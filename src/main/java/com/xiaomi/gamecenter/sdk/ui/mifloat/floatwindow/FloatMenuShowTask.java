/*
 * Shows the floating menu beside the ball. It resets the manager handler's pending messages and
 * queues message 1000, then reads the menu size from the shared menu config and refreshes the
 * ball's location. It places the menu content, above a mask, in the manager's root layout and
 * reports the show. A patch proxy may take over the whole run, and any exception is printed
 * instead of thrown.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

import app.strings.decoder.runtime.impl.StringDecoder;

//根据悬浮球位置显示悬浮菜单
public class FloatMenuShowTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatView floatView;
    public final View contentView;

    public FloatMenuShowTask(MiFloatManager manager, MiFloatView floatView, View contentView) {
        this.manager = manager;
        this.floatView = floatView;
        this.contentView = contentView;
    }
    @Override
    public void run() {
        // When the patch proxy reports that it handled the call, the normal body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Removing 1000 before sending it again keeps repeated shows from queueing it twice.
            MiFloatManager.getHandler(manager).removeMessages(1000);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1000);
            int width = FloatMenuConfig.getInstance().getMenuWidth();
            int menuHeight = FloatMenuConfig.getInstance().getMenuHeight();
            floatView.onMenuShown();
            // The location is refreshed before the coordinates are read, so placement uses the
            // ball's current position.
            floatView.updateLocation();
            int viewX = floatView.getViewX();
            int viewY = floatView.getViewY();
            int viewWidth = floatView.getViewWidth();
            floatView.getViewHeight();
            int windowWidth = this.manager.screenSize.width;
            int windowHeight = this.manager.screenSize.height;
            int x;
            int y;
            /*
             * 计算菜单的位置：
             * 悬浮球中心在屏幕左半部分时，菜单紧贴悬浮球右侧；否则菜单贴屏幕右边，位于悬浮球左侧
             * 菜单超出屏幕底部时，贴屏幕底部显示
             * */
            if (viewX + viewWidth / 2 < windowWidth / 2 && !floatView.isDockedRight()) {
                x = viewWidth;//处于屏幕左部，显示于悬浮球右侧
            } else {
                // Example: with window width 1080, ball x 900 and ball width 120, the ball's
                // centre at 960 is past 540. With a menu width of 400 this gives x = 1080 - 120 -
                // 400 = 560. On the left side, the margin equals the ball's width measured from
                // the screen edge.
                x = windowWidth - viewWidth - width;//处于屏幕右部，显示于悬浮球左侧
            }
            // Example: with window height 1920, ball y 1500 and menu height 600, 1500 + 600 = 2100
            // does not fit. The menu is then placed at y = 1920 - 600 = 1320.
            if (windowHeight > viewY + menuHeight) {
                y = viewY;
            } else {
                y = windowHeight - menuHeight;//超出屏幕底部，贴底显示
            }
            // Detached first, because addView throws if the view still has a parent.
            FloatViewUtils.removeFromParent(contentView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, menuHeight);//指定菜单尺寸
            params.leftMargin = x;
            params.topMargin = y;
            Logger.d(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 173) + x + StringDecoder.decode(new byte[]{}, 108) + y);

            // The mask is added before the content, so the content is drawn above it.
            MiFloatManager.getRootLayout(manager).addView(MiFloatManager.getMaskView(manager));
            MiFloatManager.getRootLayout(manager).addView(contentView, params);
            MiFloatManager.setMenuShowing(manager, true);
            MiFloatManager.mFloatView.onMenuShown();
            MiFloatDataReport.reportMenuShow();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
