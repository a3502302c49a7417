/*
 * Loads bottom-docked banner ads through MMAdBanner, one per slot id, and keeps each banner and
 * its container so they can be torn down later. init reads a width limit from the app config.
 * scheduleLoad posts loadBanner to the main handler after retryDelay. loadBanner builds a
 * container, hands it to the ViewHost, sizes the request and stores the banner and container by
 * slot id. A successful load shows the first returned ad; its show callback passes matching
 * pending slots to cacheAd, which tears down every banner and parks the ad in pendingSlots.
 */
package ad.feed.view;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import app.ads.manager.AdInfo;
import app.ads.manager.ViewHost;
import app.adsdk.internal.bridge.AdSdkManager;
import app.cache.config.AdConfig;
import app.core.base.cache.config.AdManagerFactory;
import app.cache.config.Logger2;
import app.cache.config.MainHandler;
import app.core.base.cache.util.DensityUtil;
import app.core.base.cache.util.PopupController;
import app.shared.text.codec.impl.StringCipher;
import app.shared.text.codec.impl.StringDecoder;

public class BannerAdManager {

    /**
     * Width cap passed to DensityUtil.getWidth; init sets it and clamps it to the config maximum,
     * so until init runs the default 0 is passed.
     */
    public int limit;

    /**
     * Banner per slot id, stored by loadBanner and removed by destroyAll, destroyBanner and
     * cacheAd.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();

    /**
     * Container handed to the host for each slot, removed through PopupController on teardown.
     */
    public SparseArray<FrameLayout> layouts = new SparseArray();
    /**
     * Ads parked by cacheAd; the show callback scans them and then clears the whole map.
     */
    public SparseArray<AdInfo> pendingSlots = new SparseArray<>();
    /**
     * Delay handed to MainHandler.postDelayed; it starts at 0, so a scheduled load is posted with
     * no wait unless the field is set.
     */
    public int retryDelay = 0;

    public static SparseArray getPendingSlots(BannerAdManager manager) {
        return manager.pendingSlots;
    }

    public static void showBanner(BannerAdManager manager, AdInfo ad, MMBannerAd bannerAd) {
        manager.showAd(ad, bannerAd);
    }

    /**
     * Only slots that have a banner entry are visited, so a container whose slot has no banner
     * stays attached.
     */
    public void destroyAll() {
        // iterate from the end, removal compacts the array
        for (int i = banners.size() - 1; i >= 0; i--) {
            int slotId = banners.keyAt(i);
            banners.remove(slotId);
            FrameLayout layout = layouts.get(slotId);
            if (layout != null) {
                PopupController.removeLayout(layout);
                layouts.remove(slotId);
            }
        }
    }

    /**
     * Clears one slot, including its pending entry; any exception, for example from a null ad, is
     * swallowed.
     */
    public void destroyBanner(AdInfo ad) {
        try {
            int slotId = ad.getSlotId();
            banners.remove(slotId);
            FrameLayout layout = layouts.get(slotId);
            if (layout != null) {
                PopupController.removeLayout(layout);
                layouts.remove(slotId);
            }
            pendingSlots.remove(slotId);
        } catch (Exception e) {

        }
    }

