/*
 * Supplies the context held by the AdSdkManager instance to the other utilities.
 */
package com.android.vinterface.util

import android.content.Context
import app.adsdk.internal.bridge.AdSdkManager
import kotlin.jvm.JvmStatic

object LifecycleUtil {


    @JvmStatic
    fun getContext(): Context {
        return AdSdkManager.getInstance().context
    }

}
