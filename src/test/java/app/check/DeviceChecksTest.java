package app.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.system.rom.RomDetector;

@RunWith(RobolectricTestRunner.class)
public class DeviceChecksTest {
    @Test
    public void eachCheckAnswersAndReportsItsResult() throws Exception {
        int before = ShellCommand.reported().size();
        assertFalse(TamperChecks.reportRootState());      // no class to probe for
        assertFalse(TamperChecks.reportHookState());      // no hooking library in this process
        assertFalse(TamperChecks.reportEmulatorState());  // no emulator files on this machine
        assertFalse(TamperChecks.reportSecurityState());  // unknown sources off
        assertFalse(TamperChecks.isDebuggable(RuntimeEnvironment.getApplication()));
        assertFalse(TamperChecks.hasSuBinary(RuntimeEnvironment.getApplication()));
        assertEquals(before + 4, ShellCommand.reported().size());
    }

    @Test
    public void shellRunnerGivesTheOutputAndRefusesWhatCannotRun() throws Exception {
        assertEquals("probe", ShellRunner.runCommand("echo", "probe"));
        assertEquals("probe", ActiveFlagSource.processRequest(RuntimeEnvironment.getApplication(), " echo  probe "));
        assertNull(ActiveFlagSource.processRequest(RuntimeEnvironment.getApplication(), "false"));
        for (String[] command : new String[][]{{}, {"false"}, {"/no/such/command"}}) {
            try {
                ShellRunner.runCommand(command);
                fail("ran " + String.join(" ", command));
            } catch (ShellRunner.CommandException expected) {
                assertNotNull(expected.getMessage());
            }
        }
    }

    @Test
    public void romDetectorGivesBrandAndVersion() {
        RomDetector.RomInfo info = RomDetector.detectRom();
        assertNotNull(info.brand);
        assertNotNull(info.version);
    }
}
