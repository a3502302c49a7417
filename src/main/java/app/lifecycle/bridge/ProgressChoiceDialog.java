/*
 * Inflates its layout in the constructor, so the title and the formatted count are set before the
 * dialog is shown. setStyle and the two listener setters then act on views the layout must
 * contain, looked up by id. setContentView has to run before any findViewById call, or the lookups
 * find nothing.
 */
package app.lifecycle.bridge;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.wybnm.mi.R;

/**
 * The pay framework's choice dialog: the item's title and count, and one button for each of two ways to pay
 * (positive and negative). Style 1 stacks the buttons; any other style puts them side by side.
 */
public class ProgressChoiceDialog extends Dialog {
    /**
     * Kept from the constructor, so setStyle needs no second lookup.
     */
    private final LinearLayout buttons;

    public ProgressChoiceDialog(Context context, int count, String title) {
        super(context);
        setContentView(R.layout.progress_choice_dialog);
        ((TextView) findViewById(R.id.pay_choice_title)).setText(title);
        ((TextView) findViewById(R.id.pay_choice_count)).setText(context.getString(R.string.pay_choice_count, count));
        buttons = findViewById(R.id.pay_choice_buttons);
    }

    public void setStyle(int style) {
        // Example: style 1 stacks the buttons vertically; 0, 2 or any other value lays them out
        // horizontally.
        buttons.setOrientation(style == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        // Each call replaces the button's earlier listener; nothing here dismisses the dialog on a
        // click.
        findViewById(R.id.pay_choice_positive).setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        findViewById(R.id.pay_choice_negative).setOnClickListener(listener);
    }
}
