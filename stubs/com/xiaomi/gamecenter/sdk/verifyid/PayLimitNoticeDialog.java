// Stand-in for the game-center SDK's pay-limit notice (an outside billing SDK): only its listener type.
package com.xiaomi.gamecenter.sdk.verifyid;

public class PayLimitNoticeDialog {
    public interface PayLimitNoticeListener {
        void onConfirm();

        void onDismiss();
    }
}
