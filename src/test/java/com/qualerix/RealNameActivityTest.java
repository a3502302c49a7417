/*
 * Drives the real-name registration screen through the game activity that opens it. openFromGame
 * asks the game to open the screen, captures the started intent, builds the screen from it and
 * fills every input. Registration needs the agreement box checked, either directly or by agreeing
 * in the dialog that register shows, and its result arrives on the main looper after a delay.
 * Tests therefore advance the clock with runFor before checking the game's registeredName, the
 * progress dialog, toasts and whether the screen finishes. tearDown clears the static message sink
 * and the ad manager's attached activity so one test's game never receives another test's results.
 */
package com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.account.net.MessageActivity;
import app.adsdk.internal.bridge.AdSdkManager;
import app.share.ShareInfo;
import app.strings.decoder.StringDecoder2;
import host.game.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class RealNameActivityTest {
    @After
    public void tearDown() {
        // Static state set by openRealName; if left in place, a later test's screen could report
        // to this test's game.
        MessageActivity.messageSink = null;
        AdSdkManager.getInstance().attach(null);
    }

    private static void runFor(long millis) {
        // Advances the main looper's clock by millis and runs whatever falls due; runFor(0) only
        // runs work that is already posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The game opens the screen (its sink set); the screen built from that intent, fields filled. */
    private RealNameActivity openFromGame(GameActivity game, String name) {
        // Opening through the game sets the sink the screen later reports to; a screen built
        // without this intent has no game to report to.
        game.openRealName();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent rather than a fresh one keeps whatever extras the game
        // put in it.
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
        screen.nameInput.setText(name);
        screen.passwordInput.setText("secret1");
        screen.confirmPasswordInput.setText("secret1");
        screen.phoneInput.setText("13800000000");
        screen.idCardInput.setText("11010519491231002X");
        return screen;
    }

    @Test
    public void registerAfterAgreeingHandsTheNameToTheGame() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        RealNameActivity screen = openFromGame(game, "Li Lei");

        // With the box unchecked, register first asks for agreement instead of sending the
        // request.
        screen.registerButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Agreeing checks the box and is expected to carry on with the registration the click
        // began.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(0);
        assertTrue(screen.agreementCheckBox.isChecked());
        // 2500 ms covers the delayed reply; by then the name has reached the game and the screen
        // is finishing.
        runFor(2500);

        assertEquals("Li Lei", game.registeredName);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTakenNameIsRefusedWithTheServiceMessage() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        RealNameActivity first = openFromGame(game, "Han Meimei");
        // Checking the box directly skips the agreement dialog.
        first.agreementCheckBox.setChecked(true);
        first.registerButton.performClick();
        runFor(2500);
        // Cleared so the assertion below shows that the second attempt delivered nothing.
        game.registeredName = null;

        // Same name again: the first registration is expected to make this name count as taken for
        // the second screen.
        RealNameActivity second = openFromGame(game, "Han Meimei");
        second.agreementCheckBox.setChecked(true);
        second.registerButton.performClick();
        runFor(2500);

        // The refusal text is shown as a toast, and the screen stays open for another try.
        assertEquals("name already registered", ShadowToast.getTextOfLatestToast());
        assertNull(game.registeredName);
        assertFalse(second.isFinishing());
    }

    @Test
    public void anEmptyFieldStopsTheRequest() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        RealNameActivity screen = openFromGame(game, "Wei");
        // An empty phone field is expected to stop the request before the progress dialog is
        // created, so progressDialog stays null.
        screen.phoneInput.setText("");
        screen.agreementCheckBox.setChecked(true);
        screen.registerButton.performClick();
        runFor(2500);

        assertNull(screen.progressDialog);
        assertNull(game.registeredName);
    }

    @Test
    public void agreeingInTheDialogWithAnEmptyFieldKeepsTheScreenOpen() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        RealNameActivity screen = openFromGame(game, "Lucy");
        screen.phoneInput.setText("");
        screen.registerButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(2500);

        assertNull(screen.progressDialog);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aConfirmationThatDiffersIsToldAfterThreeSeconds() {
        // Built without the game's intent, since only local validation is exercised.
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        screen.passwordInput.setText("abc");
        screen.confirmPasswordInput.setText("abd");
        // The mismatch toast is expected only once 3000 ms have passed since the last edit: none
        // at 2900, one at 3100.
        runFor(2900);
        assertEquals(0, ShadowToast.shownToastCount());
        runFor(200);
        assertEquals(1, ShadowToast.shownToastCount());

        // Each edit restarts the wait; once the fields match, no second toast appears even after
        // 3500 ms.
        screen.confirmPasswordInput.setText("ab");
        screen.confirmPasswordInput.setText("abc");
        runFor(3500);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void closeAsksFirstWhenTheBoxIsUncheckedAndClosesWhenChecked() {
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        screen.closeButton.performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The neutral button dismisses the question and leaves the screen open.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        runFor(0);
        assertFalse(ask.isShowing());
        assertFalse(screen.isFinishing());

        // With the box checked, close finishes without asking.
        screen.agreementCheckBox.setChecked(true);
        screen.closeButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLinksOpenTheTermsAndThePrivacyPages() {
        // Writes both addresses into the installed package's metadata before the screen is built,
        // so the screen reads them when it creates its links.
        android.content.pm.ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("user_agreement_url", "http://127.0.0.1/terms.html");
        info.metaData.putString("privacy_policy_url", "http://127.0.0.1/privacy.html");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Attaching the game is expected to make it the activity that starts the web page, which
        // openedPath inspects.
        AdSdkManager.getInstance().attach(game);
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class).setup().get();

        Spanned text = (Spanned) screen.agreementText.getText();
        // The spans are found by character range within the agreement text, and each range is
        // expected to hold exactly one link.
        ClickableSpan[] terms = text.getSpans(6, 10, ClickableSpan.class);
        ClickableSpan[] privacy = text.getSpans(11, 15, ClickableSpan.class);
        assertEquals(1, terms.length);
        assertEquals(1, privacy.length);
        terms[0].onClick(screen.agreementText);
        runFor(0);
        assertEquals("http://127.0.0.1/terms.html", openedPath(game));
        privacy[0].onClick(screen.agreementText);
        runFor(0);
        assertEquals("http://127.0.0.1/privacy.html", openedPath(game));
    }

    private static String openedPath(GameActivity game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The page address travels as a ShareInfo extra, under the key the production code builds
        // the same way.
        ShareInfo share = intent.getParcelableExtra(StringDecoder2.decode(new byte[0], 163));
        return share.path;
    }
}
