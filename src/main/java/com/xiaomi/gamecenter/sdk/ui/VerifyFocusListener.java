/*
 * Logs, at error level, each view that gains focus inside MiVerifyActivity; losing focus is
 * ignored.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.decoder.core.impl.StringDecoder;

public class VerifyFocusListener implements View.OnFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public VerifyFocusListener(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean isFocused) {
        // The boolean is passed to the patch proxy as a Byte, 1 for focused and 0 otherwise. A
        // supported patch skips the logging.
        if (PatchProxy.proxy(new Object[]{view, new Byte(isFocused ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1043, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isFocused) {
            return;
        }
        // The view's string form is appended to a decoded prefix, so the log line shows which
        // widget took focus.
        Logger.e(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 52) + view);
    }
}
