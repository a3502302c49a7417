/*
 * Runnable that shows a long-duration toast with a fixed message, using the context stored on the
 * given MiFloatManager.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.decoder.runtime.impl.StringDecoder;

public class ToastShower implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public ToastShower(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // If the patch proxy reports the call as supported, run returns without showing the toast.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, so run must execute on one, such as the
        // main thread.
        Toast.makeText(MiFloatManager.getContext(manager), StringDecoder.decode(new byte[]{}, 231), Toast.LENGTH_LONG).show();
    }

}
