/*
 * Robolectric tests for the text widgets. AutoSizeTextView reads its margin and size bounds from
 * attributes and ends up with a text size that fits its measured width. TextHelper.displayText
 * turns text into JustifiedTextView paragraphs inside a LinearLayout. JustifiedTextView draws an
 * indented line that wraps. Each test builds views on the shared Activity, measures them with
 * explicit MeasureSpecs and draws into a bitmap canvas so that measuring and layout really run. It
 * then reads back the text size, the child views or the strings that were drawn.
 */
package app.ui.view.text.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.widget.JustifiedTextView;
import com.yh.wybnm.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured
public class TextWidgetsTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own freshly
     * set-up Activity as the views' context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void autoSizeTextShrinksToItsWidthWithinItsBounds() {
        // Pixel units keep the numbers free of screen density, so the 10px margin, 40px maximum
        // and 12px minimum read back exactly.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textMargin, "10px")
                .addAttribute(R.attr.maxTextSize, "40px")
                .addAttribute(R.attr.minTextSize, "12px")
                .build();
        AutoSizeTextView view = new AutoSizeTextView(activity, attrs);
        assertEquals(10f, view.getMargin(), 0f);
        assertEquals(40f, view.getMaxTextSize(), 0f);
        assertEquals(12f, view.getMinTextSize(), 0f);

        // WRAP_CONTENT (-2) params give the view layout params before it is measured; its width
        // still comes from the EXACTLY spec.
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(-2, -2));
        view.setText("a long line of text that cannot fit");
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        // A width of exactly 30px cannot hold the sentence at any allowed size, so after draw the
        // requested 30px is clamped to the 12px minimum.
        view.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.draw(new Canvas(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        assertEquals(12f, view.getTextSize(), 0f);

        view.setText("a");
        // One character in a 1000px width fits at any size, so the 60px request is clamped down to
        // the 40px maximum.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.draw(new Canvas(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        assertEquals(40f, view.getTextSize(), 0f);
    }

    @Test
    public void displayTextAddsJustifiedParagraphsToTheLayout() {
        LinearLayout layout = new LinearLayout(activity);
        TextHelper.displayText("ab", layout);
        // the paragraph separator is hidden (""), so each character becomes its own paragraph
        assertEquals(2, layout.getChildCount());
        JustifiedTextView first = (JustifiedTextView) layout.getChildAt(0);
        assertEquals("a", first.getText().toString());

        TextHelper.displayText("ignored", new View(activity)); // not a LinearLayout: nothing to add to
        TextHelper.displayText(null, layout); // no text: one empty paragraph
        // Children 0 and 1 come from "ab" and the call with a plain View adds nothing, so the
        // empty paragraph from the null call is child 2.
        assertEquals("", ((JustifiedTextView) layout.getChildAt(2)).getText().toString());
        // The rest only has to run without throwing: a long text in a 200px width goes through
        // measure, layout and draw as several justified lines.
        first.setText("a justified paragraph long enough to take several lines of the narrow view");
        first.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        first.layout(0, 0, 200, first.getMeasuredHeight());
        // Math.max(1, ...) is there because Bitmap.createBitmap rejects a height of zero.
        first.draw(new Canvas(Bitmap.createBitmap(200, Math.max(1, first.getMeasuredHeight()), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aWrappedLineIndentedByTwoSpacesKeepsItsFirstCharacter() {
        JustifiedTextView view = new JustifiedTextView(activity);
        // Two leading spaces and many short words make the text wrap within 200px, so the indented
        // line goes through the justifying draw.
        view.setText("  Xbcd efgh ijkl mnop qrst uvwy zabc defg hijk lmno pqrs tuvw");
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 200, view.getMeasuredHeight());
        List<String> drawn = new ArrayList<>();
        // This Canvas records each String passed to drawText and paints nothing, so the test sees
        // the exact pieces the view draws.
        view.draw(new Canvas(Bitmap.createBitmap(200, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // The view draws this line in pieces, and one piece must be exactly "X": the first letter
        // after the indent is drawn and not lost.
        assertTrue(drawn.contains("X"));
    }
}
