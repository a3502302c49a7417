/*
 * Forwards debug, info and error messages to Logger2 with tag and text unchanged.
 */
package com.android.vinterface.util

import app.cache.config.Logger2
import kotlin.jvm.JvmStatic

object LogUtil {

    @JvmStatic
    fun d(tag: String, message: String) {
        Logger2.d("$tag", message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        Logger2.e("$tag", message)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
       Logger2.i("$tag", message)
    }

    /**
     * This overload also passes the exception to Logger2 alongside the error message.
     */
    @JvmStatic
    fun e(tag: String, message: String, exception: Exception){
        Logger2.e("$tag", message, exception)
    }


}
