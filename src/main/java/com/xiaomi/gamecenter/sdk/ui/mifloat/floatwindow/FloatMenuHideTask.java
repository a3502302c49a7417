/*
 * Hides the floating menu by removing the mask and the menu content from their parents and
 * clearing the manager's content reference and showing flag. It then optionally closes the float
 * and tells a still-visible ball that the menu is gone. A patch proxy may take over the whole run.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

import app.strings.decoder.runtime.impl.StringDecoder;

public class FloatMenuHideTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final boolean closeAfter;

    public FloatMenuHideTask(MiFloatManager manager, boolean closeAfter) {
        this.manager = manager;
        this.closeAfter = closeAfter;
    }

    @Override
    public void run() {
        // When the patch proxy reports that it handled the call, the normal body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            FloatViewUtils.removeFromParent(MiFloatManager.getMaskView(manager));
            FloatViewUtils.removeFromParent(MiFloatManager.getMenuContentView(manager));
            // Cleared after the removal, so the manager keeps no reference to the detached
            // content.
            MiFloatManager.setMenuContentView(manager, null);
            MiFloatManager.setMenuShowing(manager, false);
            if (closeAfter) {
                MiFloatManager.closeFloat(manager);
            }
            // Read after the optional close step, so the visibility check sees that step's effect.
            if (MiFloatManager.isFloatVisible(manager)) {
                MiFloatManager.mFloatView.onMenuHidden();
            }
        } catch (Exception e) {
            // Failures are logged with their stack trace and never rethrown, so a posted task
            // cannot crash its thread.
            Logger.e(MiFloatManager.getTag(), StringDecoder.decode(new byte[]{}, 237) + Logger.getStackTraceString(e));
        }
    }
}
