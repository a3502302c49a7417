/*
 * Each line of the process's memory map is checked case-insensitively against every listed name,
 * and the scan stops at the first match.
 */
package com.android.boot

import java.io.File

/** Whether a hooking library is loaded into this process (read from the process's memory map). */
object LibUtil {
    private val hookLibraries = listOf("frida", "xposed", "substrate", "libriru")

    fun isEnabled(): Boolean {
        val maps = File("/proc/self/maps")
        if (!maps.canRead()) {
            // An unreadable map counts as no hooking library.
            return false
        }
        // useLines closes the file even when any returns early on a match.
        return maps.useLines { lines -> lines.any { line -> hookLibraries.any { line.contains(it, ignoreCase = true) } } }
    }
}
