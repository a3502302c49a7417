package app.ads.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.mediation.adapter.AdAdapter;

import java.util.HashMap;

import app.cache.config.DeviceUtils;
import app.cache.config.Logger2;
import app.core.startup.PluginManager;
import app.sdk.ads.adapter.AdEventReporter;
import app.sdk.ads.adapter.Clock;

/**
 * The app's ad framework: started with the game's activity, it creates the ad adapter and hands it that activity, the
 * ad source and each ad request of the game. It is also the default host that ads are shown on: one overlay container
 * a tag over the activity's content. Events of every request come back through {@link #onAdEvent}.
 * As a plug-in of the start it starts on the game's activity (the first one created) once the SDK is started, with the
 * app id of the manifest's meta-data {@code ad_app_id}.
 */
public final class AdManager implements ViewHost, PluginManager.Plugin {
    public interface Listener {
        void onAdEvent(AdInfo adInfo, AdInfo.EventType type, String detail);
    }

    private static final AdManager INSTANCE = new AdManager();
    private final HashMap<String, FrameLayout> containers = new HashMap<>();
    private AdAdapter adapter;
    private Activity activity;
    private Listener listener;
    private Activity gameActivity;
    private boolean sdkStarted;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** The plug-in start: the game's activity and the ad service's app id. */
    public void start(Activity activity, String appId) {
        if (this.activity != activity) {
            containers.clear();
        }
        this.activity = activity;
        if (adapter == null) {
            adapter = new AdAdapter();
        }
        adapter.init(activity);
        adapter.loadAdSource(new Clock(appId));
    }

    @Override
    public void applicationAttachBaseContext(android.app.Application application) {
        gameActivity = null;
        sdkStarted = false;
    }

    @Override
    public void init() {
        sdkStarted = true;
        startOnGame();
    }

    @Override
    public void activityOnCreate(Activity activity) {
        if (gameActivity == null) {
            gameActivity = activity;
            startOnGame();
        }
    }

    @Override
    public void activityOnPause(Activity activity) {
        if (adapter != null && activity == this.activity) {
            pause();
        }
    }

    private void startOnGame() {
        if (sdkStarted && gameActivity != null) {
            start(gameActivity, DeviceUtils.getMetaDataString(gameActivity, "ad_app_id"));
        }
    }

    public AdEventReporter getAdapter() {
        return adapter;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load(AdInfo adInfo) {
        AdRegistry.getInstance().add(adInfo);
        adapter.loadAD(adInfo);
    }

    /** Loads again the request with this id (an ad view asks when tapped). */
    public void loadAd(int id) {
        AdInfo adInfo = AdRegistry.getInstance().findById(id);
        if (adInfo != null) {
            load(adInfo);
        }
    }

    public void open(AdInfo adInfo) {
        adapter.openAD(adInfo, this);
    }

    public void openSplash(AdInfo adInfo, String tag) {
        AdRegistry.getInstance().add(adInfo);
        adapter.openSplash(adInfo, tag);
    }

    public void close(AdInfo adInfo) {
        adapter.closeAD(adInfo);
    }

    public void timeOut(AdInfo adInfo) {
        adapter.clearTimeOutAd(adInfo);
    }

    public void pause() {
        adapter.onPause();
    }

    public void destroy() {
        adapter.onDestroy();
    }

    /** A native ad failed on screen: its request is closed. */
    public void notifyAdFinished(int position) {
        AdInfo adInfo = AdRegistry.getInstance().findById(position);
        if (adInfo != null) {
            close(adInfo);
        }
    }

    public void onAdEvent(AdInfo adInfo, AdInfo.EventType type, String detail) {
        Logger2.logInfo("AdManager", type + " " + (adInfo == null ? detail : adInfo.getType() + "#" + adInfo.getId()));
        if (adInfo != null) {
            JsActionRouter router = JsActionRouter.getInstance();
            if (type == AdInfo.EventType.LOAD) {
                router.registerListener(adInfo);
            } else if (type == AdInfo.EventType.SHOW) {
                router.showAd(adInfo);
            } else if (type == AdInfo.EventType.CLICK) {
                router.dispatchClick(adInfo);
            } else if (type == AdInfo.EventType.CLOSE || type == AdInfo.EventType.COMPLETE) {
                router.dispatchClose(adInfo);
            }
        }
        if (listener != null) {
            listener.onAdEvent(adInfo, type, detail);
        }
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    /** The overlay for this tag over the game's content, made on first use. */
    public ViewGroup getContainer(String tag) {
        FrameLayout container = containers.get(tag);
        if (container == null) {
            container = new FrameLayout(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(container, new FrameLayout.LayoutParams(-1, -1));
            containers.put(tag, container);
        }
        return container;
    }

    @Override
    public void showView(View view, String tag) {
        getContainer(tag).addView(view);
    }
}
