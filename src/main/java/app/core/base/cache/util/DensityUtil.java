package app.core.base.cache.util;

import android.app.Activity;

/** dp to pixels. */
public final class DensityUtil {
    private DensityUtil() {
    }

    /** A width of {@code limit} dp, in pixels, no wider than the activity's screen. */
    public static int getWidth(Activity activity, int limit) {
        android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return Math.min(Math.round(limit * dm.density), dm.widthPixels);
    }
}
