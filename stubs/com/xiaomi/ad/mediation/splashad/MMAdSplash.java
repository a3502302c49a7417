package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlaceholderAd;

/**
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt): a placeholder splash in the config's container,
 * shown for {@link #SHOW_MS} and then dismissed; its "Close" button skips it.
 */
public class MMAdSplash {
    public static final long SHOW_MS = 3000;
    private final Activity activity;
    private final String slotId;
    private boolean done;

    public MMAdSplash(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void load(MMAdConfig config, SplashAdInteractionListener listener) {
        PlaceholderAd.post(() -> {
            MMAdError error = PlaceholderAd.checkLoad(slotId);
            if (error == null && config.container == null) {
                error = new MMAdError(MMAdError.NO_CONTAINER, "no splash container");
            }
            if (error != null) {
                listener.onError(error);
                return;
            }
            View[] panel = new View[1];
            panel[0] = PlaceholderAd.create(activity, slotId, listener::onAdClicked, () -> {
                if (!done) {
                    done = true;
                    PlaceholderAd.remove(panel[0]);
                    listener.onAdSkip();
                }
            });
            config.container.addView(panel[0], -1, -1);
            listener.onAdShow();
            PlaceholderAd.postDelayed(() -> {
                if (!done) {
                    done = true;
                    PlaceholderAd.remove(panel[0]);
                    listener.onAdDismissed();
                }
            }, SHOW_MS);
        });
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdSkip();

        void onAdClicked();

        void onError(MMAdError error);
    }
}
