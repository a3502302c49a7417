/*
 * Supplies do-nothing defaults for every adapter hook, so a subclass overrides only what it needs.
 * vInit reports success and getVName returns a decoded string.
 */
package com.android.vinterface.util.ad

import android.app.Activity
import app.lib.util.strings.decoder.StringDecoder2

open class FakeAdapter {
    /**
     * Returning true here makes BaseAdapter.init succeed unless a subclass overrides it.
     */
    open fun vInit(activity: Activity?): Boolean {
        return true
    }

    open fun openVAD(adParam: ADParam, container: ADContainer) {}

    open fun closeVAD(adParam: ADParam) {}

    open fun checkVAD(adParam: ADParam) {}

    open fun loadVAD(adParam: ADParam) {}

    open fun loadVAdSource(appId: String?) {}

    open fun clearTimeOutVAd(adParam: ADParam) {}

    open fun getVName(): String {
        return StringDecoder2.decode(byteArrayOf(), 244)
    }

    open fun onVPause() {}

    open fun onVDestroy() {}
}
