/*
 * Reports whether the display has a cutout by calling, through reflection, a static-style boolean
 * method that takes an int flag, on a platform class whose names come from the decoder calls at
 * runtime. A missing class or method gives false instead of an exception. Access and invocation
 * failures still reach the caller.
 */
package app.display.notch.compat.check

import android.annotation.SuppressLint
import android.content.Context
import app.strings.decoder.runtime.impl.StringDecoder
import app.strings.decoder.runtime.impl.StringDecoder2
import java.lang.reflect.InvocationTargetException

class LegacyCutoutChecker : RotationInsets() {

    /**
     * Asks a platform class, found by reflection, whether the given feature flag is set.
     */
    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun isCutoutFlagSet(flag: Int): Boolean {
        return try {
            val targetClass = Class.forName(StringDecoder2.decode(byteArrayOf(), 251))
            val flagMethod = targetClass.getMethod(StringDecoder.decode(byteArrayOf(), 21), Int::class.javaPrimitiveType)
            flagMethod.invoke(targetClass, flag) as Boolean
        } catch (ignored: ClassNotFoundException) {
            ignored.printStackTrace()
            false
        } catch (ignored: NoSuchMethodException) {
            ignored.printStackTrace()
            false
        }
    }

    /**
     * Kotlin's infix or does not short-circuit, so both flags are always queried, and the result
     * is true if either query returns true.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasNotch(context: Context) = isCutoutFlagSet(0x00000020) or isCutoutFlagSet(0x00000008)
}
