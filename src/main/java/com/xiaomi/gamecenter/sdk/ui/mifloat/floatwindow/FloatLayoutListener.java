/*
 * Callback contract for layout changes; two calls receive the default display height, and one
 * receives the new configuration.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

/** Changes of the screen and of the ball's parent that move the ball. */
public interface FloatLayoutListener {
    void onSizeChange(int defaultDisplayHeight);

    void onConfigurationChanged(Configuration newConfig);

    void onLayoutMeasured(int defaultDisplayHeight);
}
