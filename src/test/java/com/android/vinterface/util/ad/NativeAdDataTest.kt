/*
 * Tests NativeAdData as a front for nativeADData. Title, description, images and button text set
 * on it show up on the holder the request carries after attachHolder. The holder's register and
 * media callbacks lead back to the listeners given to NativeAdData. All calls go into one list so
 * their order is checked, and the rig's events must show only LOAD for ad 31.
 */
package com.android.vinterface.util.ad

import android.view.View
import android.widget.FrameLayout
import ad.feed.view.AdTestRig
import app.core.ad.model.AdListeners
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeAdDataTest {
    @Test
    fun dataSetThroughTheFacadeReachesTheHostAndTheHostsCallsComeBack() {
        val rig = AdTestRig(true)
        val request = AdTestRig.ad(31, "u")
        val data = NativeAdData(rig.activity, ADParam(request))
        data.setTittle("title")
        data.setDesc("desc")
        data.setImageList(listOf("http://127.0.0.1/a.png"))
        data.setButtonText("Open")
        val calls = ArrayList<String>()
        data.setRegisterListener { _, clickableViews, _ -> calls.add("register " + clickableViews.size) }
        data.nativeADData.setMediaListener(object : AdListeners.AdConfig {
            override fun onVideoLoad() { calls.add("load") }
            override fun onVideoError(code: Int, message: String) { calls.add("error $code") }
            override fun onVideoAdStartPlay() {}
            override fun onVideoAdPaused() {}
            override fun onVideoAdContinuePlay() {}
            override fun onVideoAdComplete() { calls.add("complete") }
        })
        request.attachHolder(data.nativeADData)

        val holder = request.holder
        assertSame(data.nativeADData, holder)
        assertEquals("title", holder.title)
        assertEquals("desc", data.getDesc())
        assertEquals("Open", holder.ctaText)
        assertEquals(listOf("http://127.0.0.1/a.png"), holder.imageUrls)
        // One clickable view is passed, so the register listener records "register 1".
        holder.simpleRegisterCallback.registerAd(FrameLayout(rig.activity), listOf(View(rig.activity)), FrameLayout.LayoutParams(-1, -2))
        holder.listener.onVideoLoad()
        // The holder's onVideoAdError reaches the listener's onVideoError with the same code, 3.
        holder.listener.onVideoAdError(3, "x")
        holder.listener.onVideoAdComplete()
        assertEquals(listOf("register 1", "load", "error 3", "complete"), calls)
        // Attaching the holder reports only LOAD; nothing here shows the ad.
        assertEquals(listOf("LOAD#31"), rig.events)
    }
}
