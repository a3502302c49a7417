package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlaceholderAd;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad mediation SDK (an ad service, not rebuilt): loads placeholder native (feed) ads for a slot. */
public class MMAdFeed {
    private final Activity activity;
    private final String slotId;

    public MMAdFeed(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        PlaceholderAd.post(() -> {
            MMAdError error = PlaceholderAd.checkLoad(slotId);
            if (error != null) {
                listener.onFeedAdLoadError(error);
                return;
            }
            List<MMFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, config.adCount); i++) {
                ads.add(new MMFeedAd(slotId));
            }
            listener.onFeedAdLoaded(ads);
        });
    }

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }
}
