/*
 * Drives the small listener and callback classes around paying and identity checks against screens
 * built by Robolectric. Each PayListActivity records what reaches it as strings in its events
 * list, and the tests compare that list in order. NumTracker is checked as a store of flags keyed
 * by a string. VerifyIdRunnable is run against canned server answers set through
 * MessageRequestNewVerifyId.answerForTest, and VerifyFocusListener is checked through the log that
 * Robolectric captures.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.hy.dj.PayResultCallback;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.strings.decoder.core.impl.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class PayVerifyCallbacksTest {

    /**
     * create() runs only onCreate, which is enough for the screens to take events and be finished.
     */
    private static PayListActivity payScreen() {
        return Robolectric.buildActivity(PayListActivity.class).create().get();
    }

    @Test
    public void numTrackerAnswersTheFlagLastMarkedForTheKey() {
        // Before any mark the answer is false even though true is passed. Afterwards it follows
        // the last mark, not the first argument: true after markTrue, false after markFalse.
        assertFalse(NumTracker.checkAndTrack(true, "k"));
        NumTracker.markTrue("k");
        assertTrue(NumTracker.checkAndTrack(false, "k"));
        NumTracker.markFalse("k");
        assertFalse(NumTracker.checkAndTrack(true, "k"));
    }

    @Test
    public void payLimitNoticeReportsOnConfirmAndHandsOnOnlyItsOwnDismiss() {
        PayListActivity screen = payScreen();
        PayListActivity.PayListHolder holder = new PayListActivity.PayListHolder(screen);
        // A listener built for a different notice text forwards nothing, even on dismiss.
        new PayDialogListener(holder, "other notice").onDismiss();
        assertEquals(Collections.emptyList(), screen.events);
        // Built with the text that StringDecoder yields for id 45, the listener reports 3106 on
        // confirm and forwards its own dismissal.
        PayDialogListener listener = new PayDialogListener(holder, StringDecoder.decode(new byte[]{}, 45));
        listener.onConfirm();
        listener.onDismiss();
        // Each event reads name, code and message, so an empty message leaves the trailing space.
        assertEquals(Arrays.asList("reportResult 3106 ", "noticeDismissed"), screen.events);
    }

    @Test
    public void realNameListenersAroundPay() {
        PayListActivity screen = payScreen();
        new PayRealNameListener(screen).onSuccess();
        new PayRealNameListener(screen).onFailure();
        // Success reaches verifySuccess, and failure becomes a pay error -1001 with an empty
        // message.
        assertEquals(Arrays.asList("verifySuccess", "payError -1001 "), screen.events);

        PayListActivity closing = payScreen();
        final int[] answered = {0};
        // The lambda stores the request code it is given, so 7 coming back shows the code is
        // passed through unchanged.
        new PayRealNameCallback(closing, (requestCode, result) -> answered[0] = requestCode, 7).onSuccess();
        assertEquals("the game's pay callback gets its request code", 7, answered[0]);
        assertTrue(closing.isFinishing());

        PayListActivity finished = payScreen();
        // The finishing variant both reports the -1001 error and finishes the screen.
        new PayFinishRealNameListener(finished).onFailure();
        assertTrue(finished.isFinishing());
        assertEquals(Collections.singletonList("payError -1001 "), finished.events);
    }

    @Test
    public void payResultsReachThePayScreen() {
        PayListActivity screen = payScreen();
        // Both callbacks get the same three calls. Codes of either sign pass through unchanged, so
        // the events hold the same sequence twice, in callback order.
        List<PayResultCallback> callbacks = Arrays.asList(new PayResultListener(screen), new PayResultTracker(screen));
        for (PayResultCallback callback : callbacks) {
            callback.onError(185, "cancelled");
            callback.onError(-18, "failed");
            callback.onSuccess("order-9");
        }
        List<String> once = Arrays.asList("payError 185 cancelled", "payError -18 failed", "paySuccess order-9");
        assertEquals(once, screen.events.subList(0, 3));
        assertEquals(once, screen.events.subList(3, 6));
    }

    @Test
    public void verifyIdStartsTheAntiAddictionModuleOnlyOnAVerdict() {
        MiVerifyActivity screen = Robolectric.buildActivity(MiVerifyActivity.class).create().get();
        VerifyIdRunnable check = new VerifyIdRunnable(screen);
        // With no canned answer nothing starts. An unparsable answer or code 200 with verified
        // false starts nothing either.
        check.run();
        assertNull("no server: no answer, nothing started", MiAntiSDK.getStartedFor());
        MessageRequestNewVerifyId.answerForTest("not json");
        check.run();
        MessageRequestNewVerifyId.answerForTest("{\"code\":200,\"verified\":false}");
        check.run();
        assertNull(MiAntiSDK.getStartedFor());

        // Code 407 starts the module for the screen's package with user info that is not verified.
        MessageRequestNewVerifyId.answerForTest("{\"code\":407,\"verified\":false}");
        check.run();
        assertEquals(screen.getPackageName(), MiAntiSDK.getStartedFor());
        assertFalse(MiAntiSDK.getUserInfo().isVerified());

        // A verified answer with a grantUser marks the user info verified.
        MessageRequestNewVerifyId.answerForTest("{\"code\":200,\"verified\":true,\"grantUser\":\"u\"}");
        check.run();
        assertTrue(MiAntiSDK.getUserInfo().isVerified());
        // The canned answer is static, so it is cleared to keep it from reaching later tests.
        MessageRequestNewVerifyId.answerForTest(null);
    }

    @Test
    public void verifyScreenLogsOnlyTheFocusGained() {
        MiVerifyActivity screen = Robolectric.buildActivity(MiVerifyActivity.class).create().get();
        String tag = StringDecoder.decode(new byte[]{}, 219);
        // Clears the logs written while the screen was created, so the counts below see only the
        // listener's logs.
        ShadowLog.clear();
        new VerifyFocusListener(screen).onFocusChange(null, false);
        assertEquals(0, ShadowLog.getLogsForTag(tag).size());
        new VerifyFocusListener(screen).onFocusChange(null, true);
        // Losing focus logs nothing, and gaining it logs exactly one line under the tag.
        assertEquals(1, ShadowLog.getLogsForTag(tag).size());
    }
}
