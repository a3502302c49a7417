/*
 * Receives the result of one feed-ad request for one AdInfo. A failure is logged and reported as a
 * load error. On success it copies the first ad's logo, texts, icon and image URLs into a new
 * AdInfoHolder, links the close and register callbacks back to this listener, and rejects ads with
 * nothing to show. It then destroys any earlier ad under the same id, stores the holder in the
 * controller and binds the card.
 */
package ad.feed.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.yh.wybnm.mi.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.manager.AdInfo;
import app.core.ads.holder.AdInfoHolder;
import app.adsdk.internal.bridge.AdSdkManager;
import app.cache.config.Logger2;
import app.strings.internal.text.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class FeedAdLoadListener implements MMAdFeed.FeedAdListener {
    /**
     * The close and register callbacks created here read these three fields.
     */
    public final AdInfo adInfo;
    public final Activity activity;
    public final FeedAdController controller;

    public FeedAdLoadListener(FeedAdController feedAdController, AdInfo adInfo, Activity activity) {
        this.controller = feedAdController;
        this.adInfo = adInfo;
        this.activity = activity;
    }

    @Override
    public void onFeedAdLoadError(MMAdError error) {
        String message = StringDecoder2.decode(new byte[]{}, 1) + error.errorCode + StringDecoder2.decode(new byte[]{}, 220) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 104) + error.errorMessage;
        Logger2.logError(StringDecoder.decode(new byte[]{}, 37), message);
        // The error code and the SDK's external code are joined into one code string.
        this.adInfo.reportLoadError(StringDecoder2.decode(new byte[]{}, 122), "", error.errorCode + StringDecoder.decode(new byte[]{}, 57) + error.externalErrorCode, StringDecoder.decode(new byte[]{}, 221) + error.errorMessage);
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        // The ad is marked loaded before the list is checked, so an empty result still counts as a
        // completed load that returned nothing.
        this.adInfo.markLoaded();
        if (list == null || list.size() <= 0 || list.get(0) == null) {
            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 206));
            this.adInfo.reportEmptyLoad("", StringDecoder.decode(new byte[]{}, 227));
            return;
        }
        // Only the first ad is used, which matches the request for a single ad.
        MMFeedAd feedAd = list.get(0);
        AdInfoHolder adInfoHolder = new AdInfoHolder(AdSdkManager.getInstance().getApplication(), this.adInfo);
        adInfoHolder.setAd(feedAd);
        if (feedAd.getAdLogo() != null) {
            adInfoHolder.setLogo(feedAd.getAdLogo());
        } else {
            // When the SDK gives no logo, a bundled drawable is used instead; it must be a
            // BitmapDrawable for the cast to work.
            adInfoHolder.setLogo(((BitmapDrawable) this.activity.getResources().getDrawable(R.drawable.mi_adlogo)).getBitmap());
        }
        String ctaText = feedAd.getCTAText();
        String message = StringDecoder.decode(new byte[]{}, 217) + ctaText + StringDecoder2.decode(new byte[]{}, 72) + feedAd.getBrand();
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 47), message);
        adInfoHolder.setCtaText(feedAd.getCTAText());
        adInfoHolder.setTitle(feedAd.getTitle());
        adInfoHolder.setDescription(feedAd.getDescription());
        if (TextUtils.isEmpty(adInfoHolder.getDescription())) {
            adInfoHolder.setDescription(feedAd.getTitle());
        }
        // This expects the ad to have an icon, since getUrl is called on it directly.
        adInfoHolder.setIconUrl(feedAd.getIcon().getUrl());
        adInfoHolder.setAdTag(StringDecoder2.decode(new byte[]{}, 137));
        List<String> imageUrls = new ArrayList<>();
        for (MMAdImage image : feedAd.getImageList()) {
            imageUrls.add(image.getUrl());
        }
        adInfoHolder.setImageUrls(imageUrls);
        this.adInfo.setCloseCallback(new FeedAdCloseCallback(this));
        adInfoHolder.setRegisterCallback(new FeedAdRegisterCallback(this, adInfoHolder));
        adInfoHolder.setSimpleRegisterCallback(new SimpleFeedAdRegisterCallback(this, adInfoHolder));
        View videoView = feedAd.getVideoView(this.activity);
        // With a video view the fallback check is skipped. Without one, the ad is rejected only if
        // it also has no images and an empty title.
        if (videoView != null) {
            adInfoHolder.setVideoView(videoView);
        } else if (adInfoHolder.getVideoView() == null && adInfoHolder.getImageUrls().size() == 0 && TextUtils.isEmpty(adInfoHolder.getTitle())) {
            // Nothing to display: no video, no images and no text
            Logger2.logDebug(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 6));
            this.adInfo.reportLoadError(StringDecoder2.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 135));
            return;
        }
        // This frees any ad already held under this id before the new holder replaces it.
        this.controller.destroyAd(this.adInfo);
        FeedAdController.getAdHolders(this.controller).put(this.adInfo.getId(), adInfoHolder);
        this.adInfo.attachHolder(adInfoHolder);
        this.controller.bindAdView(this.adInfo, adInfoHolder);
    }
}
