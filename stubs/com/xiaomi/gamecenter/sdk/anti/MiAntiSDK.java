// Stand-in for the game-center SDK's anti-addiction module (an outside SDK): it keeps the user and the package it is
// started for, and limits nothing.
package com.xiaomi.gamecenter.sdk.anti;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;

public final class MiAntiSDK {
    private static UserInfo userInfo;
    private static String startedFor;

    private MiAntiSDK() {
    }

    public static synchronized void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static synchronized void start(String packageName) {
        startedFor = packageName;
    }

    public static synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    /** The package the module was last started for, or null. */
    public static synchronized String getStartedFor() {
        return startedFor;
    }
}
