package com.android.vinterface.util

import android.content.Context
import app.core.base.runtime.holder.AppContext
import kotlin.jvm.JvmStatic

object LifecycleUtil {


    @JvmStatic
    fun getContext(): Context {
        return AppContext.getInstance().context
    }

}
