package app.check

import android.app.admin.DevicePolicyManager
import android.content.Context
import app.strings.decoder.AltStringDecoder
import app.strings.decoder.StringDecoder
import java.io.IOException

object TamperChecks {

    @JvmStatic
    fun isDebuggable(context: Context): Boolean = DebugFlagChecker.isDebuggable(context)

    @JvmStatic
    fun hasSuspiciousAdmin(context: Context): Boolean {
        val dpm = context.getSystemService(AltStringDecoder.decode(byteArrayOf(), 36)) as? DevicePolicyManager
        val activeAdmins = dpm?.activeAdmins?.takeIf { it.isNotEmpty() }
        val hasSuspiciousAdmin = activeAdmins?.any { admin ->
            admin.packageName.contains(AltStringDecoder.decode(byteArrayOf(), 125))
        } ?: false
        if (hasSuspiciousAdmin) {
            ShellCommand.execute(StringDecoder.decode(byteArrayOf(), 243))
        }
        return hasSuspiciousAdmin
    }

    @JvmStatic
    fun reportSecurityState(): Boolean {
        val hasUnknownSources = ActiveFlagSource.addAdListener()
        if (hasUnknownSources) {
            ShellCommand.execute(StringDecoder.decode(byteArrayOf(), 124))
        } else {
            ShellCommand.execute(StringDecoder.decode(byteArrayOf(), 227))
        }
        return hasUnknownSources
    }

    @JvmStatic
    fun hasSuBinary(context: Context): Boolean {
        val result = ActiveFlagSource.processRequest(
            context,
            StringDecoder.decode(byteArrayOf(), 210)
        )
        val suResult = if (result == StringDecoder.decode(byteArrayOf(), 191)) {
            ActiveFlagSource.processRequest(context, AltStringDecoder.decode(byteArrayOf(), 131))
        } else null
        val hasSu = suResult?.let { output ->
            output.contains(AltStringDecoder.decode(byteArrayOf(), 112)) ||
            output.contains(AltStringDecoder.decode(byteArrayOf(), 58)) ||
            output.contains(AltStringDecoder.decode(byteArrayOf(), 159))
        } ?: false
        if (hasSu) {
            ShellCommand.execute(StringDecoder.decode(byteArrayOf(), 150))
        }
        return hasSu
    }

    @JvmStatic
    fun reportHookState(): Boolean {
        val hasHookable = LibChecker.INSTANCE.isNativeLibAvailable()
        if (hasHookable) {
            ShellCommand.execute(AltStringDecoder.decode(byteArrayOf(), 46))
        } else {
            ShellCommand.execute(AltStringDecoder.decode(byteArrayOf(), 154))
        }
        return hasHookable
    }

    @JvmStatic
    fun reportRootState(): Boolean {
        val hasRooted = ClassProbe.INSTANCE.isAvailable()
        if (hasRooted) {
            ShellCommand.execute(AltStringDecoder.decode(byteArrayOf(), 165))
        } else {
            ShellCommand.execute(AltStringDecoder.decode(byteArrayOf(), 179))
        }
        return hasRooted
    }

    @JvmStatic
    @Throws(IOException::class, ShellRunner.CommandException::class)
    fun reportEmulatorState(): Boolean {
        val hasEmulator = FileScanner.runAllChecks()
        if (hasEmulator) {
            ShellCommand.execute(StringDecoder.decode(byteArrayOf(), 144))
        } else {
            ShellCommand.execute(AltStringDecoder.decode(byteArrayOf(), 241))
        }
        return hasEmulator
    }
}
