package app.sdk.core.common.display;

import android.app.Activity;
import android.content.Context;

/** dp to pixels, and the width a banner may take on an activity. */
public class DensityUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The activity's width in pixels, at most {@code limit} dp when a limit is set. */
    public static int getWidth(Activity activity, int limit) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        return limit > 0 ? Math.min(width, dp2px(activity, limit)) : width;
    }
}
