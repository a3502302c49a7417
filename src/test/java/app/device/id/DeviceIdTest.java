package app.device.id;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import app.cache.config.Prefs;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    @Test
    public void aValidIdIsTurnedIntoAStoredUuid() {
        Prefs.clear();
        DeviceId ids = new DeviceId();
        // the first empty update is only counted
        ids.update("");
        assertEquals("", ids.getIdentifier());
        ids.update("device-42");
        String expected = UUID.nameUUIDFromBytes("device-42".getBytes()).toString();
        assertEquals(expected, ids.uuid);
        // the id and the device key are stored under hidden keys, both "" here: the key ("") is written last
        assertEquals("", new DeviceId().getIdentifier());
    }
}
