/*
 * Reads the screen size once, in the constructor, converting pixels to dp by dividing by density
 * and rounding. A null context leaves the fixed sizes as the screen bounds.
 */
package app.cache.config;

import android.content.Context;
import android.util.DisplayMetrics;

/** Ad sizes in dp: the banner width ({@link #getLimit}) and the native ad height, each with the screen as its bound. */
public class AdConfig {
    public static final int BANNER_WIDTH_DP = 360;
    public static final int FEED_HEIGHT_DP = 200;
    private final int screenWidthDp;
    private final int screenHeightDp;

    public AdConfig(Context context) {
        DisplayMetrics dm = context == null ? null : context.getResources().getDisplayMetrics();
        // Example: 1080 px wide at density 3.0 gives 360 dp; 1440 px at 3.5 gives 411.43, rounded
        // to 411.
        screenWidthDp = dm == null ? BANNER_WIDTH_DP : Math.round(dm.widthPixels / dm.density);
        screenHeightDp = dm == null ? FEED_HEIGHT_DP : Math.round(dm.heightPixels / dm.density);
    }

    /**
     * Always the fixed 360 dp, whatever the screen; the screen's own width comes from getMaxLimit.
     */
    public int getLimit() { return BANNER_WIDTH_DP; }
    public int getMaxLimit() { return screenWidthDp; }
    public int getHeight() { return FEED_HEIGHT_DP; }
    public int getMaxHeight() { return screenHeightDp; }
}
