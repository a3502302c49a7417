/*
 * Robolectric tests of the ad mediation flow. They cover AdAdapter and AdManager opening splash
 * and native ads, AdController holding loads until the SDK is up, JsActionRouter picking which
 * listener hears an ad's events, and AdBridge's config lookups. Most tests build an AdTestRig;
 * with false, the SDK is not yet initialized when the first request comes in. The rig's events
 * list records callbacks as "KIND#id", and idle(ms) lets posted start-up, loading and timed
 * display work run. AdManager, AdRegistry, AdController and the router are singletons, so each
 * test reads its results by its own ad id (11 to 16) or container tag.
 */
package com.ads.mediation.adapter;

import static ad.feed.view.AdTestRig.ad;
import static ad.feed.view.AdTestRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.bridge.AdBridge;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.banner.json.AdCardView;
import ad.feed.view.AdTestRig;
import ad.feed.view.MiMoSdkInitHelper;
import ad.feed.view.AdController;
import app.ads.manager.AdInfo;
import app.ads.manager.AdManager;
import app.ads.manager.AdRegistry;
import app.ads.manager.CallPayload;
import app.ads.manager.JsActionRouter;
import app.ads.sdk.manager.AdRequest;
import app.adsdk.internal.bridge.AdSdkManager;
import app.core.startup.PluginManager;
import host.game.GameActivity;
import sdk.protocol.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class AdAdapterTest {
    // The splash tag is a hidden string; the stand-in decoders make every hidden string "".
    private static final String SPLASH_TAG = "";

    @Test
    public void splashAskedBeforeTheSdkStartsStartsItThenShowsAndCompletes() {
        AdTestRig rig = new AdTestRig(false);
        AdAdapter adapter = new AdAdapter();
        adapter.init(rig.activity);
        // Registering the request in AdRegistry lets the end of the test check that completion
        // removed it, looked up as "key11".
        AdInfo ad = ad(11, "splash-unit");
        AdRegistry.getInstance().add(ad);
        adapter.openSplash(ad, SPLASH_TAG);
        // The SDK start is posted and not run inline, so right after openSplash the SDK is still
        // down.
        assertFalse(MiMoSdkInitHelper.getInstance().isInitialized());
        idle(0);
        assertTrue(MiMoSdkInitHelper.getInstance().isInitialized()); // started with the request's key as app id
        // After idle(0) the splash view sits in the container for its tag. Idling for
        // MMAdSplash.SHOW_MS then lets the display time run out, which closes and completes the ad
        // and empties the container.
        ViewGroup container = AdManager.getInstance().getContainer(SPLASH_TAG);
        assertEquals(1, container.getChildCount());
        idle(MMAdSplash.SHOW_MS);
        // The order matters: exposure follows show, and COMPLETE comes last, after CLOSE.
        assertEquals(Arrays.asList("SHOW#11", "EXPOSURE#11", "CLOSE#11", "COMPLETE#11"), rig.events);
        assertEquals(0, container.getChildCount());
        assertNull(AdRegistry.getInstance().find("key11"));
    }

    @Test
    public void theStartHandsTheGamesActivityToTheAdFrameworkOnceConsentIsStored() {
        AdTestRig.reset();
        Application app = RuntimeEnvironment.getApplication();
        // The consent flag has to be stored before PluginManager.init. The game activity created
        // next is then the one AdManager and AdSdkManager hold.
        AppSettings.getInstance(app).setFlag();
        PluginManager.getInstance().init();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle(0);
        assertSame(game, AdManager.getInstance().getActivity());
        assertSame(game, AdSdkManager.getInstance().getCurrentActivity());
        assertTrue(MiMoSdkInitHelper.getInstance().isInitialized()); // with the manifest's ad app id
        // Because the framework now holds the game activity, a splash opened straight through
        // AdManager shows in its container after one idle.
        AdManager.getInstance().openSplash(ad(16, "splash-unit"), SPLASH_TAG);
        idle(0);
        assertEquals(1, AdManager.getInstance().getContainer(SPLASH_TAG).getChildCount());
    }

    @Test
    public void splashThatFailsStillCompletesTheRequest() {
        AdTestRig rig = new AdTestRig(true);
        // Here the splash fails, yet COMPLETE still follows ERROR, so the request is always ended,
        // and no view is added.
        AdManager.getInstance().openSplash(ad(12, ""), SPLASH_TAG);
        idle(0);
        assertEquals(Arrays.asList("ERROR#12", "COMPLETE#12"), rig.events);
        assertEquals(0, AdManager.getInstance().getContainer(SPLASH_TAG).getChildCount());
    }

    @Test
    public void requestsMadeBeforeTheSdkIsUpAreQueuedAndReplayedOnce() {
        AdTestRig rig = new AdTestRig(false);
        // start with an uninitialized rig posts the SDK start, so a load made now is parked in
        // pendingAds under the id as the string "13".
        AdManager.getInstance().start(rig.activity, "app-1");
        AdInfo ad = ad(13, "u");
        AdManager.getInstance().load(ad);
        AdController controller = AdController.getInstance();
        assertEquals(ad, controller.pendingAds.get("13"));
        idle(0);
        assertTrue(MiMoSdkInitHelper.getInstance().isInitialized());
        // Once the start has run, the parked request is replayed and removed, so the map is empty
        // and it cannot be replayed a second time.
        assertTrue(controller.pendingAds.isEmpty());
    }

    @Test
    public void splashTagThatIsNotTheSplashShowsANativeCardOnTheGameUntilTheGameClosesIt() {
        AdTestRig rig = new AdTestRig(true);
        AdInfo ad = ad(14, "feed-unit");
        // the compact card needs no image; the full card draws the title on a hidden colour (BannerAdView.setAdLogo)
        ad.getParams().put(AdRequest.KEY_LAYOUT_TYPE, "9");
        // Any tag other than the splash tag makes openSplash take the native path: the ad gets a
        // holder, and a card is kept in feedController.adLayouts under its id.
        AdManager.getInstance().openSplash(ad, "native");
        idle(0);
        assertNotNull(ad.getHolder());
        View card = AdController.getInstance().feedController.adLayouts.get(14);
        assertTrue(card instanceof AdCardView);
        // The card sits two levels under the activity's content view, so it is drawn over the
        // game.
        assertSame(rig.activity.findViewById(android.R.id.content), card.getParent().getParent());
        // close only detaches the card: the events stay LOAD and SHOW, with no CLOSE or COMPLETE.
        AdManager.getInstance().close(ad);
        assertNull(card.getParent());
        assertEquals(Arrays.asList("LOAD#14", "SHOW#14"), rig.events);
    }

    @Test
    public void routerPrefersTheListenerOfTheAdIdOnceThenThePagesListener() {
        AdTestRig rig = new AdTestRig(true);
        List<String> calls = new ArrayList<>();
        JsActionRouter router = JsActionRouter.getInstance();
        // The router is a singleton, so clearing listenersById keeps listeners from other tests
        // out; the entries for "page" are overwritten here.
        router.listenersById.clear();
        router.listenersById.put(15, listener("byId", calls));
        router.actionListeners.put("page", listener("byPage", calls));
        router.pageLifecycles.put("page", new JsActionRouter.PageLifecycle() {
            public void onPageCall(AdInfo adInfo, CallPayload callData) { calls.add("call " + callData.getToken()); }
            public void onPageResumed() { calls.add("resumed"); }
            public void onPageClosed(AdInfo adInfo) { calls.add("closed"); }
        });
        AdInfo ad = ad(15, "u");
        // Expected trace: ready goes to the listener for id 15, which is then used up, so shown,
        // clicked and closed go to the page's listener. callPage and resumePage reach the page
        // lifecycle.
        ad.notifyLoaded();
        ad.onShown();
        ad.onClicked();
        ad.onClose();
        // The token "t1" comes back in the lifecycle's call entry as "call t1".
        router.callPage(ad, new CallPayload("page", "t1", "", ""));
        router.resumePage("page");
        assertEquals(Arrays.asList("byId ready", "byPage shown", "byPage clicked", "byPage closed", "call t1", "resumed"),
                calls);
    }

    /**
     * Each callback records the listener's name and the event, so a single list shows which
     * listener got which event.
     */
    private static JsActionRouter.ActionListener listener(String name, List<String> calls) {
        return new JsActionRouter.ActionListener() {
            public void onCall(AdInfo adInfo, CallPayload callData) { calls.add(name + " call"); }
            public void onReady(AdInfo adInfo) { calls.add(name + " ready"); }
            public void onShown(AdInfo adInfo) { calls.add(name + " shown"); }
            public void onClosed(AdInfo adInfo) { calls.add(name + " closed"); }
            public void onClicked(AdInfo adInfo) { calls.add(name + " clicked"); }
        };
    }

    @Test
    public void nativeConfigIsEmptyWithoutTheNativeLayer() {
        new AdTestRig(true);
        // Without the native layer both lookups give an empty string, neither null nor an
        // exception.
        assertEquals("", AdBridge.requestConfig("k"));
        assertEquals("", AdBridge.getConfigValue("k"));
    }
}
