/*
 * Reports a notch when a system property, read by reflection, equals an expected value, and sizes
 * the inset from its own dimension resource placed on the rotated edge by getRotationInsets. When
 * that resource is missing or sized 0, getNotchInsets falls back to RotationInsets' resource
 * lookup. getSystemProperty never throws: every failure gives the default back, so hasNotch is
 * false whenever the property can't be read.
 */
package app.display.notch.compat.check

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.core.strings.codec.decode.StringDecoder
import app.core.strings.codec.decode.StringDecoder2

class SystemPropertyInsets : RotationInsets() {
    /**
     * The name of the class loaded by Class.forName on every getSystemProperty call; nothing is
     * cached between calls.
     */
    @JvmField
    val systemPropertiesClass: String = StringDecoder.decode(byteArrayOf(), 233)

    // Reads a system property through reflection; falls back to defaultValue on any failure.
    @SuppressLint("PrivateApi")
    fun getSystemProperty(key: String, defaultValue: String): String {
        return try {
            val systemProperties = Class.forName(systemPropertiesClass)
            // Looks up a getter taking a key and a default; a null result from invoke becomes a
            // NullPointerException, which the catch turns into defaultValue.
            val getMethod = systemProperties.getMethod(StringDecoder.decode(byteArrayOf(), 143), String::class.java, String::class.java)
            (getMethod.invoke(systemProperties, key, defaultValue)
                ?: throw NullPointerException(StringDecoder2.decode(byteArrayOf(), 220))) as String
        } catch (e: Exception) {
            // Exceptions are printed before falling back, while other Throwables, such as linkage
            // Errors, fall back silently.
            e.printStackTrace()
            defaultValue
        } catch (throwable: Throwable) {
            defaultValue
        }
    }

    override fun hasNotch(context: Context): Boolean {
        // The decoded default is passed as well, so a missing property is compared as that default
        // rather than as null.
        return getSystemProperty(StringDecoder.decode(byteArrayOf(), 144), StringDecoder.decode(byteArrayOf(), 15)) == StringDecoder2.decode(byteArrayOf(), 207)
    }

    override fun getNotchInsets(context: Context): Rect {
        val resourceId = context.resources.getIdentifier(StringDecoder2.decode(byteArrayOf(), 105), StringDecoder.decode(byteArrayOf(), 241), StringDecoder2.decode(byteArrayOf(), 39))
        var navBarHeight = 0
        if (resourceId > 0) {
            // getDimensionPixelSize rounds a non-zero size up to at least one pixel, unlike the
            // base class's getDimensionPixelOffset, which truncates.
            navBarHeight = context.resources.getDimensionPixelSize(resourceId)
        }
        // A size of 0, from a missing or zero-sized resource, hands the work to the base lookup
        // instead of returning an empty Rect.
        return if (navBarHeight == 0) {
            super.getNotchInsets(context)
        } else {
            getRotationInsets(context, navBarHeight)
        }
    }
}
