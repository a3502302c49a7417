/*
 * The constructor applies the theme and layout and keeps both sizes; onCreate then converts each
 * size from dp to pixels using the current display density and applies both to the window, while
 * negative values pass through unchanged as layout constants.
 */
package sdk.protocol.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

/** A dialog of a given size in dp (a negative size is a layout constant such as WRAP_CONTENT) and style. */
public class SizedDialog extends Dialog {
    private final float widthDp;
    private final float heightDp;

    public SizedDialog(Context context, float widthDp, float heightDp, int layoutResId, int themeResId) {
        super(context, themeResId);
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        setContentView(layoutResId);
    }

    private int toPx(float dp) {
        // e.g. 300 dp at density 2.0 gives 600 px, and -2 (WRAP_CONTENT) stays -2; the cast drops
        // fractions, so 100.7 px becomes 100.
        return dp < 0 ? (int) dp
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate after super, so the size is applied when the dialog is first shown and
        // its window exists.
        getWindow().setLayout(toPx(widthDp), toPx(heightDp));
    }
}
