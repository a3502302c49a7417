package com.android.vinterface.util

import android.content.Context
import app.adsdk.internal.bridge.AdSdkManager as AppContext
import kotlin.jvm.JvmStatic

object LifecycleUtil {


    @JvmStatic
    fun getContext(): Context {
        return AppContext.getInstance().context
    }

}
