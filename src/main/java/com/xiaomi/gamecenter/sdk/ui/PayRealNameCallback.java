/*
 * Handles the real-name verification outcome for a pay flow whose caller supplied a PayCallback.
 * Each outcome removes this call's CallModel entry under the activity's call key. It then passes
 * requestCode and a decoded result string to the callback, if there is one, and finishes the
 * activity with no transition. The two outcomes differ only in the string they send, and
 * closeProgress does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.decoder.core.impl.StringDecoder;
import app.strings.decoder.core.impl.StringDecoder2;

public class PayRealNameCallback implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;
    /**
     * May be null; the handlers then skip delivery but still clear CallModel and finish the
     * activity.
     */
    public final PayCallback callback;
    /**
     * Echoed back unchanged as the first argument of onResult, so the caller can match the result
     * to its request.
     */
    public final int requestCode;

    public PayRealNameCallback(PayListActivity activity, PayCallback callback, int requestCode) {
        this.activity = activity;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void closeProgress() {
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void onFailure() {
        // If the patch proxy reports the call as supported, the CallModel entry is left in place
        // and the activity stays open.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The entry is removed before the callback runs, so it is cleared even when no callback
        // was given.
        CallModel.remove(PayListActivity.getCallKey(this.activity));
        PayCallback payCallback = this.callback;
        if (payCallback != null) {
            payCallback.onResult(this.requestCode, StringDecoder.decode(new byte[]{}, 208));
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void onSuccess() {
        // The same patch guard as onFailure; a supported patch skips cleanup, the callback and
        // finish.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CallModel.remove(PayListActivity.getCallKey(this.activity));
        PayCallback payCallback = this.callback;
        if (payCallback != null) {
            payCallback.onResult(this.requestCode, StringDecoder2.decode(new byte[]{}, 117));
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }
}
