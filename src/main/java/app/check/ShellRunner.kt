/*
 * Starts the program with ProcessBuilder, reads all of its output, then waits for it to end. Every
 * failure surfaces as CommandException.
 */
package app.check

import java.util.concurrent.TimeUnit

/** Runs a command on the device and gives its output. */
object ShellRunner {
    class CommandException(message: String, cause: Throwable? = null) : Exception(message, cause)

    /** The command's trimmed standard output; throws [CommandException] when it can't be run or fails. */
    @JvmStatic
    @Throws(CommandException::class)
    fun runCommand(vararg command: String): String? {
        if (command.isEmpty() || command[0].isEmpty()) {
            throw CommandException("no command")
        }
        try {
            // Merging stderr into stdout lets one read drain both streams, so the process cannot
            // block on a full error pipe.
            val process = ProcessBuilder(*command).redirectErrorStream(true).start()
            val output = process.inputStream.bufferedReader().use { it.readText() }
            // waitFor returns false on timeout, and || then skips exitValue, which would throw for
            // a process that is still running. A nonzero exit also counts as failure.
            if (!process.waitFor(5, TimeUnit.SECONDS) || process.exitValue() != 0) {
                process.destroy()
                throw CommandException("${command[0]} failed")
            }
            return output.trim()
        } catch (e: java.io.IOException) {
            throw CommandException("${command[0]} could not run", e)
        }
    }
}
