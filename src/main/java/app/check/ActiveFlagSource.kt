/*
 * Going by the code rather than the names, addAdListener reads a system setting, and
 * processRequest runs a shell command line through ShellRunner and turns any failure into null.
 */
package app.check

import android.content.Context
import android.provider.Settings
import app.core.startup.PluginManager

/** Security probes of the device: the unknown-sources switch and shell requests. */
object ActiveFlagSource {
    /** Whether installing from unknown sources is switched on. */
    @JvmStatic
    fun addAdListener(): Boolean {
        // Reports false rather than failing when there is no Application yet.
        val context = PluginManager.getInstance().application ?: return false
        @Suppress("DEPRECATION")
        return Settings.Secure.getInt(context.contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1
    }

    /** Runs the request as a shell command line; its output, or null when it can't run. */
    @JvmStatic
    fun processRequest(context: Context, request: String): String? {
        return try {
            // The request is split on runs of whitespace, so "  ls   -l " runs ls with -l. Quotes
            // are not honoured, and an empty request gives one empty word, which ShellRunner
            // rejects.
            ShellRunner.runCommand(*request.trim().split(Regex("\\s+")).toTypedArray())
        } catch (e: ShellRunner.CommandException) {
            null
        }
    }
}
