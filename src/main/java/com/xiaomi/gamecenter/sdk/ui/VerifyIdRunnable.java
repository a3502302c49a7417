/*
 * Asks the server for the user's identity-verification status and, depending on the answer, hands
 * the user to the anti-addiction SDK. run sends a synchronous request built from the activity's
 * service token, the app id, uid, session and openId, then parses the JSON reply into a
 * MessageVerifyId. It builds a UserInfo from that reply. Verified users, and unverified users
 * whose code is 407, are registered, and MiAntiSDK is started for the activity's package.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.decoder.core.impl.StringDecoder;

public class VerifyIdRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public VerifyIdRunnable(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String responseStr = new MessageRequestNewVerifyId(this.activity, MiVerifyActivity.getServiceToken(this.activity), MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUid(this.activity), MiVerifyActivity.getSession(this.activity), MiVerifyActivity.getOpenId(this.activity)).send();
        // Defaults used when the reply is empty or unparsable. grantByUser stays false, so such a
        // reply never counts as verified.
        int verifyCode = -1;
        String grantUser = "";
        boolean grantByUser = false;
        MessageVerifyId msg = null;
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                msg = new MessageVerifyId(new JSONObject(responseStr));
                verifyCode = msg.getCode();
                grantByUser = msg.isVerified();
                grantUser = msg.getGrantUser();
                Logger.e(StringDecoder.decode(new byte[]{}, 201), String.valueOf(verifyCode));
            } catch (JSONException e) {
                e.printStackTrace();
                // If the JSONObject constructor throws, msg is still null, so this -2 is replaced
                // by -3 below.
                verifyCode = -2;
            }
        }
        // An empty reply also ends here with -3, because parsing was never attempted.
        if (msg == null) {
            verifyCode = -3;
        }
        UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUid(this.activity)), String.valueOf(MiVerifyActivity.getOpenId(this.activity)), MiVerifyActivity.getSession(this.activity));
        userInfo.setGrantUser(grantUser);
        // A verified user reports event 2027 and is marked verified. An unverified user with code
        // 407 is marked unverified. Any other code, including -3, returns before MiAntiSDK is
        // touched; for example, code 200 with isVerified false exits here.
        if (grantByUser) {
            ReporterUtils.getInstance().report(2027);
            userInfo.setVerified(true);
        } else if (verifyCode != 407) {
            return;
        } else {
            userInfo.setVerified(false);
        }
        // Reached only from the verified branch or the 407 branch, and the user info is set before
        // start is called.
        MiAntiSDK.setUserInfo(userInfo);
        MiAntiSDK.start(this.activity.getPackageName());
    }
}
