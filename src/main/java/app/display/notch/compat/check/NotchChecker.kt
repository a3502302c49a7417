/*
 * Detects a display cutout and its size by loading classes with the context's class loader and
 * calling no-argument methods on them, with names decoded at runtime. hasNotch relies on one
 * boolean query. getNotchInsets asks a second class for presence and an int array size, then hands
 * the chosen size to getRotationInsets. A missing class or method yields false or a zero size.
 */
package app.display.notch.compat.check

import android.content.Context
import android.graphics.Rect
import app.strings.decoder.runtime.impl.StringDecoder
import app.strings.decoder.runtime.impl.StringDecoder2
import java.lang.reflect.InvocationTargetException

class NotchChecker : RotationInsets() {

    // Calls a static boolean query on a class found by reflection; names are stored encoded.
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun isCutoutEnabled(context: Context): Boolean {
        return try {
            val clc = context.classLoader.loadClass(StringDecoder.decode(byteArrayOf(), 98))
            val queryMethod = clc.getMethod(StringDecoder2.decode(byteArrayOf(), 11))
            queryMethod.invoke(clc) as Boolean
        } catch (ignored: ClassNotFoundException) {
            ignored.printStackTrace()
            false
        } catch (ignored: NoSuchMethodException) {
            ignored.printStackTrace()
            false
        }
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasNotch(context: Context) = isCutoutEnabled(context)

    override fun getNotchInsets(context: Context): Rect {
        // This stays 0 when no notch is reported or any step fails.
        var notchSize = 0
        try {
            val clc = context.classLoader.loadClass(StringDecoder.decode(byteArrayOf(), 253))
            val presenceMethod = clc.getMethod(StringDecoder.decode(byteArrayOf(), 61))
            val hasNotch = presenceMethod.invoke(clc) as Boolean
            val sizeMethod = clc.getMethod(StringDecoder.decode(byteArrayOf(), 172))
            val size = sizeMethod.invoke(clc) as IntArray
            // The second entry of the reported size is used as the inset.
            if (hasNotch) {
                // A reported size of [100, 80] gives 80, since the string round trip leaves the
                // value unchanged.
                notchSize = size[1].toString().toInt()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return getRotationInsets(context, notchSize)
    }
}
