/*
 * Receives the outcome of a real-name verification started from PayListActivity. On either outcome
 * it closes the activity with no transition and reports the payment through onPayError with code
 * -1001. Only the decoded message differs between failure and success, and closeProgress does
 * nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.strings.decoder.core.impl.StringDecoder;
import app.strings.decoder.core.impl.StringDecoder2;

public class PayFinishRealNameListener implements OnRealNameVerifyProcessListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayFinishRealNameListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void closeProgress() {
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void onFailure() {
        // If the patch proxy reports the call as supported, the body is skipped, and the activity
        // is neither finished nor told of an error.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.finish();
        // overridePendingTransition(0, 0) is called right after finish so that the closing
        // animation is suppressed.
        this.activity.overridePendingTransition(0, 0);
        PayListActivity.onPayError(this.activity, -1001, StringDecoder.decode(new byte[]{}, 78));
    }

    @Override // com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener
    public void onSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
        // The success path also reports through onPayError with code -1001, just with a different
        // decoded message.
        PayListActivity.onPayError(this.activity, -1001, StringDecoder2.decode(new byte[]{}, 52));
    }
}
