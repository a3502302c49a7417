/*
 * Keeps check results in arrival order and logs each one. The list's own lock guards every add and
 * read, and reported returns a copy that callers can iterate while others add.
 */
package app.check

import app.cache.config.Logger2

/** Reports the result of a device check: each tagged result is logged and kept for the SDK's report. */
object ShellCommand {
    private val results = ArrayList<String>()

    @JvmStatic
    fun execute(result: String) {
        synchronized(results) { results.add(result) }
        Logger2.log("DeviceCheck", result)
    }

    /** The results reported so far, oldest first. */
    @JvmStatic
    fun reported(): List<String> = synchronized(results) { ArrayList(results) }
}
