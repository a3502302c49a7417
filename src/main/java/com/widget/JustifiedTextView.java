/*
 * Draws the TextView's text itself, one character at a time, stretching each wrapped line except
 * the last to the view width. onDraw walks the TextView's Layout line by line; drawJustifiedLine
 * spreads the leftover width evenly between characters and returns that gap, which onDraw stores
 * in charSpacing for drawSpacedLine to apply to the final line. The fields are rewritten during
 * each onDraw and pass state between the helpers.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.strings.decoder.base.impl.StringDecoder;
import app.strings.decoder.base.impl.StringDecoder2;
import app.cache.config.Logger2;

public class JustifiedTextView extends TextView {

    /**
     * Refreshed from the measured width at the start of each onDraw.
     */
    private int viewWidth;

    /**
     * Current baseline; drawSpacedLine reads this field rather than a parameter.
     */
    private int lineY;

    /**
     * Gap from the latest drawJustifiedLine call, reused after each character of the last line.
     */
    private float charSpacing = 0.0f;

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument TextView constructor exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Two-end aligned string.
     *
     * @param canvas canvas object
     * @param stringLine to display the contents of the string
     * @param stringWidth content length
     * @param lineY is the y coordinate of the text
     * @return space size between characters
     */
    private float drawJustifiedLine(Canvas canvas, String stringLine, float stringWidth, int lineY) {
        float startX = 0;

        // Two leading ASCII spaces are replaced: one decoded string is drawn at x 0, the pen
        // advances by another's width, and the spaces are cut.
        if (hasIndent(stringLine)) {
            canvas.drawText(StringDecoder.decode(new byte[]{}, 178), 0, lineY, getPaint());
            startX += StaticLayout.getDesiredWidth(StringDecoder2.decode(new byte[]{}, 200), getPaint());
            stringLine = stringLine.substring(2);
        }

        // n characters leave n-1 gaps; counted after the ASCII indent is cut.
        int spaceCount = stringLine.length() - 1;

        int start = 0;
        // Two leading full-width spaces (U+3000) are drawn together, without gaps, so that indent
        // keeps its natural width.
        if (stringLine.length() > 2
                && stringLine.charAt(0) == '　'
                && stringLine.charAt(1) == '　') {
            String temp = stringLine.substring(0, 2);

            float halfTextLength = StaticLayout.getDesiredWidth(temp, getPaint());
            start = 2;
            canvas.drawText(temp, startX, lineY, getPaint());
            startX += halfTextLength;
        }

        // Example: viewWidth 300, stringWidth 280 and five characters give 20 / 4 = 5, so the line
        // spans about 280 + 4 * 5 = 300. An overfull line gives a negative gap; one character
        // gives 0 instead of dividing by zero.
        float gap = spaceCount > 0 ? (viewWidth - stringWidth) / spaceCount : 0;

        for (int i = start; i < stringLine.length(); i++) {
            String currentText = String.valueOf(stringLine.charAt(i));
            float cw = StaticLayout.getDesiredWidth(currentText, getPaint());
            canvas.drawText(currentText, startX, lineY, getPaint());
            startX += cw + gap;
        }
        return gap;
    }

    /**
     * Draws a line character by character with the current character spacing.
     *
     * @param canvas canvas object
     * @param lastLineString The content of the line to draw
     */
    private void drawSpacedLine(Canvas canvas, String lastLineString) {
        // Clamps the negative gap of an overfull justified line so the last line is never
        // squeezed.
        charSpacing = Math.max(charSpacing, 0);

        // x is an int, so each advance is truncated: width 12.7 plus spacing 5 moves it 17.
        int x = 0;
        for (int j = 0; j < lastLineString.length(); j++) {
            String currentText = String.valueOf(lastLineString.charAt(j));
            float bw = StaticLayout.getDesiredWidth(currentText, getPaint());
            canvas.drawText(currentText, x, lineY, getPaint());
            x += (int) (bw + charSpacing);
        }
    }

    /**
     * Determine if two Spaces have been indented
     *
     * @param line The content of the incoming string
     * @return boolean
     */
    private boolean hasIndent(String line) {
        // Requires more than three characters, so a short line starting with two spaces is not
        // treated as indented.
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }

    /**
     * Determine if the string is non-empty and does not end with a newline
     *
     * @param text The content of the incoming string
     * @return boolean
     */
    private boolean hasText(String text) {
        // A line ending in '\n' closes a paragraph, so onDraw draws it unstretched.
        return text != null && text.length() != 0 && text.charAt(text.length() - 1) != '\n';
    }

    @Override
    public void onDraw(Canvas canvas) {
        // super.onDraw is never called, so color and drawable state are applied to the paint here.
        TextPaint textPaint = getPaint();
        int textColor = getCurrentTextColor();
        textPaint.setColor(textColor);
        textPaint.drawableState = getDrawableState();

        viewWidth = getMeasuredWidth();

        String text = getText().toString();
        Logger2.log(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 152) + (text != null ? text.length() + "" : StringDecoder.decode(new byte[]{}, 149)));

        lineY = 0;
        lineY += getTextSize();
        Layout layout = getLayout();
        // Without a Layout there are no line breaks to follow, so nothing is drawn.
        if (layout == null) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Example: ascent -30, descent 8, multiplier 1.2 and add 0 give 38 * 1.2 = 45.6, truncated
        // to 45.
        int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        int lineCount = layout.getLineCount();

        // The loop never reaches the last index: at the second-to-last line it draws both
        // remaining lines and returns.
        if (lineCount > 1) {
            for (int i = 0; i < lineCount; i++) {
                //next line is the last line.
                if (i + 1 == lineCount - 1) {
                    //The starting position of the second-to-last line
                    int start = layout.getLineStart(i);
                    //The end position of the second-to-last line
                    int end = layout.getLineEnd(i);
                    //The starting position of the last line
                    int lastLineStart = layout.getLineStart(i+1);
                    //The end position of the last line
                    int lastLineEnd = layout.getLineEnd(i+1);

                    Logger2.log(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 32) + start + StringDecoder.decode(new byte[]{}, 129) + end);

                    Logger2.log(StringDecoder2.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 109) + lastLineStart + StringDecoder.decode(new byte[]{}, 209) + lastLineEnd + StringDecoder.decode(new byte[]{}, 36) + (lastLineEnd - lastLineStart));

                    //If the last line has fewer than 3 characters, the last character of the previous line is moved down to it.
                    if ((lastLineEnd - lastLineStart) < 3) {
                        // Example: lines "abcdefgh" and "ij" become "abcdefg", justified to full
                        // width, and "hij", spaced by that line's gap.
                        end = end - 1;
                        float stringWidth = StaticLayout.getDesiredWidth(text, start, end, getPaint());
                        String firstLineText = text.substring(start, end);
                        String lastLineText = text.substring(lastLineStart - 1, lastLineEnd);

                        Logger2.log(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 143) + lastLineText + StringDecoder2.decode(new byte[]{}, 20) + firstLineText);

                        // That gap becomes the spacing of the last line.
                        charSpacing = drawJustifiedLine(canvas, firstLineText, stringWidth, lineY);
                        lineY += textHeight;
                        drawSpacedLine(canvas, lastLineText);
                    } else {
                        String firstLineText = text.substring(start, end);
                        String lastLineText = text.substring(lastLineStart, lastLineEnd);
                        float sw = StaticLayout.getDesiredWidth(text, start, end, getPaint());
                        charSpacing = drawJustifiedLine(canvas, firstLineText, sw, lineY);
                        lineY += textHeight;
                        drawSpacedLine(canvas, lastLineText);
                    }
                    return;
                } else {
                    int lineStart = layout.getLineStart(i);
                    int lineEnd = layout.getLineEnd(i);

                    Logger2.log(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 13) + (lineEnd - lineStart) + StringDecoder2.decode(new byte[]{}, 14) + lineStart + StringDecoder2.decode(new byte[]{}, 73) + lineEnd);

                    float stringWidth = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                    String stringLine = text.substring(lineStart, lineEnd);

                    // Other lines are justified unless they end a paragraph.
                    if (hasText(stringLine) && i != lineCount - 1) {
                        charSpacing = drawJustifiedLine(canvas, stringLine, stringWidth, lineY);
                    } else {
                        drawSpacedLine(canvas, stringLine);
                    }
                    lineY += textHeight;
                }
            }
        } else if (lineCount == 1) {
            // A single line is drawn unjustified; zero lines draw nothing.
            canvas.drawText(text, 0, lineY, getPaint());
        }
    }

    /**
     * Only delegates, so onDraw uses the Layout TextView builds.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

}
