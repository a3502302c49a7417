/*
 * Shrinks a single line of text to fit the width measured for the view, then keeps the size
 * between a minimum and a maximum. onMeasure records the width left after subtracting the margin,
 * and onDraw compares the text's measured width with it, scales the size down, clamps it and
 * draws. Limits and margin come from layout attributes or density-based defaults.
 */
package app.ui.view.text.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.yh.wybnm.mi.R;

import app.common.strings.codec.decoder.StringCipher;
import app.common.strings.codec.decoder.StringDecoder;
import app.core.base.cache.util.DensityUtil;
import app.cache.config.Logger2;

@SuppressLint("AppCompatCustomView")
public  class AutoSizeTextView extends TextView {
    /**
     * These starting values are replaced by initAttributes in every constructor, so they never
     * reach onDraw.
     */
    private float maxTextSize = 10;// 最大文本
    private float minTextSize = 4;// 最小文本
    private float margin = 6;// 文本边距
    /**
     * Stays 0 until the first onMeasure, so any non-empty text drawn earlier collapses to
     * minTextSize.
     */
    private int availableWidth;

    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Defaults are 8dp, 14dp and 6dp converted to pixels; layout attributes, when given, override
     * them.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        minTextSize = DensityUtil.dp2px(context, 8);
        maxTextSize = DensityUtil.dp2px(context, 14);
        margin = DensityUtil.dp2px(context, 6);

        if (attrs != null) {
            // getDimension indexes follow this array's order: 0 is the margin, 1 the maximum, 2
            // the minimum.
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.textMargin, R.attr.maxTextSize, R.attr.minTextSize});
            minTextSize = ta.getDimension(2, minTextSize);
            maxTextSize = ta.getDimension(1, maxTextSize);
            margin = ta.getDimension(0, margin);
            ta.recycle();
        }
    }

    /**
     * Each character width is rounded up before summing, so the result can exceed the true width;
     * for example 5.2 plus 5.2 gives 12 rather than 10.4.
     */
    public int measureText(Paint paint, String str) {
        if (str == null || str.length() == 0) {
            return 0;
        }
        final int N = str.length();
        float[] widths = new float[N];
        paint.getTextWidths(str, widths);
        int textWidth = 0;
        for (int i = 0; i < N; i++) {
            textWidth += (int) (Math.ceil(widths[i]));
        }
        return textWidth;
    }

    public float getMargin() {
        return margin;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Get current text
        final String text = getText().toString();

        // Get current text size
        float textSize = getTextSize();
        // Get text width with current text size
        float textWidth = measureText(getPaint(), text);

        // If there has exceed max available size, resize it
        if (textWidth > availableWidth) {
            // Keeps the width-to-size ratio: 300 px of text at size 20 in 240 px available gives
            // 240 / (300 / 20) = 16.
            textSize = availableWidth / (textWidth / textSize);
        }

        // Correct text size if it's larger than max or lower than min
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }

        // Checked after the minimum, so if the minimum exceeds the maximum the maximum wins.
        if (textSize > maxTextSize) {
            textSize = maxTextSize;
        }
        Logger2.debug(StringDecoder.decode(new byte[]{}, 42),
                StringDecoder.decode(new byte[]{}, 15) + textSize);
        Logger2.debug(StringDecoder.decode(new byte[]{}, 160),
                StringCipher.decode(new byte[]{}, 26) + maxTextSize);
        // The size is in pixels, matching the limits; it must be set before super.onDraw so this
        // pass draws with it.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // For example, a 320 px width spec with an 18 px margin leaves 302 px.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    /**
     * Setters only store values; new limits are used at the next onDraw, and a new margin at the
     * next onMeasure.
     */
    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }
}
