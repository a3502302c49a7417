/*
 * Drives each ad format (feed, splash, banner, full-screen, reward video and self-rendered)
 * through the same entry points the controller uses, on an AdTestRig that records every event the
 * AdManager listener reports as "TYPE#id". Each test builds a fresh rig, which resets the static
 * singletons, then loads an ad and drains the main looper with idle so that work posted there runs
 * before anything is shown or asserted. It then clicks views that findText locates by their
 * visible text and compares the exact sequence of events. The order of calls matters: load, idle,
 * register or show, then click or close.
 */
package ad.feed.view;

import static ad.feed.view.AdTestRig.ad;
import static ad.feed.view.AdTestRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ads.manager.AdInfo;
import app.ads.manager.AdManager;
import app.core.ads.holder.AdInfoHolder;

/**
 * The ad formats, each called as the controller calls it (the controller's type routing compares with hidden strings,
 * so the framework's requests reach no format by type here), on the mediation SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {

    /**
     * Depth-first, pre-order search that returns the first TextView whose text starts with prefix,
     * or null if there is none. The root is checked before its children and earlier children
     * before later ones, so the first match in layout order wins. The tests use it both to click
     * views and, with assertNull, to prove that a closed ad's view is gone.
     */
    private static View findText(View root, String prefix) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void feedAdHandsItsDataToTheHostThenCountsShowAndClickOnTheHostsViews() {
        AdTestRig rig = new AdTestRig(true);
        AdInfo ad = ad(1, "feed-unit");
        // The rig was built with true, so the SDK is already started and this load goes straight
        // to it; the idle that follows lets its answer fill in the holder.
        rig.controller().feedController.loadFeedAd(ad);
        idle(0);
        AdInfoHolder holder = ad.getHolder();
        assertEquals("Ad feed-unit", holder.getTitle());
        assertEquals("Ad feed-unit", holder.getDescription()); // empty description falls back to the title
        assertNotNull(holder.getLogo()); // the SDK has no logo: the app's own
        FrameLayout container = new FrameLayout(rig.activity);
        View button = new View(rig.activity);
        // Registering the container, with the button as its click view, connects the ad to the
        // host's views; the idle afterwards runs whatever the registration posted before the first
        // click.
        holder.getSimpleRegisterCallback().registerAd(container, Collections.singletonList(button), null);
        idle(0);
        container.performClick();
        ad.getCloseCallback().nativeClose();
        // Only one CLICK#1 ends up in the events, so the click after nativeClose reaches nothing.
        container.performClick(); // destroyed: no more clicks
        // the native card that the framework made reports that it has no image to draw
        assertEquals(Arrays.asList("LOAD#1", "ERROR#1", "SHOW#1", "CLICK#1"), rig.events);
        // nativeClose also drops the holder that was kept in adHolders under the ad id.
        assertNull(rig.controller().feedController.adHolders.get(1));
    }

    @Test
    public void sdkStartThatFailedAnswersItsRetry() {
        // Not started here, so the two initSdk calls below are the SDK's first starts.
        new AdTestRig(false);
        List<String> answered = new ArrayList<>();
        MiMoSdkInitHelper.getInstance().initSdk("", () -> answered.add("failed")); // no app id: the start fails
        idle(0);
        // A second call, this time with an app id, retries the start; both callbacks run in call
        // order, so a failed start still answers its caller.
        MiMoSdkInitHelper.getInstance().initSdk("app-1", () -> answered.add("retried"));
        idle(0);
        assertEquals(Arrays.asList("failed", "retried"), answered);
        assertTrue(MiMoSdkInitHelper.getInstance().isInitialized());
    }

    @Test
    public void splashAskedForBeforeTheSdkStartedIsHandledOnceItHas() {
        AdTestRig rig = new AdTestRig(false);
        // openSplash is called before any start: afterwards the SDK reports itself initialized, so
        // the splash request was kept until the start completed.
        rig.controller().openSplash("source", "app-1", "key", "image");
        idle(0);
        assertTrue(MiMoSdkInitHelper.getInstance().isInitialized());
        // no activity, and the request's parameters go under hidden names: its load answers with an error
        assertEquals(Collections.singletonList("ERROR#-1"), rig.events);
    }

    @Test
    public void feedAdLoadedAgainAfterItsCloseRegistersTheNewViews() {
        AdTestRig rig = new AdTestRig(true);
        AdInfo ad = ad(11, "feed-unit");
        rig.controller().feedController.loadFeedAd(ad);
        idle(0);
        ad.getHolder().getSimpleRegisterCallback().registerAd(new FrameLayout(rig.activity), Collections.emptyList(), null);
        ad.getCloseCallback().nativeClose();
        // Loading the same AdInfo again after its close gives it a new holder; the click on the
        // newly registered container is reported as the last event, so the closed registration
        // does not swallow it.
        rig.controller().feedController.loadFeedAd(ad);
        idle(0);
        FrameLayout container = new FrameLayout(rig.activity);
        ad.getHolder().getSimpleRegisterCallback().registerAd(container, Collections.emptyList(), null);
        container.performClick();
        assertEquals("CLICK#11", rig.events.get(rig.events.size() - 1));
    }

    @Test
    public void feedAdWithoutActivityOrSlotReportsAnError() {
        AdTestRig rig = new AdTestRig(false);
        // With the rig not started, this load reports ERROR#2. Both the load and the start below
        // are only drained by the single idle, and ERROR#2 still comes first.
        rig.controller().feedController.loadFeedAd(ad(2, "u"));
        AdManager.getInstance().start(rig.activity, "app-1");
        idle(0);
        // Same helper but with an empty unit string: the load fails with ERROR#3 and sets the
        // AdInfo's state to STATE_ERROR.
        AdInfo noSlot = ad(3, "");
        rig.controller().feedController.loadFeedAd(noSlot);
        idle(0);
        assertEquals(Arrays.asList("ERROR#2", "ERROR#3"), rig.events);
        assertEquals(AdInfo.STATE_ERROR, noSlot.getState());
    }

    @Test
    public void bannerShowsAtTheBottomOfTheGameThenClicksAndCloses() {
        AdTestRig rig = new AdTestRig(true);
        AdInfo ad = ad(4, "banner-unit");
        rig.controller().banner.scheduleLoad(ad, AdManager.getInstance());
        idle(0);
        // The banner's layout is kept under the ad id 4; isShown holds only if it is attached and
        // visible on the activity.
        FrameLayout layout = rig.controller().banner.layouts.get(4);
        assertTrue(layout.isShown());
        findText(layout, "Ad banner-unit").performClick();
        findText(layout, "Close").performClick();
        // Showing produces both SHOW and EXPOSURE before the tap on the ad text (CLICK) and the
        // tap on Close (CLOSE).
        assertEquals(Arrays.asList("SHOW#4", "EXPOSURE#4", "CLICK#4", "CLOSE#4"), rig.events);
        rig.controller().close(ad);
        // controller.close detaches the banner layout from the screen.
        assertNull(layout.getParent());
    }

    @Test
    public void bannerLoadedAfterItsRequestWasCancelledIsNotShown() {
        AdTestRig rig = new AdTestRig(true);
        AdInfo ad = ad(5, "banner-unit");
        rig.controller().banner.loadBanner(ad, AdManager.getInstance()); // the banner is asked for
        ad.cancel();
        idle(0); // ... and answers after the request was cancelled
        assertEquals(Collections.singletonList("ERROR#5"), rig.events);
        // The layout for id 5 exists but stays empty, so the late answer adds no banner view.
        assertEquals(0, rig.controller().banner.layouts.get(5).getChildCount());
    }

    @Test
    public void fullScreenAdShowsOverTheGameAndIsLoadedAgainAfterClosing() {
        AdTestRig rig = new AdTestRig(true);
        AdInfo ad = ad(6, "full-unit");
        AdManager.getInstance().load(ad); // in the registry, as the framework keeps it
        rig.controller().fullScreen.loadAd(ad);
        idle(0);
        rig.controller().fullScreen.showAd(ad, AdManager.getInstance());
        // Advances the main looper clock by 500 ms so that work the show posted, delayed posts
        // included, runs before the content view is searched.
        idle(500);
        View root = rig.activity.findViewById(android.R.id.content);
        findText(root, "Ad full-unit").performClick();
        findText(root, "Close").performClick();
        assertNull(findText(root, "Ad full-unit"));
        assertEquals(Arrays.asList("LOAD#6", "SHOW#6", "CLICK#6", "CLOSE#6"), rig.events);
        // After the close, the full-screen ad is no longer kept in ads under id 6.
        assertNull(rig.controller().fullScreen.ads.get(6));
    }

    @Test
    public void fullScreenAdThatIsNotLoadedFailsToShow() {
        AdTestRig rig = new AdTestRig(true);
        // showAd without a prior loadAd reports ERROR#7 at once; no idle is needed.
        rig.controller().fullScreen.showAd(ad(7, "full-unit"), AdManager.getInstance());
        assertEquals(Collections.singletonList("ERROR#7"), rig.events);
    }

    @Test
    public void rewardVideoWatchedToTheEndFinishesTheRequest() {
        AdTestRig rig = new AdTestRig(true);
        AdInfo ad = ad(8, "reward-unit");
        rig.controller().rewardLoader.loadAd(ad);
        idle(0);
        rig.controller().rewardLoader.showAd(ad, AdManager.getInstance());
        // Advancing by the full VIDEO_MS plays the video to its end, so Close then reports
        // COMPLETE#8 instead of a close.
        idle(MMRewardVideoAd.VIDEO_MS);
        findText(rig.activity.findViewById(android.R.id.content), "Close").performClick();
        assertEquals(Arrays.asList("LOAD#8", "SHOW#8", "COMPLETE#8"), rig.events);
    }

    @Test
    public void rewardVideoClosedEarlyGivesNoReward() {
        AdTestRig rig = new AdTestRig(true);
        AdInfo ad = ad(9, "reward-unit");
        rig.controller().rewardLoader.loadAd(ad);
        idle(0);
        rig.controller().rewardLoader.showAd(ad, AdManager.getInstance());
        // Close is tapped before any time passes; the later idle shows that the video's end no
        // longer fires, so the request ends with ERROR#9 and is removed from ads.
        findText(rig.activity.findViewById(android.R.id.content), "Close").performClick();
        idle(MMRewardVideoAd.VIDEO_MS);
        assertEquals(Arrays.asList("LOAD#9", "SHOW#9", "ERROR#9"), rig.events);
        assertFalse(rig.controller().rewardLoader.ads.containsKey(9));
    }

    @Test
    public void selfRenderedAdIsDrawnOnTheHostAndTakenDownOnClose() {
        AdTestRig rig = new AdTestRig(true);
        AdInfo ad = ad(10, "native-unit");
        rig.controller().adManager.load(ad);
        idle(0);
        rig.controller().adManager.open(ad, AdManager.getInstance());
        idle(0);
        // The self-rendered view is kept under the ad id 10 in views; controller.close must detach
        // it.
        View view = rig.controller().adManager.views.get(10);
        view.performClick();
        rig.controller().close(ad);
        assertNull(view.getParent());
        assertEquals(Arrays.asList("LOAD#10", "SHOW#10", "CLICK#10", "CLOSE#10"), rig.events);
    }
}
