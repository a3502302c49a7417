/*
 * Fills a LinearLayout with text views built from a string. displayText first replaces one marker,
 * then splits the text on a separator and hands each piece to appendText. appendText adds one
 * styled view per piece through createTextView. Views that are not LinearLayouts get nothing.
 */
package app.ui.view.text.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.strings.codec.decoder.StringCipher;
import app.common.strings.codec.decoder.StringDecoder;
import app.cache.config.Logger2;
import com.widget.JustifiedTextView;

public class TextHelper {
    public static void appendText(String content, View view) {
        // Any other view type is ignored silently, with no log.
        if (!(view instanceof LinearLayout)) return;
        LinearLayout layout = (LinearLayout) view;
        TextView textView = createTextView(layout.getContext());
        textView.setText(content);
        layout.addView(textView);
    }

    public static void displayText(String text, View view) {
        if (view == null) return;
        // The replacement runs only when the marker is present and the text is non-empty.
        if (!TextUtils.isEmpty(text) && text.contains(StringDecoder.decode(new byte[]{}, 34))) {
            text = text.replace(StringDecoder.decode(new byte[]{}, 231), StringCipher.decode(new byte[]{}, 179));
        }
        // Empty text, or text without the separator, still gets one view holding the whole string.
        if (TextUtils.isEmpty(text) || !text.contains(StringDecoder.decode(new byte[]{}, 185))) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 77));
            appendText(text, view);
            return;
        }
        // Each part between separators gets its own text view
        String[] textlist = text.split(StringCipher.decode(new byte[]{}, 29));
        // split never returns null, but text made only of separators yields an empty array, since
        // trailing empty strings are dropped; then the whole text is appended instead.
        if (textlist == null || textlist.length <= 0) {
            Logger2.log(StringCipher.decode(new byte[]{}, 96), StringCipher.decode(new byte[]{}, 240));
            appendText(text, view);
            return;
        }
        for (int i = 0; i < textlist.length; i++) {
            appendText(textlist[i], view);
        }
    }

    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);
        // Adds 10dp of extra line spacing with a multiplier of 1.
        textView.setLineSpacing(dpToPx(context, 10), 1);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        final LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp.
        textLayoutParams.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(textLayoutParams);
        return textView;
    }

    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel; 10dp at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
