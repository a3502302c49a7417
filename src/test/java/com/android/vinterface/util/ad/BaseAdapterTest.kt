/*
 * Tests that BaseAdapter, used through the AdEventReporter type, hands each ad phase to the
 * FakeAdapter it wraps. init gets the host activity, the ad source gets the app id from a Clock,
 * and load, open and close get an ADParam built from the request. The fake records each phase in
 * order. On open it adds a view through the container, and the test finds that view in AdManager's
 * container for "tag".
 */
package com.android.vinterface.util.ad

import android.app.Activity
import android.view.View
import app.ads.manager.AdManager
import app.sdk.ads.adapter.Clock
import com.android.vinterface.util.LifecycleUtil
import ad.feed.view.AdTestRig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseAdapterTest {
    @Test
    fun forwardsEachPhaseToTheFakeAdapterWithTheRequestAndTheHost() {
        val rig = AdTestRig(true)
        val calls = ArrayList<String>()
        val fake = object : FakeAdapter() {
            // Returns whether an activity arrived, so a true result from adapter.init shows the
            // activity was passed on.
            override fun vInit(activity: Activity?): Boolean { calls.add("init"); return activity != null }
            override fun loadVAdSource(appId: String?) { calls.add("source $appId") }
            override fun loadVAD(adParam: ADParam) { calls.add("load " + adParam.getADParams().id) }
            override fun openVAD(adParam: ADParam, container: ADContainer) {
                calls.add("open " + adParam.getADParams().id)
                container.addADView(View(container.activity), "tag")
            }
            override fun closeVAD(adParam: ADParam) { calls.add("close " + adParam.getADParams().id) }
        }
        val adapter: app.sdk.ads.adapter.AdEventReporter = BaseAdapter(fake)
        val ad = AdTestRig.ad(21, "u")
        assertEquals(true, adapter.init(rig.activity))
        adapter.loadAdSource(Clock("app-2"))
        adapter.loadAD(ad)
        // AdManager is the host given to openAD, so the view added under "tag" lands in its
        // container.
        adapter.openAD(ad, AdManager.getInstance())
        adapter.closeAD(ad)
        assertEquals(listOf("init", "source app-2", "load 21", "open 21", "close 21"), calls)
        assertEquals(1, AdManager.getInstance().getContainer("tag").childCount)
        // init also stores the activity's application as LifecycleUtil's context.
        assertSame(rig.activity.application, LifecycleUtil.getContext())
    }
}
