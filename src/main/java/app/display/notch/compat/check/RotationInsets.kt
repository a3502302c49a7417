/*
 * Turns one inset size into a Rect placed on a single edge, chosen from the default display's
 * current rotation. The base notch check always answers false. The base notch inset is a dimension
 * resource's pixel offset, run through that same rotation mapping. Subclasses override hasNotch
 * and getNotchInsets and reuse getRotationInsets, as SystemPropertyInsets does when its own
 * resource gives nothing.
 */
package app.display.notch.compat.check

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.core.strings.codec.decode.StringDecoder
import app.core.strings.codec.decode.StringDecoder2
import java.lang.reflect.InvocationTargetException

open class RotationInsets {
    // Puts the inset on the edge that matches the current display rotation.
    fun getRotationInsets(context: Context, insetSize: Int): Rect =
        when (((context.getSystemService(StringDecoder.decode(byteArrayOf(), 14))
            ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 63))) as WindowManager).defaultDisplay.rotation) {
            // Example with insetSize 80: ROTATION_0 gives Rect(0, 80, 0, 0) on the top, 90 puts
            // the 80 on the left, 180 on the bottom and 270 on the right. Any other rotation value
            // gives an all-zero Rect.
            Surface.ROTATION_0 -> Rect(0, insetSize, 0, 0)
            Surface.ROTATION_90 -> Rect(insetSize, 0, 0, 0)
            Surface.ROTATION_180 -> Rect(0, 0, 0, insetSize)
            Surface.ROTATION_270 -> Rect(0, 0, insetSize, 0)
            else -> Rect(0, 0, 0, 0)
        }

    /**
     * Callers must handle the two declared reflection exceptions even though the base body only
     * returns false.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun hasNotch(context: Context): Boolean = false

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getNotchInsets(context: Context): Rect {
        val resId = context.resources.getIdentifier(StringDecoder2.decode(byteArrayOf(), 34), StringDecoder2.decode(byteArrayOf(), 88), StringDecoder2.decode(byteArrayOf(), 15))
        // getIdentifier returns 0 when no resource matches, so the inset is then 0 and every edge
        // of the result is 0; getDimensionPixelOffset truncates the dimension to whole pixels.
        val navBarHeight = if (resId > 0) context.resources.getDimensionPixelOffset(resId) else 0
        return getRotationInsets(context, navBarHeight)
    }
}
