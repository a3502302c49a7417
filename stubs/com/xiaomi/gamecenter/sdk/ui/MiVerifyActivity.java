// Stand-in for the game-center SDK's verify screen (an outside SDK): only the members its callbacks call. No account
// is signed in: no service token, uid 0, no session, no open id.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

public class MiVerifyActivity extends Activity {
    private String serviceToken;
    private long uid;
    private String session;
    private String openId;

    public static String getServiceToken(MiVerifyActivity activity) {
        return activity.serviceToken;
    }

    public static long getUid(MiVerifyActivity activity) {
        return activity.uid;
    }

    public static String getSession(MiVerifyActivity activity) {
        return activity.session;
    }

    public static String getOpenId(MiVerifyActivity activity) {
        return activity.openId;
    }
}
