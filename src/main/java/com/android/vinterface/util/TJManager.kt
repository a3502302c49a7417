/*
 * Sends named events with string attributes to analytics and ad-event reporting, adding
 * LifecycleUtil's context to every call. event always reaches the Analytics instance, while
 * eventTjManagerServiceImp depends on a service held on StringDecoder.
 */
package com.android.vinterface.util

import app.core.base.cache.report.StringDecoder
import app.cache.config.AdEventReporter
import com.GarlaTix.o.events.Analytics
import kotlin.jvm.JvmStatic

object TJManager {

    @JvmStatic
    fun event(eventId: String, attr: HashMap<String, String>) {
        Analytics.getInstance().event(LifecycleUtil.getContext(), eventId, attr)
    }

    @JvmStatic
    fun eventTjManagerServiceImp(eventId: String, attr: HashMap<String, String>) {
        // Only forwarded when an event service has been registered
        StringDecoder.eventService?.event(
            LifecycleUtil.getContext(), eventId, attr
        )
    }

    @JvmStatic
    fun reportIsHasAdEvent(ad_pos: String) {
        AdEventReporter.reportIsHasAdEvent(LifecycleUtil.getContext(), ad_pos)
    }

    /**
     * The SDK name and data map reach AdEventReporter exactly as given.
     */
    @JvmStatic
    fun reportX2Data(sdkName: String, dataMap: HashMap<String, String>) {
        AdEventReporter.reportX2Data(LifecycleUtil.getContext(), sdkName, dataMap)
    }


}
