// Stand-in for the game-center SDK's app info (an outside SDK): the app id only, empty until the game sets one.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String appId = "";

    public String getAppId() {
        return appId;
    }
}
