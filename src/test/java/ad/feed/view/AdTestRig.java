/*
 * Builds a fresh environment for the ad tests. reset wipes the static singletons, the constructor
 * creates a Robolectric activity and routes every AdManager event into events, and it optionally
 * starts the ad framework. The idle helper advances the paused main looper, and the ad helper
 * builds an AdInfo from a parameter map.
 */
package ad.feed.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.manager.AdInfo;
import app.ads.manager.AdManager;

/** Starts the ad framework on a fresh activity, as the app does, and records every ad event. */
public final class AdTestRig {
    public final List<String> events = new ArrayList<>();
    public final Activity activity;

    /** Forgets the SDK's start and the controller, which live in statics. */
    public static void reset() {
        MiMoNewSdk.reset();
        // Nulling the instances makes the next getInstance build new ones, so no start, request or
        // controller state leaks from one test into the next.
        MiMoSdkInitHelper.instance = null;
        AdController.instance = null;
        SplashAdManager.instance = null;
    }

    public AdTestRig(boolean start) {
        reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each event is recorded as its type plus "#" and the ad id, for example "CLICK#4", or as
        // the bare type when the event carries no ad.
        AdManager.getInstance().setListener((ad, type, detail) -> events.add(type + (ad == null ? "" : "#" + ad.getId())));
        app.adsdk.internal.bridge.AdSdkManager.getInstance().attach(null);
        if (start) {
            AdManager.getInstance().start(activity, "app-1");
            // Draining the looper here completes the start before the caller's first load.
            idle(0);
        }
    }

    public static void idle(long ms) {
        // Runs every main-looper task that is due within ms of the current clock; idle(0) runs
        // only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static AdInfo ad(int id, String unit) {
        // The id fills ID and SLOT and keys KEY: ad(4, "banner-unit") gives ID "4", KEY "key4",
        // SLOT "4" and UNIT "banner-unit".
        HashMap<String, String> p = new HashMap<>();
        p.put(AdInfo.ID, "" + id);
        p.put(AdInfo.KEY, "key" + id);
        p.put(AdInfo.SLOT, "" + id);
        p.put(AdInfo.UNIT, unit);
        p.put(AdInfo.PAGE, "page");
        return new AdInfo(p);
    }

    public AdController controller() {
        return AdController.getInstance();
    }
}
