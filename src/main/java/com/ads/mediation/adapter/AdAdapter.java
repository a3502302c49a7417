/*
 * Passes each ad lifecycle call of the base reporter to the shared AdController singleton, keeping
 * no per-instance state. loadAdSource additionally reads one native config value through AdBridge
 * and stores the result in the static isAcBackOpen flag. Lifecycle hooks call the base class in a
 * fixed order, with init and onPause also writing log entries.
 */
package com.ads.mediation.adapter;

import android.app.Activity;

import com.sdk.bridge.AdBridge;

import ad.feed.view.AdController;
import app.core.util.text.decoder.StringDecoder;
import app.core.util.text.decoder.StringDecoder2;
import app.sdk.ads.adapter.AdEventReporter;
import app.ads.manager.AdInfo;
import app.ads.manager.AdManager;
import app.sdk.ads.adapter.Clock;
import app.ads.manager.ViewHost;
import app.cache.config.Logger2;

public class AdAdapter extends AdEventReporter {

    /**
     * Static, so it is shared by every adapter instance; it stays false until loadAdSource runs
     * and is overwritten on each later call.
     */
    public static boolean isAcBackOpen = false;
    public static final String adapterName = StringDecoder.decode(new byte[]{}, 76);

    public static final String TAG = StringDecoder.decode(new byte[]{}, 19);

    @Override
    public void clearTimeOutAd(AdInfo adInfo) {
        AdController.getInstance().clearTimeout(adInfo);
    }

    @Override
    public void closeAD(AdInfo adInfo) {
        AdController.getInstance().close(adInfo);
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        Logger2.logEvent(StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 56));
        return true;
    }


    @Override
    public void loadAD(AdInfo adInfo) {
        AdController.getInstance().load(adInfo);
    }

    @Override
    public void loadAdSource(Clock clock) {
        AdController.getInstance().loadSource(clock.getAdRequest());
        // requestConfig returns "" rather than null when the SDK is disabled or native returns
        // null, so this equals call cannot throw.
        isAcBackOpen = AdBridge.requestConfig(StringDecoder.decode(new byte[]{}, 167)).equals(StringDecoder2.decode(new byte[]{}, 43));
    }


    @Override
    public void onDestroy() {
        // The controller is torn down with whichever activity AdManager currently reports, before
        // the base class runs its own teardown.
        AdController.getInstance().destroy(AdManager.getInstance().getCurrentActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.put(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 223));
    }

    @Override
    public void checkAD(AdInfo adInfo) {
    }

    @Override
    public void openAD(AdInfo adInfo, ViewHost viewHost) {
        AdController.getInstance().open(adInfo, viewHost);

    }

    @Override
    public void openSplash(String adSourceId, String adsPkId, String splashKey, String splashImgKey) {
        AdController.getInstance().openSplash(adSourceId, adsPkId, splashKey,splashImgKey);
    }

    /**
     * This is an overload, not an override; it hands an already built AdInfo plus a tag to the
     * controller's openSplashAd path.
     */
    public void openSplash(AdInfo adInfo,String tag) {
        AdController.getInstance().openSplashAd(adInfo,tag);
    }

    @Override
    public String getName() {
        return StringDecoder2.decode(new byte[]{}, 245);
    }

}
