/*
 * Adapts a Kotlin lambda to AdInfo.NativeCloseListener and runs it on each nativeClose callback.
 */
package com.android.vinterface.util.ad

import app.ads.manager.AdInfo

class ADParamNativeCloseListener(private val nativeClose: () -> Unit) : AdInfo.NativeCloseListener {
    override fun nativeClose() {
        nativeClose.invoke()
    }
}
