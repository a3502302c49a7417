/*
 * Loads and shows reward video ads through the mediation SDK, keyed by each AdInfo's ad id. loadAd
 * builds an MMAdConfig sized for the app's orientation and, on success, stores the loaded
 * MMRewardVideoAd in the ads map and marks the AdInfo loaded. showAd looks up that entry, attaches
 * an interaction listener and shows it on an activity. The shared rewarded flag is cleared before
 * each show and set by the completion or reward callbacks. When the ad closes, dismissAd reads
 * that flag to either finish the AdInfo or report an error, then releases and destroys the ad and
 * removes its map entry.
 */
package ad.feed.view;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ad.common.text.codec.strings.StringDecoder;
import ad.common.text.codec.strings.TextDecoder;
import app.adsdk.internal.bridge.AdSdkManager;
import app.config.remote.AppSettings;
import ad.sdk.core.log.console.AdLogger;
import app.ads.manager.AdInfo;
import app.ads.manager.ViewHost;

public class RewardVideoLoader {
    /**
     * Loaded ads by ad id. An entry is added only on a successful load, set to null by destroyAd
     * and removed by dismissAd.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();
    /**
     * One flag serves every ad shown by this loader. It is reset at the start of each show and
     * read when the ad closes.
     */
    public boolean rewarded;
    public String logTag = StringDecoder.decode(new byte[]{}, 22);

    // Always reports a reward video as available.
    public boolean isAvailable(String... placementIds) {
        return true;
    }

    /**
     * Destroys the ad stored for this id, if there is one. Exceptions from the lookup or from
     * destroy are swallowed, so dismissAd still goes on to clean up the map.
     */
    public void destroyAd(AdInfo adInfo) {
        try {
            int adId = adInfo.getAdId();
            MMRewardVideoAd ad = ads.get(adId);
            if (ad != null) {
                // The entry is cleared before destroy, so a later showAd for this id takes the
                // no-ad error path instead of showing a destroyed ad.
                ads.put(adId, null);
                ad.destroy();
            }
        } catch (Exception e) {
        }
    }

