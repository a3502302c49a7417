package app.sdk.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cache.config.MmkvStore;
import app.cache.config.Prefs;

@RunWith(RobolectricTestRunner.class)
public class EventCounterTest {
    @Test
    public void theCountedEventIsCountedTwiceAndForwardedOnlyWhenItsKeyIsRegistered() {
        Prefs.clear();
        List<String> forwarded = new ArrayList<>();
        EventCounter counter = EventCounter.getInstance();
        counter.setListener((key, data) -> forwarded.add(key));
        // the event key and the data keys are hidden (""), so the data is {"": suffix}
        HashMap<String, String> data = new HashMap<>();
        data.put("", "level");

        counter.dispatchEvent("other", data);
        counter.dispatchEvent("", data);
        assertEquals(2, MmkvStore.getInt("level", 0));
        assertEquals(0, forwarded.size());

        ArrayList<String> keys = new ArrayList<>();
        keys.add("");
        counter.setKeys(keys);
        counter.dispatchEvent("", data);
        assertEquals(4, MmkvStore.getInt("level", 0));
        assertEquals(1, forwarded.size());
    }
}
