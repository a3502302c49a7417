// Stand-in for the game-center SDK's verify-ID request (an outside sign-in service): there is no server, so it
// answers nothing (not verified). Only a test's own call may set an answer.
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

public class MessageRequestNewVerifyId {
    private static String answer;

    public MessageRequestNewVerifyId(Context context, String serviceToken, String appId, long uid, String session,
            String openId) {
    }

    public String send() {
        return answer;
    }

    /** Sets the answer every later request gets; for tests only. */
    public static void answerForTest(String text) {
        answer = text;
    }
}
