// Stand-in for the game-center SDK's pay callback to the game (an outside billing SDK): the interface only.
package com.xiaomi.gamecenter.sdk.pay;

public interface PayCallback {
    void onResult(int requestCode, String result);
}
