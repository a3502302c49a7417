// Stand-in for the ad mediation SDK (an ad service, not rebuilt): the placeholder creative and load rule of every format.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

/**
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt): the placeholder creative every format shows (a solid
 * panel with the word "Ad" and the slot, tapped to click, with a "Close" button), and the rule that decides a load.
 */
public final class PlaceholderAd {
    public static final int AD_COLOR = 0xFF3949AB;
    public static final int CLOSE_COLOR = 0xFF424242;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAd() {
    }

    /** Answers run on the main thread after the call returns, as the SDK's callbacks do. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        MAIN.postDelayed(r, ms);
    }

    /** Null when the slot can be served; else the error that the load answers. */
    public static MMAdError checkLoad(String slotId) {
        if (!MiMoNewSdk.isInitialized()) {
            return new MMAdError(MMAdError.NOT_INITIALIZED, "sdk not initialized");
        }
        if (TextUtils.isEmpty(slotId)) {
            return new MMAdError(MMAdError.NO_SLOT, "empty slot id");
        }
        return null;
    }

    public static View create(Context context, String slotId, final Runnable onClick, final Runnable onClose) {
        FrameLayout panel = new FrameLayout(context);
        TextView body = new TextView(context);
        body.setText("Ad " + slotId);
        body.setTextColor(Color.WHITE);
        body.setGravity(Gravity.CENTER);
        body.setBackgroundColor(AD_COLOR);
        body.setOnClickListener(v -> onClick.run());
        panel.addView(body, new FrameLayout.LayoutParams(-1, -1));
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("Close");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(CLOSE_COLOR);
            close.setOnClickListener(v -> onClose.run());
            panel.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        return panel;
    }

    /** Puts a full-screen panel over the activity's content. */
    public static View cover(Activity activity, String slotId, Runnable onClick, Runnable onClose) {
        View panel = create(activity, slotId, onClick, onClose);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(panel, new FrameLayout.LayoutParams(-1, -1));
        return panel;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
