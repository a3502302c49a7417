package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.PlaceholderAd;

/** Stand-in for the ad mediation SDK (an ad service, not rebuilt): a loaded interstitial, shown over the activity. */
public class MMFullScreenInterstitialAd {
    private final String slotId;
    private FullScreenInterstitialAdInteractionListener listener;
    private View panel;

    MMFullScreenInterstitialAd(String slotId) {
        this.slotId = slotId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            listener.onAdRenderFail(this, -1, "no activity");
            return;
        }
        panel = PlaceholderAd.cover(activity, slotId, () -> listener.onAdClicked(this), () -> {
            PlaceholderAd.remove(panel);
            listener.onAdClosed(this);
        });
        listener.onAdShown(this);
    }

    public void onDestroy() {
        PlaceholderAd.remove(panel);
        panel = null;
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }
}
