package app.check

import android.content.Context
import android.content.pm.ApplicationInfo
import app.strings.decoder.AltStringDecoder
import app.strings.decoder.StringDecoder

object DebugFlagChecker {
    fun checkDebuggable(context: Context): Boolean {
        val debuggableProp = readSystemProperty(StringDecoder.decode(byteArrayOf(), 74))
        var isDebugFlagSet = false
        // The application flag is only consulted when the property could be read
        if (debuggableProp != null) {
            if (debuggableProp == AltStringDecoder.decode(byteArrayOf(), 38)) {
                return true
            }

            val appInfoFlags = context.applicationInfo.flags
            isDebugFlagSet = (appInfoFlags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

            ShellCommand.execute(StringDecoder.decode(byteArrayOf(), 178) + isDebugFlagSet)
        }

        return isDebugFlagSet
    }

    fun readSystemProperty(key: String): String? {
        return try {
            val args = arrayOf<String>()
            ShellRunner.runCommand(*args)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun isDebuggable(context: Context): Boolean {
        return checkDebuggable(context)
    }
}
