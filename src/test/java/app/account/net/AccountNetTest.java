/*
 * Checks the update prompt's Later flow and the preference store. Tapping Later dismisses the
 * prompt; once the main looper has run for a second, a tip dialog is showing with a countdown that
 * reads 02:00. The later helper finds the Later button by its text in either dialog.
 */
package app.account.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountNetTest {
    @Test
    public void laterClosesThePromptAndBringsItBackWithATwoMinuteCountdown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateManager manager = new UpdateManager();
        UpdateManager.showUpdatePrompt(manager, activity, "new version", "http://127.0.0.1/app.apk", 0);
        Dialog first = UpdateManager.getUpdateDialog(manager);
        assertTrue(first.isShowing());

        later(first).performClick();
        assertFalse(first.isShowing());
        // The tip dialog appears only after one second of main-looper time has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Dialog tip = UpdateManager.getTipDialog(manager);
        assertTrue(tip.isShowing());
        // The tip is the most recently shown dialog, so it came after the prompt.
        assertEquals(tip, ShadowDialog.getLatestDialog());
        // The countdown text is the first child of the container that holds the tip's Later
        // button.
        TextView text = (TextView) ((ViewGroup) later(tip).getParent()).getChildAt(0);
        assertTrue(text.getText().toString().contains("02:00"));
    }

    private static Button later(Dialog dialog) {
        ArrayList<View> found = new ArrayList<>();
        // Takes the first view in the decor tree whose text contains "Later" (the platform matches
        // case-insensitively); the cast fails if that view is not a Button.
        dialog.getWindow().getDecorView().findViewsWithText(found, "Later", View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }

    @Test
    public void theStoreWrapperKeepsWhatItIsGiven() {
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        // Each setter and getter pair round-trips its own value.
        store.setText("first");
        assertEquals("first", store.getText());
        store.setSecondaryText("second");
        assertEquals("second", store.getSecondaryText());
    }
}
