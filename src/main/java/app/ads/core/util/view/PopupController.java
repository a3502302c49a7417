package app.ads.core.util.view;

import android.view.View;
import android.view.ViewGroup;

/** Takes a view that was placed over a screen off its parent again. */
public class PopupController {
    public static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