    public void loadAd(AdInfo adInfo) {
        Activity activity = AdSdkManager.getInstance().getCurrentActivity();
        // Without a current activity no ad can be built, so the AdInfo gets an error and nothing
        // is loaded.
        if (activity == null) {
            String message = logTag + StringDecoder.decode(new byte[]{}, 171);
            AdLogger.logError(TextDecoder.decode(new byte[]{}, 162), message);
            adInfo.notifyError(TextDecoder.decode(new byte[]{}, 171), TextDecoder.decode(new byte[]{}, 39), "", "");
            return;
        }
        // The ad is built on the application context and uses the AdInfo's placement id.
        final MMAdRewardVideo ad = new MMAdRewardVideo(activity.getApplication(), adInfo.getPlacementId());

        String message = logTag + StringDecoder.decode(new byte[]{}, 235);
        AdLogger.logInfo(StringDecoder.decode(new byte[]{}, 67), message);

        // Portrait sizes of 1080 by 1920 are set first, along with a reward count of 5; the
        // orientation branch below overwrites the sizes.
        MMAdConfig mAdConfig = new MMAdConfig();
        mAdConfig.imageWidth = 1080;
        mAdConfig.imageHeight = 1920;
        mAdConfig.rewardCount = 5;
        mAdConfig.rewardName = StringDecoder.decode(new byte[]{}, 160);
        mAdConfig.userId = TextDecoder.decode(new byte[]{}, 239);

        // An orientation value of 0 counts as landscape and gives horizontal video with 1920 by
        // 1080 image and view sizes. Any other value gives vertical video at 1080 by 1920.
        boolean isLandscape = AppSettings.getInstance().getOrientation() == 0;
        if (isLandscape) {
            mAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            mAdConfig.imageWidth = 1920;
            mAdConfig.imageHeight = 1080;
            mAdConfig.viewHeight = 1080;
            mAdConfig.viewWidth = 1920;
        } else {
            mAdConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            mAdConfig.imageWidth = 1080;
            mAdConfig.imageHeight = 1920;
            mAdConfig.viewHeight = 1920;
            mAdConfig.viewWidth = 1080;
        }

        // The activity is passed so the SDK has an activity context for the reward video.
        mAdConfig.setRewardVideoActivity(activity);

        ad.load(mAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                // Logs all three error fields. The AdInfo receives the error code as its third
                // argument and the external code joined with the message as its fourth.
                String message = logTag + TextDecoder.decode(new byte[]{}, 237) + mmAdError.errorCode
                        + TextDecoder.decode(new byte[]{}, 124) + mmAdError.externalErrorCode
                        + TextDecoder.decode(new byte[]{}, 30) + mmAdError.errorMessage;
                AdLogger.logError(TextDecoder.decode(new byte[]{}, 21), message);
                adInfo.notifyLoadError(TextDecoder.decode(new byte[]{}, 39),
                        "",
                        "" + mmAdError.errorCode,
                        TextDecoder.decode(new byte[]{}, 90) + mmAdError.externalErrorCode
                                + StringDecoder.decode(new byte[]{}, 240) + mmAdError.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmAdRewardVideo) {
                String message = logTag + StringDecoder.decode(new byte[]{}, 203);
                AdLogger.logInfo(TextDecoder.decode(new byte[]{}, 136), message);
                // The ad is stored before notifyLoaded, so a showAd triggered by that notification
                // finds it in the map.
                ads.put(adInfo.getAdId(), mmAdRewardVideo);
                adInfo.markLoaded();
                adInfo.notifyLoaded();
            }
        });

    }

    public void showAd(AdInfo adInfo, ViewHost provider) {
        final MMRewardVideoAd ad = ads.get(adInfo.getAdId());
        // This uses getActivity, while loadAd uses getCurrentActivity.
        Activity activity = AdSdkManager.getInstance().getActivity();
        if (activity == null) {
            String message = logTag + StringDecoder.decode(new byte[]{}, 139);
            AdLogger.logError(StringDecoder.decode(new byte[]{}, 17), message);
            adInfo.notifyError(StringDecoder.decode(new byte[]{}, 246), TextDecoder.decode(new byte[]{}, 140), "", "");
            return;
        }
        if (ad != null) {
            // Cleared before each show so that a reward earned on an earlier ad does not carry
            // over to this one.
            rewarded = false;
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {

                @Override
                public void onAdShown(MMRewardVideoAd mmAdRewardVideo) {
                    String message = logTag + TextDecoder.decode(new byte[]{}, 197);
                    AdLogger.logInfo(TextDecoder.decode(new byte[]{}, 140), message);
                    adInfo.recordShow();
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd mmAdRewardVideo) {
                    String message = logTag + TextDecoder.decode(new byte[]{}, 88);
                    AdLogger.logInfo(StringDecoder.decode(new byte[]{}, 217), message);
                    // Either a completed video or an explicit reward callback is enough to count
                    // as rewarded.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd mmAdRewardVideo) {
                    String message = logTag + StringDecoder.decode(new byte[]{}, 77);
                    AdLogger.logInfo(StringDecoder.decode(new byte[]{}, 136), message);
                }

                @Override
                public void onAdClicked(MMRewardVideoAd mmAdRewardVideo) {
                    String message = logTag + TextDecoder.decode(new byte[]{}, 79);
                    AdLogger.logInfo(StringDecoder.decode(new byte[]{}, 146), message);
                    adInfo.recordClick();
                }

                @Override
                public void onAdClosed(MMRewardVideoAd mmAdRewardVideo) {
                    String message = logTag + StringDecoder.decode(new byte[]{}, 33);
                    AdLogger.logInfo(StringDecoder.decode(new byte[]{}, 73), message);
                    // Closing settles the outcome through dismissAd, which reads the rewarded flag
                    // set by the callbacks above.
                    dismissAd(adInfo);
                }

                @Override
                public void onAdReward(MMRewardVideoAd mmRewardVideo, MMAdReward mmAdReward) {
                    String message = logTag + TextDecoder.decode(new byte[]{}, 85);
                    AdLogger.logInfo(TextDecoder.decode(new byte[]{}, 143), message);
                    rewarded = true;
                }

                @Override
                public void onAdError(MMRewardVideoAd mmAdRewardVideo, MMAdError mmAdError) {
                    String message = logTag + StringDecoder.decode(new byte[]{}, 211) + mmAdError.errorCode
                            + TextDecoder.decode(new byte[]{}, 81) + mmAdError.externalErrorCode
                            + StringDecoder.decode(new byte[]{}, 111) + mmAdError.errorMessage;
                    AdLogger.logError(TextDecoder.decode(new byte[]{}, 229), message);
                    adInfo.notifyError(TextDecoder.decode(new byte[]{}, 243),
                            "",
                            "" + mmAdError.errorCode,
                            StringDecoder.decode(new byte[]{}, 151) + mmAdError.externalErrorCode
                                    + TextDecoder.decode(new byte[]{}, 99) + mmAdError.errorMessage);
                }
            });
            // Shown only after the listener is attached, so no callback from this show is missed.
            ad.showAd(activity);
        } else {
            // Reached when no ad was ever loaded for this id, the load failed, or the ad was
            // already dismissed.
            String message = logTag + StringDecoder.decode(new byte[]{}, 108);
            AdLogger.logError(TextDecoder.decode(new byte[]{}, 11), message);
            adInfo.notifyError(TextDecoder.decode(new byte[]{}, 52), StringDecoder.decode(new byte[]{}, 198), "", "");
        }
    }

    /**
     * Ends one shown ad. It reports success or failure from the rewarded flag, then releases the
     * AdInfo and frees the SDK ad. A null AdInfo does nothing.
     */
    public void dismissAd(AdInfo adInfo) {
        if (adInfo != null) {
            // For example, a user who closes the ad before it completes or grants a reward leaves
            // rewarded false, so the AdInfo gets an error instead of finish.
            if (rewarded) {
                adInfo.finish();
            } else {
                adInfo.notifyError(TextDecoder.decode(new byte[]{}, 213),
                        TextDecoder.decode(new byte[]{}, 26),
                        "", "");
            }
            String message = logTag + TextDecoder.decode(new byte[]{}, 52) + rewarded;

            AdLogger.logInfo(StringDecoder.decode(new byte[]{}, 159), message);
            adInfo.release();
            // destroyAd only sets the entry to null, so the loop below removes the key itself and
            // keeps the map from growing with dead ids.
            destroyAd(adInfo);
            if (ads != null && ads.size() > 0) {
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> it = ads.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, MMRewardVideoAd> item = it.next();
                    // The Integer key is unboxed and compared by value with the int ad id. Removal
                    // goes through the iterator so the map can be changed while it is being
                    // walked.
                    if (item.getKey() == adInfo.getAdId()) {
                        it.remove();
                    }
                }
            }
        }
    }

}
