// Stand-in for the lottie animation fork the ad SDK bundles (served by no registry): only the members CompositionLayer calls.
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/** Canvas helpers. */
public final class CanvasUtils {
    private CanvasUtils() {
    }

    /** Starts an off-screen layer over bounds, drawn back with the paint's alpha on restore. */
    public static int saveLayerCompat(Canvas canvas, RectF bounds, Paint paint) {
        return canvas.saveLayer(bounds, paint);
    }
}
