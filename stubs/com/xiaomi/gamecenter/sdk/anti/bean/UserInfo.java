// Stand-in for the game-center SDK's anti-addiction user (an outside SDK): the values it is given.
package com.xiaomi.gamecenter.sdk.anti.bean;

public class UserInfo {
    private final String uid;
    private final String openId;
    private final String session;
    private String grantUser;
    private boolean verified;

    public UserInfo(String uid, String openId, String session) {
        this.uid = uid;
        this.openId = openId;
        this.session = session;
    }

    public void setGrantUser(String grantUser) {
        this.grantUser = grantUser;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }
}
