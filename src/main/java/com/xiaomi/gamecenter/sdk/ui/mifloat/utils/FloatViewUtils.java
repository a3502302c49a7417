/*
 * View helper that detaches a view from its parent ViewGroup, doing nothing for a null view or one
 * without a parent.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.View;
import android.view.ViewGroup;

public final class FloatViewUtils {
    private FloatViewUtils() {
    }

    /** Detaches the view from its parent, if it has one. */
    public static void removeFromParent(View view) {
        // instanceof is false for a null parent.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
