package ad.feed.view;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import app.ads.manager.AdInfo;
import app.ads.manager.ViewHost;
import app.adsdk.internal.bridge.AdSdkManager;
import app.core.base.cache.util.PopupController;

/**
 * Type-8 ads: a self-rendered ad. The load phase ({@link #load}) fetches native ad data from the mediation SDK; the open
 * phase ({@link #open}) draws it in a view made by {@link #renderer} on the host and hands that view to the SDK; the
 * close phase ({@link #close}) and the time-out ({@link #clearTimeout}) take it down.
 */
public class AdManager {
    /** Makes the view of a loaded ad; the ad views plug in here. */
    public interface Renderer {
        View render(Activity activity, AdInfo adInfo, MMFeedAd ad);
    }

    public static Renderer renderer = (activity, adInfo, ad) -> {
        TextView view = new TextView(activity);
        view.setText(ad.getTitle());
        return view;
    };

    public SparseArray<MMFeedAd> ads = new SparseArray<>();
    public SparseArray<View> views = new SparseArray<>();

    public boolean init(String... ids) {
        return true;
    }

    public void load(final AdInfo adInfo) {
        Activity activity = AdSdkManager.getInstance().getCurrentActivity();
        if (activity == null) {
            adInfo.reportError("", "no activity", "", "");
            return;
        }
        MMAdConfig config = new MMAdConfig();
        config.adCount = 1;
        config.setFeedActivity(activity);
        new MMAdFeed(activity, adInfo.getAdUnitId()).load(config, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError error) {
                adInfo.reportLoadError("", "", "" + error.errorCode, error.errorMessage);
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    adInfo.reportEmptyLoad("", "no ad");
                    return;
                }
                ads.put(adInfo.getId(), list.get(0));
                adInfo.markLoaded();
                adInfo.notifyLoaded();
            }
        });
    }

    public void open(final AdInfo adInfo, ViewHost host) {
        MMFeedAd ad = ads.get(adInfo.getId());
        Activity activity = host.getActivity();
        if (ad == null || activity == null) {
            adInfo.reportError("", ad == null ? "not loaded" : "no activity", "", "");
            return;
        }
        View view = renderer.render(activity, adInfo, ad);
        host.showView(view, adInfo.getType());
        views.put(adInfo.getId(), view);
        List<View> clickViews = new ArrayList<>();
        clickViews.add(view);
        ad.registerView(activity, (android.view.ViewGroup) view.getParent(), null, clickViews, clickViews, null,
                new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdClicked(MMFeedAd feedAd) {
                        adInfo.markClicked();
                    }

                    @Override
                    public void onAdShown(MMFeedAd feedAd) {
                        adInfo.markShown();
                    }

                    @Override
                    public void onAdError(MMFeedAd feedAd, MMAdError error) {
                        adInfo.reportError("", "", "" + error.errorCode, error.errorMessage);
                    }
                }, null);
    }

    public void close(AdInfo adInfo) {
        int id = adInfo.getId();
        MMFeedAd ad = ads.get(id);
        View view = views.get(id);
        if (ad == null && view == null) {
            return;
        }
        if (ad != null) {
            ad.destroy();
        }
        PopupController.removeLayout(view);
        ads.remove(id);
        views.remove(id);
        adInfo.markClosed();
    }

    public void clearTimeout(AdInfo adInfo) {
        close(adInfo);
    }
}
