/*
 * Bridges the AdEventReporter lifecycle to a FakeAdapter: each override forwards its call to the
 * matching v-prefixed method. Any AdInfo is wrapped in a new ADParam and any ViewHost in a new
 * ADContainer. Only init and openAD also log through LogUtil.
 */
package com.android.vinterface.util.ad

import android.app.Activity
import app.sdk.ads.adapter.AdEventReporter
import app.ads.manager.AdInfo
import app.sdk.ads.adapter.Clock
import app.ads.manager.ViewHost
import app.lib.util.strings.decoder.StringDecoder
import app.lib.util.strings.decoder.StringDecoder2
import com.android.vinterface.util.LogUtil

open class BaseAdapter(private val fakeAdapter: FakeAdapter) : AdEventReporter() {
    private val _TAG: String = StringDecoder.decode(byteArrayOf(), 101)

    /**
     * Returns whatever vInit returns, after logging that result; the default FakeAdapter gives
     * true.
     */
    override fun init(activity: Activity?): Boolean {
        val result = fakeAdapter.vInit(activity)
        LogUtil.d(_TAG, StringDecoder2.decode(byteArrayOf(), 162) + result)
        return result
    }

    override fun openAD(adParam: AdInfo, container: ViewHost) {
        LogUtil.d(
            _TAG,
            StringDecoder.decode(byteArrayOf(), 189) + adParam
        )
        // New wrappers are built on each call, so the ADParam passed here is a different object
        // from the one later passed to closeVAD.
        fakeAdapter.openVAD(ADParam(adParam), ADContainer(container))
    }

    override fun closeAD(adParam: AdInfo) {
        fakeAdapter.closeVAD(ADParam(adParam))
    }

    override fun checkAD(param: AdInfo) {
        fakeAdapter.checkVAD(ADParam(param))
    }

    override fun loadAD(adParam: AdInfo) {
        fakeAdapter.loadVAD(ADParam(adParam))
    }

    /**
     * A null Clock still makes the call, passing a null appId on to loadVAdSource.
     */
    override fun loadAdSource(adSourceParam: Clock?) {
        fakeAdapter.loadVAdSource(adSourceParam?.appId)
    }

    override fun clearTimeOutAd(adParam: AdInfo) {
        fakeAdapter.clearTimeOutVAd(ADParam(adParam))
    }

    override fun getName(): String {
        return fakeAdapter.getVName()
    }

    override fun onPause() {
        fakeAdapter.onVPause()
    }

    override fun onDestroy() {
        fakeAdapter.onVDestroy()
    }
}
