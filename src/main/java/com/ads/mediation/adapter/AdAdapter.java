package com.ads.mediation.adapter;

import android.app.Activity;

import com.sdk.bridge.AdBridge;

import app.core.util.text.decoder.StringDecoder;
import app.core.util.text.decoder.StringDecoder2;
import app.sdk.ads.adapter.AdEventReporter;
import app.ads.manager.AdInfo;
import app.ads.manager.AdManager;
import app.sdk.ads.adapter.Clock;
import app.ads.manager.ViewHost;
import app.cache.config.Logger2;

public class AdAdapter extends AdEventReporter {

    public static boolean isAcBackOpen = false;
    public static final String adapterName = StringDecoder.decode(new byte[]{}, 76);

    public static final String TAG = StringDecoder.decode(new byte[]{}, 19);

    @Override
    public void clearTimeOutAd(AdInfo adInfo) {
        ad.feed.view.StringDecoder2.getInstance().reload(adInfo);
    }

    @Override
    public void closeAD(AdInfo adInfo) {
        ad.feed.view.StringDecoder2.getInstance().release(adInfo);
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);
        Logger2.logEvent(StringDecoder2.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 56));
        return true;
    }


    @Override
    public void loadAD(AdInfo adInfo) {
        ad.feed.view.StringDecoder2.getInstance().handleAd(adInfo);
    }

    @Override
    public void loadAdSource(Clock clock) {
        ad.feed.view.StringDecoder2.getInstance().initFirst(clock.getAdRequest());
        isAcBackOpen = AdBridge.requestConfig(StringDecoder.decode(new byte[]{}, 167)).equals(StringDecoder2.decode(new byte[]{}, 43));
    }


    @Override
    public void onDestroy() {
        ad.feed.view.StringDecoder2.getInstance().onActivity(AdManager.getInstance().getCurrentActivity());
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
        ad.feed.view.StringDecoder2.getInstance().dispatch(adInfo, viewHost);

    }

    @Override
    public void openSplash(String adSourceId, String adsPkId, String splashKey, String splashImgKey) {
        ad.feed.view.StringDecoder2.getInstance().loadWithParams(adSourceId, adsPkId, splashKey,splashImgKey);
    }

    public void openSplash(AdInfo adInfo,String tag) {
        ad.feed.view.StringDecoder2.getInstance().requestAd(adInfo,tag);
    }

    @Override
    public String getName() {
        return StringDecoder2.decode(new byte[]{}, 245);
    }

}
