/*
 * Wraps one AdInfo and returns that same instance from getADParams.
 */
package com.android.vinterface.util.ad

import app.ads.manager.AdInfo

/** An ad request as the Kotlin adapter layer hands it to a [FakeAdapter]. */
class ADParam(private val adInfo: AdInfo) {
    fun getADParams(): AdInfo = adInfo
}
