/*
 * Base adapter whose only behaviour is attaching the activity to AdSdkManager in init and
 * reporting its class name. Every ad phase method has an empty body, so a subclass that does not
 * override a phase does nothing for it.
 */
package app.sdk.ads.adapter;

import android.app.Activity;

import app.ads.manager.AdInfo;
import app.ads.manager.ViewHost;
import app.adsdk.internal.bridge.AdSdkManager;

/**
 * Base of the ad adapters that the ad framework ({@link app.ads.manager.AdManager}) creates and drives: the game's
 * activity first, then the ad source, then each ad request by phase (load, open, close, time-out).
 */
public class AdEventReporter {

    public boolean init(Activity activity) {
        AdSdkManager.getInstance().attach(activity);
        // Always reports success once the activity is attached.
        return true;
    }

    public void loadAdSource(Clock clock) {
    }

    public void loadAD(AdInfo adInfo) {
    }

    public void openAD(AdInfo adInfo, ViewHost viewHost) {
    }

    public void closeAD(AdInfo adInfo) {
    }

    public void checkAD(AdInfo adInfo) {
    }

    public void clearTimeOutAd(AdInfo adInfo) {
    }

    public void openSplash(String adSourceId, String adsPkId, String splashKey, String splashImgKey) {
    }

    public String getName() {
        // The runtime class's simple name, so each subclass reports its own name without
        // overriding this.
        return getClass().getSimpleName();
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
