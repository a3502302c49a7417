package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.PlaceholderAd;

/**
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt): a loaded reward video. The placeholder "plays" for
 * {@link #VIDEO_MS}; watched to the end it grants the reward, closed earlier it grants none.
 */
public class MMRewardVideoAd {
    public static final long VIDEO_MS = 3000;
    private final String slotId;
    private final MMAdConfig config;
    private RewardVideoAdInteractionListener listener;
    private View panel;
    private boolean playing;

    MMRewardVideoAd(String slotId, MMAdConfig config) {
        this.slotId = slotId;
        this.config = config;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        panel = PlaceholderAd.cover(activity, slotId, () -> listener.onAdClicked(this), () -> {
            if (playing) {
                playing = false;
                listener.onAdVideoSkipped(this);
            }
            PlaceholderAd.remove(panel);
            listener.onAdClosed(this);
        });
        playing = true;
        listener.onAdShown(this);
        PlaceholderAd.postDelayed(() -> {
            if (playing) {
                playing = false;
                listener.onAdVideoComplete(this);
                listener.onAdReward(this, new MMAdReward(config.rewardName, config.rewardCount));
            }
        }, VIDEO_MS);
    }

    public void destroy() {
        playing = false;
        PlaceholderAd.remove(panel);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdError(MMRewardVideoAd ad, com.xiaomi.ad.mediation.MMAdError error);
    }
}
