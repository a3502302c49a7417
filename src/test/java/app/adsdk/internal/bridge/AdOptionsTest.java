/*
 * Checks the Builder's defaults (logging on, cache off) and that setUseCache(true) and
 * disableLogging carry through to the built options.
 */
package app.adsdk.internal.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdOptionsTest {
    @Test
    public void builderKeepsTheCacheChoiceAndTurnsLoggingOff() {
        AdOptions defaults = new AdOptions.Builder().build();
        AdOptions options = new AdOptions.Builder().setUseCache(true).disableLogging().disableCompress().build();
        assertTrue(defaults.getLogging());
        assertFalse(defaults.getUseCache());
        assertTrue(options.getUseCache());
        assertFalse(options.getLogging());
    }
}
