/*
 * Reads and writes int and string values in Prefs by key, passing each getter's default straight
 * to Prefs so that Prefs decides when the default is returned.
 */
package com.android.vinterface.util

import app.cache.config.Prefs
import kotlin.jvm.JvmStatic

object MMKVUtils {

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int {
        return Prefs.getInt(key, defaultValue)
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String): String {
        return Prefs.getString(key, defaultValue)
    }

    @JvmStatic
    fun putInt(key: String, value: Int) {
        Prefs.putInt(key, value)
    }

    @JvmStatic
    fun putString(key: String, value: String) {
        Prefs.putString(key, value)
    }


}
