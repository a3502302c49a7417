/*
 * Checks that Prefs and MmkvStore read and write one shared key-value store, that LaunchTracker
 * counts each init and restarts its session time, and that PrefsHelper round-trips ints and bytes
 * in numbered slots.
 */
package app.cache.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.preferences.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Before
    public void setUp() {
        // Starts each test from an empty store.
        Prefs.clear();
    }

    @Test
    public void theStoreOpenedAtTheStartKeepsValuesAndMmkvStoreIsTheSameStore() {
        Prefs.putString("name", "game");
        Prefs.putLong("time", 42L);
        MmkvStore.putInt("count", 3);
        assertEquals("game", MmkvStore.getString("name", ""));
        // Values written through one class are read through the other, so both use the same store.
        assertEquals(3, Prefs.getInt("count", 0));
        assertEquals(42L, Prefs.getLong("time", 0));

        Prefs.remove("name");
        assertFalse(Prefs.contains("name"));
        Prefs.clear();
        assertFalse(Prefs.contains("count"));
    }

    @Test
    public void launchTrackerCountsLaunchesAndTimesTheSession() {
        LaunchTracker tracker = LaunchTracker.getInstance();
        tracker.init();
        int first = tracker.getLaunchCount();
        long before = System.currentTimeMillis();
        tracker.init();
        // Each init call adds one launch and restarts the session clock, so zero whole seconds
        // have passed right after it.
        assertEquals(first + 1, tracker.getLaunchCount());
        assertTrue(tracker.sessionStartMillis >= before);
        assertEquals(0, tracker.getSessionSeconds());
    }

    @Test
    public void prefsHelperKeepsByteSlotsAsHexAndIgnoresUnknownSlots() {
        PrefsHelper.saveBytes(19, new byte[]{1, 2, (byte) 0xFF});
        // Bytes round-trip exactly, including the negative byte 0xFF.
        assertArrayEquals(new byte[]{1, 2, (byte) 0xFF}, PrefsHelper.loadBytes(19));
        PrefsHelper.saveInt(12, 7);
        assertEquals(7, PrefsHelper.loadInt(12));
        // Slot 99 is unknown: loadInt gives 0 and loadBytes gives an empty array rather than null.
        assertEquals(0, PrefsHelper.loadInt(99));
        assertEquals(0, PrefsHelper.loadBytes(99).length);
    }
}
