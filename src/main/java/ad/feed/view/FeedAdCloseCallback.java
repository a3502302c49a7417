package ad.feed.view;

import app.core.ads.base.AdInfo;

public class FeedAdCloseCallback implements AdInfo.CloseCallback {
    public final FeedAdLoadListener loadListener;

    public FeedAdCloseCallback(FeedAdLoadListener feedAdLoadListener) {
        this.loadListener = feedAdLoadListener;
    }

    @Override
    public void nativeClose() {
        this.loadListener.controller.destroyAd(this.loadListener.adInfo);
    }
}
