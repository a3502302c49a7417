/*
 * Exposes resource identifiers from the shared ResourceIds instance as static methods, so Java
 * callers can reach them without going through the object's instance. Each accessor reads its
 * value again on every call and keeps nothing itself.
 */
package com.android.vinterface.util

import app.core.ResourceIds
import kotlin.jvm.JvmStatic

object XMiResUtil {
    /**
     * Returns the whole attribute id array, while every other accessor here returns a single int.
     */
    @JvmStatic
    fun getDownloadBtnView(): IntArray {
        return ResourceIds.instance.attributeIds
    }

    /**
     * The getDownloadBtnView_* accessors map to index fields in no matching order. For example,
     * txtColor reads indexSeven, while changeProgress reads indexZero.
     */
    @JvmStatic
    fun getDownloadBtnView_txtColor(): Int {
        return ResourceIds.instance.indexSeven
    }

    @JvmStatic
    fun getDownloadBtnView_progressBarDrawable(): Int {
        return ResourceIds.instance.progressBarDrawable
    }

    @JvmStatic
    fun getDownloadBtnView_defaultBgDrawable(): Int {
        return ResourceIds.instance.indexFour
    }

    @JvmStatic
    fun getDownloadBtnView_closeSize(): Int {
        return ResourceIds.instance.indexThree
    }

    @JvmStatic
    fun getDownloadBtnView_downloadTxtColor(): Int {
        return ResourceIds.instance.indexFive
    }

    @JvmStatic
    fun getDownloadBtnView_closeDrawable(): Int {
        return ResourceIds.instance.indexTwo
    }

    @JvmStatic
    fun getDownloadBtnView_changeProgress(): Int {
        return ResourceIds.instance.indexZero
    }

    @JvmStatic
    fun getDownloadBtnView_changeTxtColor(): Int {
        return ResourceIds.instance.indexOne
    }

    @JvmStatic
    fun getTemplateContainer(): Int {
        return ResourceIds.instance.templateContainerId
    }

    @JvmStatic
    fun getMiTemplateMsg(): Int {
        return ResourceIds.instance.templateMsgLayout
    }

    @JvmStatic
    fun getMiAdLog(): Int {
        return ResourceIds.instance.adLogoDrawable
    }
}
