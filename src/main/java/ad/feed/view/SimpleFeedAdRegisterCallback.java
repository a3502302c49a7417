/*
 * Does the same gated view registration as FeedAdRegisterCallback, but the caller passes the
 * ViewGroup directly instead of an AdContainer.
 */
package ad.feed.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import app.core.ads.holder.AdInfoHolder;
import app.core.ads.holder.callback.SimpleRegisterCallback;

public class SimpleFeedAdRegisterCallback implements SimpleRegisterCallback {
    public final FeedAdLoadListener loadListener;
    public final AdInfoHolder adInfoHolder;

    public SimpleFeedAdRegisterCallback(FeedAdLoadListener feedAdLoadListener, AdInfoHolder adInfoHolder) {
        this.loadListener = feedAdLoadListener;
        this.adInfoHolder = adInfoHolder;
    }

    @Override
    public void registerAd(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams) {
        // Register only when a different ad takes the current position
        if (FeedAdController.getCurrentPosition(this.loadListener.controller) != this.loadListener.adInfo.getId()) {
            // This is updated before registering, so repeat calls for this id are skipped until
            // destroyAd resets currentPosition to -2.
            FeedAdController.setCurrentPosition(this.loadListener.controller, this.loadListener.adInfo.getId());
            FeedAdController.registerViews(this.loadListener.controller, this.loadListener.activity, this.loadListener.adInfo, this.adInfoHolder, viewGroup, list, layoutParams);
        }
    }
}
