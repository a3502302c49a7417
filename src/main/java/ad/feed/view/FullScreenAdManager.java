/*
 * Loads, caches and shows full-screen interstitial ads through the mediation SDK, one per AdInfo
 * id. loadAd builds an orientation-dependent config against the current activity and, on success,
 * stores the returned ad in the ads map under the info's id. showAd looks the ad up there,
 * attaches an interaction listener and shows it half a second later on the main handler. The ad
 * leaves the map when it closes or fails to render, or through destroyAd, and the shared
 * shouldReload flag ties a completed show to a reload request on close.
 */
package ad.feed.view;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import app.ads.manager.AdInfo;
import app.ads.manager.AdRegistry;
import app.ads.manager.ViewHost;
import app.sdk.core.cache.config.AdLogger;
import app.cache.config.MainHandler;
import app.adsdk.internal.bridge.AdSdkManager;
import app.config.remote.AppSettings;
import app.util.strings.decoder.impl.StringDecoder;
import app.util.strings.decoder.impl.TextDecoder;

public class FullScreenAdManager {
    /**
     * Keyed by AdInfo id, so an id holds at most one loaded ad; a later successful load for the
     * same id replaces the earlier entry.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();
    /**
     * One flag for the whole manager, not one per ad: showAd clears it, onAdShown sets it and
     * onAdClosed reads it.
     */
    public boolean shouldReload;

