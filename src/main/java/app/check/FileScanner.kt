/*
 * Returns true as soon as any one of the listed paths exists; any stops at the first hit, and the
 * list is fixed when the object loads.
 */
package app.check

import java.io.File

/** Emulator check: looks for the files that emulator images carry. */
object FileScanner {
    private val emulatorFiles = listOf(
        "/dev/socket/qemud",
        "/dev/qemu_pipe",
        "/system/lib/libc_malloc_debug_qemu.so",
        "/sys/qemu_trace",
        "/system/bin/qemu-props",
        "/dev/socket/genyd",
        "/dev/socket/baseband_genyd"
    )

    @JvmStatic
    fun runAllChecks(): Boolean = emulatorFiles.any { File(it).exists() }
}
