// Stand-in for the game-center SDK's verify-ID answer (an outside sign-in SDK): reads "code" (required),
// "verified" and "grantUser" from the answer's JSON.
package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageVerifyId {
    private final int code;
    private final boolean verified;
    private final String grantUser;

    public MessageVerifyId(JSONObject json) throws JSONException {
        code = json.getInt("code");
        verified = json.optBoolean("verified");
        grantUser = json.optString("grantUser");
    }

    public int getCode() {
        return code;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getGrantUser() {
        return grantUser;
    }
}