    /**
     * Starts an asynchronous load; callers learn of success only through markLoaded and
     * notifyListeners in the listener below, never from this method.
     */
    public void loadAd(final AdInfo info) {
        String message = StringDecoder.decode(new byte[]{}, 8) + info.getId();
        AdLogger.log(TextDecoder.decode(new byte[]{}, 155), message);

        Activity activity = AdSdkManager.getInstance().getCurrentActivity();
        // With no current activity, no SDK object is created; the failure is reported at once.
        if (activity == null) {
            AdLogger.logError(TextDecoder.decode(new byte[]{}, 175), StringDecoder.decode(new byte[]{}, 159));
            info.reportFailure(StringDecoder.decode(new byte[]{}, 104), TextDecoder.decode(new byte[]{}, 208), "", "");
            return;
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.setInsertActivity(activity);
        // Orientation mode 0 selects horizontal, with 1920 wide by 1080 tall for both image and
        // view; any other mode swaps these to 1080 wide by 1920 tall.
        boolean landscape = AppSettings.getInstance().getOrientationMode() == 0;
        if (landscape) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            // vertical orientation mode
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }
        // Built from the application context and the info's ad unit id, and onCreate is called on
        // it before load.
        MMAdFullScreenInterstitial mmFullScreenInterstitial = new MMAdFullScreenInterstitial(AdSdkManager.getInstance().getApplication(), info.getAdUnitId());
        mmFullScreenInterstitial.onCreate();

        mmFullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                String message = StringDecoder.decode(new byte[]{}, 13) + mmAdError.errorCode + StringDecoder.decode(new byte[]{}, 135) + mmAdError.toString() + StringDecoder.decode(new byte[]{}, 226) + mmAdError.errorMessage;
                AdLogger.log(StringDecoder.decode(new byte[]{}, 42), message);
                // The SDK error code goes in the third argument, and the external code joined with
                // the message goes in the fourth; nothing is stored in ads.
                info.reportLoadError(TextDecoder.decode(new byte[]{}, 132), "",
                        "" + mmAdError.errorCode, StringDecoder.decode(new byte[]{}, 24) + mmAdError.externalErrorCode + StringDecoder.decode(new byte[]{}, 201) + mmAdError.errorMessage);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(final MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                String message = TextDecoder.decode(new byte[]{}, 150) + info.getId();
                AdLogger.log(TextDecoder.decode(new byte[]{}, 62), message);
                // The entry is stored before listeners are notified, so a listener that calls
                // showAd straight away finds the ad.
                ads.put(info.getId(), mmFullScreenInterstitialAd);
                info.markLoaded();
                info.notifyListeners();

            }
        });

    }

    /**
     * Shows the ad cached for this info's id in the host's activity; with no host activity or no
     * cached ad, failure is reported and nothing is shown.
     */
    public void showAd(final AdInfo info, final ViewHost host) {
        String message = StringDecoder.decode(new byte[]{}, 190) + info.getId();
        AdLogger.log(StringDecoder.decode(new byte[]{}, 168), message);
        final MMFullScreenInterstitialAd ad = ads.get(info.getId());
        if (host.getActivity() == null) {
            AdLogger.log(TextDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 113));
            info.reportFailure(TextDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 115), "", "");
            return;
        }
        if (ad == null || host.getActivity() == null) {
            AdLogger.log(TextDecoder.decode(new byte[]{}, 110), TextDecoder.decode(new byte[]{}, 68));
            info.reportFailure(TextDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 130), "", "");
            return;
        }
        // Cleared before showing, so a close that arrives without a preceding onAdShown schedules
        // no reload.
        this.shouldReload = false;

        ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                AdLogger.log(StringDecoder.decode(new byte[]{}, 12), TextDecoder.decode(new byte[]{}, 162));
                info.markClicked();
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                AdLogger.log(StringDecoder.decode(new byte[]{}, 181), TextDecoder.decode(new byte[]{}, 254));
                // Only a close that follows onAdShown schedules a reload; markClosed and the
                // cleanup below run in every case.
                if (shouldReload) {
                    info.scheduleReload();
                }
                info.markClosed();
                // Once the entry is removed and the ad destroyed, this id cannot be shown again
                // until loadAd stores a new ad.
                ads.remove(info.getId());
                mmFullScreenInterstitialAd.onDestroy();
            }

            @Override
            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                String message = TextDecoder.decode(new byte[]{}, 131) + info.getId();
                AdLogger.log(StringDecoder.decode(new byte[]{}, 186), message);
                shouldReload = true;
                info.markShown();
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int errorCode, String errorMessage) {
                String message = StringDecoder.decode(new byte[]{}, 12) + errorCode + TextDecoder.decode(new byte[]{}, 10) + errorMessage;
                AdLogger.log(TextDecoder.decode(new byte[]{}, 52), message);
                // A render failure drops and destroys the ad as a close does, but it neither calls
                // markClosed nor schedules a reload.
                info.reportFailure(TextDecoder.decode(new byte[]{}, 30), "", "" + errorCode, errorMessage);

                ads.remove(info.getId());
                mmFullScreenInterstitialAd.onDestroy();
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                AdLogger.log(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 141));
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                AdLogger.log(TextDecoder.decode(new byte[]{}, 85), TextDecoder.decode(new byte[]{}, 210));
            }
        });

        // Show the ad after a short delay.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // host.getActivity() is read when this runs, 500 ms after showAd has returned, not
                // at the moment showAd was called.
                ad.showAd(host.getActivity());
            }
        }, 500L);
    }

    /**
     * Removes and destroys the cached ad for the info's id; any exception, including the one
     * raised when the id has no ad, is swallowed here.
     */
    public void destroyAd(AdInfo info) {
        try {
            int id = info.getId();
            MMFullScreenInterstitialAd ad = ads.get(id);
            ads.remove(id);
            ad.onDestroy();
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Ignores null; otherwise marks the info closed, destroys the cached ad if one exists, and
     * asks AdRegistry to load again by getKey rather than by the id that indexes ads.
     */
    public void reloadAd(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        adInfo.markClosed();
        final MMFullScreenInterstitialAd ad = ads.get(adInfo.getId());
        if (ad != null) {
            ad.onDestroy();
        }
        AdRegistry.getInstance().requestLoad(adInfo.getKey());
    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean hasPermissions(String... permissions) {
        return true;
    }
}
