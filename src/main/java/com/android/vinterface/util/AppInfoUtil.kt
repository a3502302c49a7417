/*
 * Returns the string that AppInfo.instance yields for LifecycleUtil's context.
 */
package com.android.vinterface.util

import app.core.base.cache.config.AppInfo
import kotlin.jvm.JvmStatic

object AppInfoUtil {


    @JvmStatic
    fun get_prjid(): String {
       return AppInfo.instance(LifecycleUtil.getContext())
    }

}
