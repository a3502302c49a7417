/*
 * Holds one handler, taken from MainHandler when this object is first used, and posts delayed
 * runnables to it.
 */
package com.android.vinterface.util

import android.os.Handler
import app.cache.config.MainHandler
import kotlin.jvm.JvmStatic

object HandlerUtil {


    private val handler = MainHandler.getHandler()

    @JvmStatic
    fun getHandler(): Handler {
        return handler
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayTime: Long) {
        handler.postDelayed(runnable, delayTime)
    }

}
