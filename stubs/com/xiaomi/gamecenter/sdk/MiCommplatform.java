// Stand-in for the game-center SDK's platform entry (an outside sign-in SDK): only the members called. The game has
// handed it no app info, so the app id is empty.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public final class MiCommplatform {
    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private final MiAppInfo appInfo = new MiAppInfo();

    private MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }
}
