/*
 * Collects a key string in a dialog and hands it to a registered listener. onCreate builds the
 * views, sizes the window to a share of the screen width and lets a touch outside close the
 * dialog. Clicks on both the submit and close images go through the one onClick handler. If no
 * listener is set, a submit only plays the fade animation.
 */
package app.cache.store;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.yh.wybnm.mi.R;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class CdKeyDialog extends Dialog implements View.OnClickListener {
    public CdKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    public ImageView closeButton;

    public ImageView submitButton;

    public EditText cdKeyInput;

    public CdKeyListener listener;

    public LayoutInflater inflater;

    @Override
    public void onClick(View view) {
        // The fade-in runs on every click, before the id is checked, so the empty-key and close
        // paths animate too.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.setDuration(300);
        animator.start();
        if (view.getId() == R.id.b4e) {
            String key = cdKeyInput.getText().toString();
            // An empty field shows a toast and returns, so the listener never gets an empty
            // string. Whitespace-only text is not empty and is passed on.
            if (TextUtils.isEmpty(key)) {
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 202), Toast.LENGTH_SHORT).show();
                return;
            }
            // Submitting does not dismiss the dialog, so the listener has to close it if needed.
            if (listener != null) {
                listener.startUseCDKey(key);
            }
        } else if (view.getId() == R.id.uuh) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // With a 1080 px wide display and a 0.9 ratio, the window becomes 972 px wide and as tall
        // as its content.
        setWidthRatio(0.9f);
        setCanceledOnTouchOutside(true);
    }

    public void setListener(CdKeyListener listener) {
        this.listener = listener;
    }

    public void initViews() {
        Context context = getContext();
        inflater = (LayoutInflater)
                context.getSystemService(
                        StringDecoder2.decode(new byte[]{}, 60));
        View contentView = inflater.inflate(R.layout.akw, null);
        closeButton = contentView.findViewById(R.id.uuh);
        cdKeyInput = contentView.findViewById(R.id.hsg);
        submitButton = contentView.findViewById(R.id.b4e);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        setContentView(contentView);
        Window window = getWindow();
        // The transparent window background means only the inflated layout's own drawing is shown.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setWidthRatio(float ratio) {

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Context context = getContext();
        double width = context.getResources().getDisplayMetrics().widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The product is truncated toward zero by the int cast, for example 1080 × 0.85 = 918.0
        // gives 918.
        params.width = (int) (width * ratio);
        window.setAttributes(params);
    }

    public interface CdKeyListener {
        void startUseCDKey(String cdKey);
    }
}
