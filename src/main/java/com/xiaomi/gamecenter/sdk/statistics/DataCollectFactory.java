package com.xiaomi.gamecenter.sdk.statistics;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** The SDK's statistics: where its page-view events are handed in. */
public final class DataCollectFactory {
    private static final String TAG = "DataCollectFactory";
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();

    private DataCollectFactory() {
    }

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    public void trackPV(OneTrackEventBean bean) {
        Logger.i(TAG, "pv page=" + bean.getCurpageName() + " event=" + bean.getCurpageEventName()
                + " id=" + bean.getCurpageEventId());
    }
}
