/*
 * Measures a frame so its sides keep a width-to-height ratio. onMeasure rewrites both measure
 * specs as EXACTLY, deriving one side from the other, before the normal frame measure runs.
 * Subclasses choose which side drives through widthFollowsHeight.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout that keeps width:height at its ratio: the height follows the width. */
public class RatioLayout extends FrameLayout {
    /**
     * Width divided by height; a value of 0 or below turns the ratio off, and the frame then
     * measures as usual.
     */
    protected float ratio;

    public RatioLayout(Context context) {
        this(context, null);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /** Whether the width follows the height instead. */
    protected boolean widthFollowsHeight() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            // A height with no size limit cannot drive the width, so such a spec falls through to
            // the width rule. Example: height 200 with ratio 1.5 gives width 300.
            if (widthFollowsHeight() && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(height * ratio), MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(width / ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
