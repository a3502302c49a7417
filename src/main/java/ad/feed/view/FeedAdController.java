/*
 * Loads one feed ad at a time for an AdInfo through the mediation SDK, keeps per-ad state keyed by
 * AdInfo.getId() in three sparse arrays, and tears that state down again. loadFeedAd starts a
 * request. On success, its FeedAdLoadListener stores the holder in adHolders and calls bindAdView,
 * which puts the card in adLayouts and shows it. Register callbacks later reach registerAdViews
 * through the static helpers, and currentPosition makes sure each ad id is registered only once
 * until destroyAd resets it. destroyAd frees the SDK ad and its holder, while removeAdView drops
 * the layout and the other entries.
 */
package ad.feed.view;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import ad.banner.json.AdCardView;
import app.ads.manager.AdInfo;
import app.ads.manager.AdManager;
import app.ads.sdk.banner.AdSession;
import app.ads.sdk.manager.AdRequest;
import app.core.ads.holder.AdInfoHolder;
import app.adsdk.internal.bridge.AdSdkManager;
import app.cache.config.AdConfig;
import app.core.base.cache.config.AdManagerFactory;
import app.cache.config.Logger2;
import app.core.base.cache.util.PopupController;
import app.strings.internal.text.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class FeedAdController {
    /**
     * Id of the ad whose views were last registered; -2 means none, so any ad id other than -2
     * will trigger registration.
     */
    public int currentPosition = -2;
    /**
     * Keyed by ad id; the code here only ever removes entries from it, in removeAdView.
     */
    public SparseArray<Integer> pendingIds = new SparseArray<>();
    /**
     * SDK ad holders keyed by ad id, filled by the load listener and cleared by destroyAd or
     * removeAdView.
     */
    public SparseArray<AdInfoHolder> adHolders = new SparseArray<>();
    /**
     * Card views keyed by ad id, filled by bindAdView and looked up by removeAdView.
     */
    public SparseArray<FrameLayout> adLayouts = new SparseArray<>();
    /**
     * Ad height set by initHeight, capped at the configured maximum.
     */
    public int maxHeight;

    /**
     * These static accessors let the register callbacks read and set currentPosition; the setter
     * returns the value it stored.
     */
    public static int setCurrentPosition(FeedAdController controller, int position) {
        controller.currentPosition = position;
        return position;
    }

    /**
     * Forwards to registerAdViews so the callbacks can start view registration from outside the
     * instance.
     */
    public static void registerViews(FeedAdController controller, Activity activity, AdInfo adInfo, AdInfoHolder adInfoHolder, ViewGroup viewGroup, List list, FrameLayout.LayoutParams layoutParams) {
        controller.registerAdViews(activity, adInfo, adInfoHolder, viewGroup, list, layoutParams);
    }

    public static int getCurrentPosition(FeedAdController controller) {
        return controller.currentPosition;
    }

    public static SparseArray getAdHolders(FeedAdController controller) {
        return controller.adHolders;
    }

    /**
     * Gets the current activity from the SDK bridge; without one, the ad is reported as an error
     * and nothing is loaded. Otherwise it asks for exactly one ad (adCount 1) and hands the result
     * to a new FeedAdLoadListener bound to this controller, the ad and that activity.
     */
    public void loadFeedAd(AdInfo adInfo) {
        Activity activity = AdSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 130));
            adInfo.reportError(StringDecoder.decode(new byte[]{}, 19), StringDecoder2.decode(new byte[]{}, 104), "", "");
        } else {
            MMAdFeed feed = new MMAdFeed(activity, adInfo.getAdUnitId());
            MMAdConfig config = new MMAdConfig();
            config.adCount = 1;
            config.setFeedActivity(activity);
            feed.load(config, new FeedAdLoadListener(this, adInfo, activity));
        }
    }

    /**
     * Showing starts a fresh load; the card is only drawn later, once the load listener succeeds.
     */
    public void onAdDisplay(AdInfo adInfo) {
        loadFeedAd(adInfo);
    }

    public void removeAdView(AdInfo adInfo) {
        // Any exception thrown while removing is swallowed, so callers never see a failure from
        // this method.
        try {
            int id = adInfo.getId();
            this.pendingIds.remove(id);
            this.adHolders.remove(id);
            FrameLayout layout = this.adLayouts.get(id);
            // If the layout has no parent, its entry stays in adLayouts, while the id is still
            // removed from pendingIds and adHolders.
            if (layout != null && layout.getParent() != null) {
                PopupController.removeLayout(layout);
                this.adLayouts.remove(id);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the height and its maximum from the app config and keeps the smaller one, so height
     * 500 with a maximum of 400 gives maxHeight 400. It always returns true.
     */
    public boolean initHeight(String... args) {
        AdConfig config = AdManagerFactory.create(AdSdkManager.getInstance().getApplication());
        this.maxHeight = config.getHeight();
        int maxAllowed = config.getMaxHeight();
        if (this.maxHeight > maxAllowed) {
            this.maxHeight = maxAllowed;
        }
        if (this.maxHeight > maxAllowed) {
            int h = maxAllowed * 9 / 10;
        } else {
            int h2 = this.maxHeight * 9 / 10;
        }
        return true;
    }

    /** Draws the loaded ad as a native card on the game's activity; {@link #removeAdView} takes it off. */
    public void bindAdView(AdInfo adInfo, AdInfoHolder adInfoHolder) {
        // Copies the holder's title, description, button text, image URLs, video view, logo and
        // simple register callback into a session that is passed to the card.
        AdSession session = new AdSession(new AdRequest(adInfo, 0, adInfo.getParams()));
        session.title = adInfoHolder.getTitle();
        session.desc = adInfoHolder.getDescription();
        session.buttonText = adInfoHolder.getCtaText();
        session.imageUrls = adInfoHolder.getImageUrls();
        session.mediaView = adInfoHolder.getVideoView();
        session.bitmap = adInfoHolder.getLogo();
        session.register = adInfoHolder.getSimpleRegisterCallback();
        AdCardView card = new AdCardView(AdManager.getInstance().getActivity(), session);
        // The card is stored before it is shown, so removeAdView can find it by ad id.
        this.adLayouts.put(adInfo.getId(), card);
        card.showAd(AdManager.getInstance());
    }

    /**
     * Matches the ad's action against four known names, first by hashCode in the switch and then
     * by equals, because different strings can share a hash. Any match starts loadFeedAd and
     * anything else does nothing. The action must be non-null, since hashCode is called on it
     * directly.
     */
    public void dispatchAction(AdInfo adInfo) {
        String action = adInfo.getAction();
        int index = -1;
        switch (action.hashCode()) {
            case -2143881299:
                if (action.equals(StringDecoder.decode(new byte[]{}, 150))) {
                    index = 0;
                    break;
                }
                break;
            case -1733298371:
                if (action.equals(StringDecoder.decode(new byte[]{}, 127))) {
                    index = 1;
                    break;
                }
                break;
            case -1643404568:
                if (action.equals(StringDecoder2.decode(new byte[]{}, 153))) {
                    index = 2;
                    break;
                }
                break;
            case 108417:
                if (action.equals(StringDecoder.decode(new byte[]{}, 28))) {
                    index = 3;
                    break;
                }
                break;
        }
        if (index == 0 || index == 1 || index == 2 || index == 3) {
            loadFeedAd(adInfo);
        }
    }

    /**
     * Releases the SDK ad held for this id and forgets its holder, but leaves the card in
     * adLayouts for removeAdView. A null adInfo only logs.
     */
    public void destroyAd(AdInfo adInfo) {
        Logger2.logDebug(StringDecoder.decode(new byte[]{}, 255), StringDecoder2.decode(new byte[]{}, 150));
        if (adInfo != null) {
            // the next ad at this position registers its views again
            if (this.currentPosition == adInfo.getId()) {
                this.currentPosition = -2;
            }
            AdInfoHolder adInfoHolder = this.adHolders.get(adInfo.getId());
            if (adInfoHolder != null) {
                // The cast holds because the load listener stores an MMFeedAd in each holder it
                // builds.
                MMFeedAd feedAd = (MMFeedAd) adInfoHolder.getAd();
                if (feedAd != null) {
                    feedAd.destroy();
                }
                this.adHolders.remove(adInfo.getId());
            }
        }
    }

    /**
     * Behaves exactly like destroyAd.
     */
    public void releaseAd(AdInfo adInfo) {
        destroyAd(adInfo);
    }

    public final void registerAdViews(Activity activity, AdInfo adInfo, AdInfoHolder adInfoHolder, ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams) {
        Logger2.logError(StringDecoder2.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 49));
        // The container is both the ad's view and its only click target, while list goes to the
        // SDK as its separate view list.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(viewGroup);
        ((MMFeedAd) adInfoHolder.getAd()).registerView(activity, viewGroup, viewGroup, clickViews, list, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdClicked(MMFeedAd ad) {
                // Clicks and impressions are recorded on adInfo; the log lines carry no other
                // effect.
                adInfo.markClicked();
                Logger2.logDebug(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 66));
            }

            @Override
            public void onAdShown(MMFeedAd ad) {
                adInfo.markShown();
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 164));
            }

            @Override
            public void onAdError(MMFeedAd ad, MMAdError error) {
                String message = StringDecoder2.decode(new byte[]{}, 78) + error.errorCode + StringDecoder2.decode(new byte[]{}, 73) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 16) + error.errorMessage;
                Logger2.logDebug(StringDecoder2.decode(new byte[]{}, 215), message);
                // The SDK's external code and message are folded into the detail text, and the
                // main error code is passed on its own.
                adInfo.reportError(StringDecoder2.decode(new byte[]{}, 145), "", String.valueOf(error.errorCode), StringDecoder.decode(new byte[]{}, 163) + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 77) + error.errorMessage);
                // After a render error, the ad's position is reported to AdManager as finished.
                AdManager.getInstance().notifyAdFinished(adInfo.getPosition());
            }
        }, new MMFeedAd.FeedAdVideoListener() {
            // Progress updates are ignored.
            @Override
            public void onProgressUpdate(long current, long duration) {
            }

            @Override
            public void onVideoPause() {
                // Each video event is forwarded only when the holder has a listener; without one
                // the event is dropped.
                if (adInfoHolder.getListener() != null) {
                    adInfoHolder.getListener().onVideoAdPaused();
                }
            }

            @Override
            public void onVideoStart() {
                if (adInfoHolder.getListener() != null) {
                    adInfoHolder.getListener().onVideoAdStartPlay();
                }
            }

            @Override
            public void onVideoError(MMAdError error) {
                if (adInfoHolder.getListener() != null) {
                    // The forwarded message is a fixed prefix followed by the SDK's error message.
                    adInfoHolder.getListener().onVideoAdError(error.errorCode, StringDecoder.decode(new byte[]{}, 115) + error.errorMessage);
                }
            }

            @Override
            public void onVideoCompleted() {
                if (adInfoHolder.getListener() != null) {
                    adInfoHolder.getListener().onVideoAdComplete();
                }
            }

            @Override
            public void onVideoResume() {
                if (adInfoHolder.getListener() != null) {
                    adInfoHolder.getListener().onVideoAdContinuePlay();
                }
            }

            @Override
            public void onVideoLoaded(int duration) {
                if (adInfoHolder.getListener() != null) {
                    adInfoHolder.getListener().onVideoLoad();
                }
            }
        });
    }
}
