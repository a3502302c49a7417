package app.cache.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CdKeyDialogTest {
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    /** The game creates the dialog with its listener and shows it: the hidden inflater service name gives no inflater. */
    @Test
    public void theHiddenServiceNameStopsTheDialogOnTheGamesActivity() {
        CdKeyDialog dialog = new CdKeyDialog(game, 0);
        dialog.setListener(key -> { });
        NullPointerException e = assertThrows(NullPointerException.class, dialog::show);
        assertEquals("initViews", e.getStackTrace()[0].getMethodName());
    }

    /** With a context that hands out its inflater under that name: empty code, a code, close. */
    @Test
    public void submitPassesTheCodeOnAndCloseDismisses() {
        CdKeyDialog dialog = new CdKeyDialog(new ContextWrapper(game) {
            @Override
            public Object getSystemService(String name) {
                return name.isEmpty() ? LayoutInflater.from(game) : super.getSystemService(name);
            }
        }, 0);
        List<String> codes = new ArrayList<>();
        dialog.setListener(codes::add);
        dialog.show();
        assertEquals((int) ((double) game.getResources().getDisplayMetrics().widthPixels * 0.9f),
                dialog.getWindow().getAttributes().width);

        dialog.submitButton.performClick();
        assertTrue(codes.isEmpty());
        assertEquals(1, ShadowToast.shownToastCount());

        dialog.cdKeyInput.setText("GIFT-2024");
        dialog.submitButton.performClick();
        assertEquals(List.of("GIFT-2024"), codes);
        assertTrue(dialog.isShowing());

        dialog.closeButton.performClick();
        assertFalse(dialog.isShowing());
    }
}
