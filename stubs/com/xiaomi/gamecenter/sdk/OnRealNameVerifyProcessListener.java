// Stand-in for the game-center SDK's real-name verification listener (an outside sign-in SDK): the interface only.
package com.xiaomi.gamecenter.sdk;

public interface OnRealNameVerifyProcessListener {
    void closeProgress();

    void onFailure();

    void onSuccess();
}
