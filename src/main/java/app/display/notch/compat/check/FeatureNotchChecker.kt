/*
 * Reports a notch when the package manager declares a system feature whose name comes from a
 * decoded string.
 */
package app.display.notch.compat.check

import android.content.Context
import app.strings.decoder.StringDecoder2

internal class FeatureNotchChecker : RotationInsets() {

    override fun hasNotch(context: Context): Boolean {
        val packageManager = context.packageManager
        return packageManager.hasSystemFeature(StringDecoder2.decode(byteArrayOf(), 129))
    }
}