    public final void showAd(AdInfo ad, MMBannerAd adBanner) {
        // Dismissal and render failure both end with markDone; render failure first reports the
        // SDK error code and message.
        adBanner.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 147));
                ad.onClicked();
            }

            @Override
            public void onAdDismissed() {
                Logger2.logInfo(StringDecoder.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 113));

                ad.markDone();

            }

            @Override
            public void onAdRenderFail(int errorCode, String errorMessage) {
                Logger2.logError(StringCipher.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 95));
                ad.reportError(StringCipher.decode(new byte[]{}, 224), "", "" + errorCode, errorMessage);

                ad.markDone();

            }

            @Override
            public void onAdShow() {
                ad.onShown();
                // cacheAd puts back the same key it was given, so the map size stays the same
                // while this loop runs.
                for (int i = 0; i < pendingSlots.size(); i++) {
                    int key = pendingSlots.keyAt(i);
                    AdInfo pending = pendingSlots.get(key);
                    if (pending.getSlotId() == ad.getSlotId()) {
                        String msg = StringDecoder.decode(new byte[]{}, 63) + key;
                        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 194), msg);
                        cacheAd(pending);
                    }
                }
                // Cleared even when no pending entry matched this slot.
                pendingSlots.clear();
                ad.onAllShown();

            }
        });
    }

    public void releaseAd(AdInfo ad) {
        ad.release();
    }

    public void loadBanner(final AdInfo ad, final ViewHost host) {
        // Without an activity the error is reported and nothing is stored for the slot.
        Activity activity = host.getActivity();
        if (activity == null) {
            Logger2.logError(StringDecoder.decode(new byte[]{}, 96), StringCipher.decode(new byte[]{}, 5));
            ad.reportError(StringDecoder.decode(new byte[]{}, 119), StringCipher.decode(new byte[]{}, 177), "", "");
            return;
        }

        Logger2.logInfo(StringCipher.decode(new byte[]{}, 56), StringCipher.decode(new byte[]{}, 17));

        MMAdConfig config = new MMAdConfig();
        // Full-width, wrap-content container docked bottom centre, added to the host before the
        // load so the SDK renders into it.
        final FrameLayout fl = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        fl.setLayoutParams(layoutParams);

        host.showView(fl, StringDecoder.decode(new byte[]{}, 232));

        config.supportDeeplink = true;
        // Requested creative size stays 640x100 whatever the view size is.
        config.imageWidth = 640;
        config.imageHeight = 100;
        // banner height keeps a 54:360 ratio to its width
        int width = DensityUtil.getWidth(activity, limit);
        config.viewWidth = width;
        // Integer division truncates: width 720 gives 720*54/360 = 108, and 701 gives 37854/360 =
        // 105.
        config.viewHeight = width * 54 / 360;
        config.setBannerContainer(fl);
        config.setBannerActivity(activity);
        MMAdBanner bannerAd = new MMAdBanner(activity, ad.getAdUnitId());
        // onCreate is called before load on the same instance.
        bannerAd.onCreate();

        bannerAd.load(config, new MMAdBanner.BannerAdListener() {
            /**
             * 广告加载失败
             * @param error 错误信息
             */
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                String msg = StringDecoder.decode(new byte[]{}, 18) + error.errorCode +
                        StringCipher.decode(new byte[]{}, 39) + error.externalErrorCode
                        + StringDecoder.decode(new byte[]{}, 91) + error.errorMessage;
                Logger2.logError(StringCipher.decode(new byte[]{}, 62), msg);
                ad.reportError(StringCipher.decode(new byte[]{}, 51), "", "" + error.errorCode,
                        StringCipher.decode(new byte[]{}, 199) + error.externalErrorCode
                        + StringCipher.decode(new byte[]{}, 185) + error.errorMessage);
            }

            /**
             * 广告加载成功
             * @param nativeAdDataList 广告数据
             */
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> nativeAdDataList) {

                ad.onLoaded();
                // The ad is shown only if it is still loading after onLoaded; any other state is
                // reported as an error instead of being shown.
                if (ad.getState() == AdInfo.STATE_LOADING) {
                    // A null or empty list is reported as an error; only the first ad in the list
                    // is shown.
                    if (nativeAdDataList != null && nativeAdDataList.size() > 0) {
                        Logger2.logInfo(StringCipher.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 19));
                        showAd(ad, nativeAdDataList.get(0));
                    } else {
                        Logger2.logError(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 40));
                        ad.reportError(StringDecoder.decode(new byte[]{}, 44), StringCipher.decode(new byte[]{}, 137), "", "");
                    }
                } else {
                    ad.reportError(StringCipher.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 181), "", "");

                }
            }
        });
        // Stored once the load is issued, whether it later succeeds or not, so destroyBanner can
        // find it.
        banners.put(ad.getSlotId(), bannerAd);
        layouts.put(ad.getSlotId(), fl);
    }

    /**
     * The appId arguments are ignored and the result is always true; for example, a limit of 800
     * with a max of 600 becomes 600.
     */
    public boolean init(String... appId) {
        AdConfig appConfig = AdManagerFactory.createManager(AdSdkManager.getInstance().getApplication());
        limit = appConfig.getLimit();
        int max = appConfig.getMaxLimit();
        if (limit > max) {
            limit = max;
        }
        return true;
    }

    public void scheduleLoad(final AdInfo ad, final ViewHost host) {
        Logger2.logInfo(StringCipher.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 22));
        // Runs loadBanner on the main handler, since loadBanner creates views and calls into the
        // activity.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner(ad, host);
            }
        }, retryDelay);
    }

    public void cacheAd(AdInfo ad) {
        // Every slot is torn down first, even when ad is null.
        destroyAll();
        if (ad != null) {
            int slotId = ad.getSlotId();
            MMAdBanner bannerAd = banners.get(slotId);
            if (bannerAd != null) {
                banners.remove(ad.getSlotId());
            }
            // One entry per slot id; a second call for the same slot replaces the earlier AdInfo.
            pendingSlots.put(slotId, ad);
            ad.markDone();
        }
    }
}
