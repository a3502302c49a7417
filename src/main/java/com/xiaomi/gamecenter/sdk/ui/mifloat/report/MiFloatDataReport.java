/*
 * Sends the ball's page-view events to the SDK's statistics: each call builds a new event bean
 * with the page "mi_float" and one event name, and passes it to DataCollectFactory.trackPV.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

/** The floating ball's page views, to the SDK's statistics. */
public final class MiFloatDataReport {
    private static final String PAGE = "mi_float";

    private MiFloatDataReport() {
    }

    public static void reportFloatShow() {
        report("float_show");
    }

    public static void reportMenuShow() {
        report("menu_show");
    }

    private static void report(String event) {
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(PAGE).curpageEventName(event).build());
    }
}
