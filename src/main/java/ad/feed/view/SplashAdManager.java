/*
 * Loads and shows a splash ad through the Xiaomi mediation SDK's MMAdSplash, and relays its
 * lifecycle to an AdInfo callback, or to static AdInfo.report events when no callback is set.
 * attach and restart store the callback and call loadSplash. loadSplash resolves an Activity,
 * builds a FrameLayout container, places it through a ViewHost or into an AdManager container,
 * configures MMAdConfig and starts loading. A missing Activity, and the SDK's dismiss, skip and
 * error events, all end in finish, which settles the callback and dismisses the container. One
 * shared instance keeps the callback, slot id and container between calls.
 */
package ad.feed.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import app.ads.manager.AdInfo;
import app.ads.manager.AdManager;
import app.ads.manager.AdRegistry;
import app.ads.manager.ViewHost;
import app.adsdk.internal.bridge.AdSdkManager;
import app.config.remote.AppSettings;
import app.cache.config.Logger2;
import app.core.base.cache.util.PopupController;
import ad.text.codec.impl.data.StringDecoder;
import ad.text.codec.impl.data.StringTable;

public class SplashAdManager {

    /**
     * Created lazily by getInstance, so every caller shares one callback, slot id and container,
     * and a later attach or restart replaces those of an earlier one.
     */
    public static SplashAdManager instance;

    /**
     * Replaced on every load that finds an Activity; finish passes it to PopupController.dismiss.
     */
    public FrameLayout container;
    /**
     * When null, every lifecycle event is reported through AdInfo.report with slotId instead.
     */
    public AdInfo callback;
    public String logTag = StringDecoder.decode(new byte[]{ }, 191);
    public String slotId;

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    /**
     * Passing the host makes loadSplash show the container through host.showView rather than
     * adding it to an AdManager container.
     */
    public void attach(AdInfo adInfo, ViewHost host) {
        this.callback = adInfo;
        this.loadSplash(adInfo.getAdUnitId(), host);
    }

    /**
     * With a callback, its registry entry is removed by ad key before onComplete; without one, a
     * CLOSE event is reported for slotId. The container is dismissed in both cases.
     */
    public final void finish() {
        if (callback != null) {
            AdRegistry.getInstance()
                    .remove(callback.getAdKey());
            callback.onComplete();
        } else {
            AdInfo.report(StringDecoder.decode(new byte[]{ }, 48), AdInfo.EventType.CLOSE, slotId);
        }

        PopupController.dismiss(container);
    }

