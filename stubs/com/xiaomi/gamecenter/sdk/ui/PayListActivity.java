// Stand-in for the game-center SDK's pay screen (an outside SDK): only the members its callbacks call. It makes no
// payment; it keeps, in order, what its callbacks tell it, for a test to read.
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PayListActivity extends Activity {
    /** What the callbacks told this screen, one line each. */
    public final List<String> events = new ArrayList<>();
    private String callKey;

    /** The pay screen's holder of its pay-limit notice; this$0 is the screen. */
    public static class PayListHolder {
        public PayListActivity this$0;

        public PayListHolder(PayListActivity activity) {
            this$0 = activity;
        }
    }

    public static void reportResult(PayListActivity activity, int code, String message) {
        activity.events.add("reportResult " + code + " " + message);
    }

    public static void onNoticeDismissed(PayListActivity activity) {
        activity.events.add("noticeDismissed");
    }

    public static void onPayError(PayListActivity activity, int code, String message) {
        activity.events.add("payError " + code + " " + message);
    }

    public static void onVerifySuccess(PayListActivity activity) {
        activity.events.add("verifySuccess");
    }

    public static void onPaySuccess(PayListActivity activity, String order) {
        activity.events.add("paySuccess " + order);
    }

    /** The key of the caller's pending call (none: no call came through the SDK). */
    public static String getCallKey(PayListActivity activity) {
        return activity.callKey;
    }
}
