/*
 * Relays the real-name verification outcome back into PayListActivity without closing it. Failure
 * reports a pay error with code -1001 and a decoded message, while success passes control to
 * onVerifySuccess. closeProgress does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.decoder.core.impl.StringDecoder;

public class PayRealNameListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayRealNameListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void closeProgress() {
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void onFailure() {
        // If the patch proxy reports the call as supported, no error reaches the activity.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // This handler does not finish the activity itself.
        PayListActivity.onPayError(this.activity, -1001, StringDecoder.decode(new byte[]{}, 140));
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE).isSupported) {
            // If the patch proxy reports the call as supported, onVerifySuccess is not reached.
            return;
        }
        PayListActivity.onVerifySuccess(this.activity);
    }
}
