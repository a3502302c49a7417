package com.xiaomi.ad.mediation.bannermimo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.PlaceholderAd;

/** Stand-in for the ad mediation SDK (an ad service, not rebuilt): a loaded banner, shown in the config's container. */
public class MMBannerAd {
    private final Activity activity;
    private final String slotId;
    private final MMAdConfig config;

    MMBannerAd(Activity activity, String slotId, MMAdConfig config) {
        this.activity = activity;
        this.slotId = slotId;
        this.config = config;
    }

    public void show(AdBannerActionListener listener) {
        ViewGroup container = config.container;
        if (container == null) {
            listener.onAdRenderFail(MMAdError.NO_CONTAINER, "no banner container");
            return;
        }
        View[] panel = new View[1];
        panel[0] = PlaceholderAd.create(activity, slotId, listener::onAdClicked, () -> {
            PlaceholderAd.remove(panel[0]);
            listener.onAdDismissed();
        });
        container.addView(panel[0], new ViewGroup.LayoutParams(config.viewWidth > 0 ? config.viewWidth : -1,
                config.viewHeight > 0 ? config.viewHeight : -2));
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }
}
