// Stand-in for the ad mediation SDK (an ad service, not rebuilt): a placeholder native (feed) ad.
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.PlaceholderAd;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad mediation SDK (an ad service, not rebuilt): placeholder native ad data; the host draws it, the
 * SDK takes the host's views to count the impression and the clicks. No logo, image or video of its own.
 */
public class MMFeedAd {
    private final String slotId;
    private List<View> clickViews = Collections.emptyList();

    MMFeedAd(String slotId) {
        this.slotId = slotId;
    }

    public void registerView(Activity activity, ViewGroup container, ViewGroup customContainer, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams params,
                             FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        if (container == null) {
            listener.onAdError(this, new MMAdError(MMAdError.NO_CONTAINER, "no container"));
            return;
        }
        this.clickViews = clickViews;
        for (View v : clickViews) {
            v.setOnClickListener(x -> listener.onAdClicked(this));
        }
        PlaceholderAd.post(() -> listener.onAdShown(this));
    }

    public void destroy() {
        for (View v : clickViews) {
            v.setOnClickListener(null);
        }
        clickViews = Collections.emptyList();
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public String getCTAText() {
        return "Open";
    }

    public String getBrand() {
        return "Placeholder";
    }

    public String getTitle() {
        return "Ad " + slotId;
    }

    public String getDescription() {
        return "";
    }

    public MMAdImage getIcon() {
        return new MMAdImage("");
    }

    public List<MMAdImage> getImageList() {
        return Collections.emptyList();
    }

    public View getVideoView(Activity activity) {
        return null;
    }

    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdShown(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    public interface FeedAdVideoListener {
        void onProgressUpdate(long current, long duration);

        void onVideoPause();

        void onVideoStart();

        void onVideoError(MMAdError error);

        void onVideoCompleted();

        void onVideoResume();

        void onVideoLoaded(int duration);
    }
}
