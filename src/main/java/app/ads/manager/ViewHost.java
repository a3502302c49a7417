/*
 * Gives ad code an Activity and a way to show a tagged View.
 */
package app.ads.manager;

import android.app.Activity;
import android.view.View;

public interface ViewHost {
    Activity getActivity();

    void showView(View view, String tag);
}
