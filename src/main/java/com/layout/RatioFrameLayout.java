/*
 * Lets a ratio-keeping frame switch by an orientation code: 0 derives its width from its height,
 * and any other value keeps the parent's rule of height following width.
 */
package com.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.widget.RatioLayout;

/** A {@link RatioLayout} for a screen orientation: on a landscape screen (0) the width follows the height. */
public class RatioFrameLayout extends RatioLayout {
    /**
     * Starts at 1, so the height follows the width until a code is set.
     */
    private int screenOrientation = 1;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
        requestLayout();
    }

    @Override
    protected boolean widthFollowsHeight() {
        return screenOrientation == 0;
    }
}
