/*
 * Passes a native close event back to the controller, which destroys the ad that this callback's
 * load listener loaded.
 */
package ad.feed.view;

import app.ads.manager.AdInfo;

public class FeedAdCloseCallback implements AdInfo.NativeCloseListener {
    public final FeedAdLoadListener loadListener;

    public FeedAdCloseCallback(FeedAdLoadListener feedAdLoadListener) {
        this.loadListener = feedAdLoadListener;
    }

    @Override
    public void nativeClose() {
        this.loadListener.controller.destroyAd(this.loadListener.adInfo);
    }
}
