/*
 * Wraps a single white-text Button that fills the frame and paints its background as a ripple over
 * a flat colour. Both colours start at defaults, and each setter rebuilds the background.
 * getButtonView exposes the button for text and click handling.
 */
package com.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/** A FrameLayout around one button whose face and touch ripple take the colours given. */
public class RippleButtonLayout extends FrameLayout {
    private final Button button;
    private int buttonColor = 0xFF1E88E5;
    /**
     * ARGB with alpha 0x66, so the ripple is a translucent white over the face colour.
     */
    private int ripplesColor = 0x66FFFFFF;

    public RippleButtonLayout(Context context) {
        this(context, null);
    }

    public RippleButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new Button(context);
        button.setTextColor(0xFFFFFFFF);
        addView(button, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Called here so that the default colours show before any setter runs.
        paint();
    }

    public Button getButtonView() {
        return button;
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        paint();
    }

    public void setRipplesColor(int color) {
        ripplesColor = color;
        paint();
    }

    private void paint() {
        // A new drawable is built on each call, so a setter's colour takes effect at once.
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(ripplesColor), new ColorDrawable(buttonColor), null));
    }
}
