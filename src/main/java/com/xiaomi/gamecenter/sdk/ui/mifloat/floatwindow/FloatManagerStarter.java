/*
 * Runnable that initializes the MiFloatManager singleton with the context held by the given
 * manager and then shows it, logging any failure rather than letting it escape.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.decoder.runtime.impl.StringDecoder2;

public class FloatManagerStarter implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatManagerStarter(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // When the patch proxy reports the call as supported, the body is skipped and nothing is
        // initialized or shown.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // init must run before show, and both act on the singleton from getInstance; the
            // manager field only supplies the context.
            MiFloatManager.getInstance().init(MiFloatManager.getContext(manager));
            MiFloatManager.getInstance().show();
        } catch (Throwable e) {
            Logger.e(MiFloatManager.getTag(), StringDecoder2.decode(new byte[]{}, 147) + Logger.getStackTraceString(e));
        }
    }
}
