/*
 * Converts dp to pixels using the display density.
 */
package app.core.base.cache.util;

import android.app.Activity;
import android.content.Context;

/** dp to pixels. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A width of {@code limit} dp, in pixels, no wider than the activity's screen. */
    public static int getWidth(Activity activity, int limit) {
        android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Example: a limit of 400 at density 3 is 1200 px, which is capped at 1080 on a screen
        // 1080 pixels wide.
        return Math.min(Math.round(limit * dm.density), dm.widthPixels);
    }
}
