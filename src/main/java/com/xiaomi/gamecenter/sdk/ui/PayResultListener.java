/*
 * Connects a payment result callback to PayListActivity and records one statistics count for each
 * outcome before forwarding it. Success records count 3083 and passes the order string to
 * onPaySuccess. An error records 3085 for errCode 185 or 3084 for any other code, then passes
 * errCode and errMsg unchanged to onPayError.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

import app.strings.decoder.core.impl.StringDecoder;
import app.strings.decoder.core.impl.StringDecoder2;

public class PayResultListener implements PayResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PayListActivity activity;

    public PayResultListener(PayListActivity activity) {
        this.activity = activity;
    }

    @Override // com.xiaomi.hy.dj.PayResultCallback
    public void onError(int errCode, String errMsg) {
        // The int is boxed and the parameter types are listed so the patch proxy can match this
        // signature. If it reports the call as supported, nothing is tracked or forwarded.
        if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only errCode 185 has its own counter. For example, errCode 185 records 3085, while
        // errCode 0 or -1 records 3084.
        if (errCode == 185) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3085).eventType(StringDecoder.decode(new byte[]{}, 210)).build());
        } else {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3084).eventType(StringDecoder2.decode(new byte[]{}, 121)).build());
        }
        // The error reaches the activity in both branches, always after its count has been
        // recorded.
        PayListActivity.onPayError(this.activity, errCode, errMsg);
    }

    @Override // com.xiaomi.hy.dj.PayResultCallback
    public void onSuccess(String thirdOrder) {
        if (PatchProxy.proxy(new Object[]{thirdOrder}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The count is recorded before onPaySuccess runs, with thirdOrder passed through as
        // received.
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(3083).eventType(StringDecoder.decode(new byte[]{}, 208)).build());
        PayListActivity.onPaySuccess(this.activity, thirdOrder);
    }
}
