package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlaceholderAd;

import java.util.Collections;
import java.util.List;

/** Stand-in for the ad mediation SDK (an ad service, not rebuilt): loads a placeholder banner for a slot. */
public class MMAdBanner {
    private final Activity activity;
    private final String slotId;

    public MMAdBanner(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        PlaceholderAd.post(() -> {
            MMAdError error = PlaceholderAd.checkLoad(slotId);
            if (error != null) {
                listener.onBannerAdLoadError(error);
            } else {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(activity, slotId, config)));
            }
        });
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