    public final void loadSplash(String slot_id, ViewHost host) {
        this.slotId = slot_id;
        // The host's Activity is preferred; without a host, the SDK manager's current Activity is
        // used.
        final Activity activity = (host != null) ? host.getActivity() : AdSdkManager.getInstance().getCurrentActivity();
        // Without an Activity neither MMAdSplash nor the container can be built, so the error is
        // reported and the load ends through finish.
        if (activity == null) {
            if (callback != null) {
                callback.onError(StringTable.decode(new byte[]{ }, 196), StringTable.decode(new byte[]{ }, 142), "", "");
            } else {
                AdInfo.report(StringTable.decode(new byte[]{ }, 79), AdInfo.EventType.ERROR, slotId);
            }
            this.finish();
            return;
        }

        final String adInfoName = logTag
                + StringTable.decode(new byte[]{ }, 245) + slotId;
        Logger2.debug(StringDecoder.decode(new byte[]{ }, 226), adInfoName);

        MMAdSplash adPlacement = new MMAdSplash(activity, slotId);

        MMAdConfig adSplashConfig = new MMAdConfig();
        // Requests a portrait image, 1080 wide by 1920 tall.
        adSplashConfig.imageHeight = 1920;
        adSplashConfig.imageWidth = 1080;

        adSplashConfig.supportDeeplink = true;
        // Passed to the SDK as the splash load timeout.
        adSplashConfig.splashAdTimeOut = 6000;

        adSplashConfig.setSplashActivity(activity);
        
        // Built before the try so that finish has this container to dismiss even if placing it
        // throws.
        container = new FrameLayout(activity);
        // Any Throwable while placing the container is printed and swallowed. Loading still goes
        // ahead, though setSplashContainer and sloganColor may then not have been applied.
        try {
            if (host != null) {
                host.showView(container, StringTable.decode(new byte[]{ }, 219));
            } else {
                final View splash_top = AppSettings.getInstance().createSplashHeader(AdSdkManager.getInstance().getContext(), false);
                if (splash_top != null) {
                    // The header view fills the container and sits beneath whatever the SDK later
                    // adds to it.
                    container.addView(splash_top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                AdManager.getInstance()
                        .getContainer(StringDecoder.decode(new byte[]{ }, 131))
                        .addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            adSplashConfig.setSplashContainer(container);
            adSplashConfig.sloganColor = Color.WHITE;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        final String logPrefix = logTag
                + StringTable.decode(new byte[]{ }, 29);
        Logger2.info(StringTable.decode(new byte[]{ }, 46), logPrefix);
        // Show and click leave the splash in place; dismiss, skip and error close it through
        // finish.
        adPlacement.load(adSplashConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                final String adInfoName = logTag
                        + StringTable.decode(new byte[]{ }, 212);
                Logger2.info(StringDecoder.decode(new byte[]{ }, 34), adInfoName);

                // One SDK show event produces both onShow and onExposure, or two reports when
                // there is no callback.
                if (callback != null) {
                    callback.onShow();
                    callback.onExposure();
                } else {
                    AdInfo.report(StringDecoder.decode(new byte[]{ }, 13), AdInfo.EventType.SHOW, slotId);
                    AdInfo.report(StringDecoder.decode(new byte[]{ }, 187), AdInfo.EventType.EXPOSURE, slotId);
                }
            }

            @Override
            public void onAdDismissed() {
                final String adInfoName = logTag
                        + StringTable.decode(new byte[]{ }, 239);
                Logger2.info(StringDecoder.decode(new byte[]{ }, 175), adInfoName);

                // finish then calls onComplete as well, so a callback sees onClose followed by
                // onComplete.
                if (callback != null) {
                    callback.onClose();
                }
                SplashAdManager.this.finish();
            }

            @Override
            public void onAdSkip() {
                final String adInfoName = logTag
                        + StringDecoder.decode(new byte[]{ }, 125);
                Logger2.info(StringDecoder.decode(new byte[]{ }, 174), adInfoName);

                // A skip is handled exactly like a dismiss.
                if (callback != null) {
                    callback.onClose();
                }
                SplashAdManager.this.finish();
            }

            @Override
            public void onAdClicked() {
                final String adInfoName = logTag
                        + StringTable.decode(new byte[]{ }, 247);
                Logger2.info(StringDecoder.decode(new byte[]{ }, 228), adInfoName);

                if (callback != null) {
                    callback.onClick();
                } else {
                    AdInfo.report(StringTable.decode(new byte[]{ }, 121), AdInfo.EventType.CLICK, slotId);
                }
            }

            @Override
            public void onError(MMAdError mmAdError) {
                final String adInfoName = logTag
                        + StringTable.decode(new byte[]{ }, 2) + mmAdError.errorCode
                        + StringTable.decode(new byte[]{ }, 53) + mmAdError.externalErrorCode
                        + StringTable.decode(new byte[]{ }, 176) + mmAdError.errorMessage;
                Logger2.info(StringTable.decode(new byte[]{ }, 74), adInfoName);

                // The SDK errorCode is passed as a string in the third argument, and the external
                // code and message are joined in the fourth.
                if (callback != null) {
                    callback.onError(StringTable.decode(new byte[]{ }, 4), "",
                            String.valueOf(mmAdError.errorCode),
                            StringTable.decode(new byte[]{ }, 197) + mmAdError.externalErrorCode + StringTable.decode(new byte[]{ }, 60) + mmAdError.errorMessage);
                } else {
                    AdInfo.report(StringTable.decode(new byte[]{ }, 222), AdInfo.EventType.ERROR, slotId);
                }
                SplashAdManager.this.finish();
            }
        });

    }

    /**
     * Does nothing, so the container and callback stay until finish or the next load.
     */
    public void onDestroy(AdInfo adInfo) {
    }

    /**
     * Same as attach, but with no host, so the container goes into the AdManager container with
     * the splash header.
     */
    public void restart(AdInfo adInfo) {
        this.callback = adInfo;
        this.loadSplash(adInfo.getAdUnitId(), null);
    }

}
