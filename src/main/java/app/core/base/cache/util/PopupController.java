/*
 * Detaches a view from its parent ViewGroup; dismiss does the same thing.
 */
package app.core.base.cache.util;

import android.view.View;
import android.view.ViewGroup;

/** Takes an ad's layout off the screen. */
public final class PopupController {
    private PopupController() {
    }

    public static void removeLayout(View view) {
        // A null view or a view without a parent is left alone, so calling this twice is harmless.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void dismiss(View view) {
        removeLayout(view);
    }
}
