/*
 * Checks that JsonUtils returns the stored value when the key is present and of the right type,
 * and the caller's default otherwise.
 */
package app.cache.config;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {
    @Test
    public void readsValuesAndFallsBackWhenMissingOrOfTheWrongType() throws Exception {
        JSONObject json = new JSONObject("{\"name\":\"ad\",\"count\":3,\"bad\":\"x\"}");
        assertEquals("ad", JsonUtils.getString(json, "name", "d"));
        assertEquals("d", JsonUtils.getString(json, "missing", "d"));
        assertEquals(3, JsonUtils.getInt(json, "count", -1));
        // "x" cannot be read as an int, so the default comes back instead of an exception.
        assertEquals(-1, JsonUtils.getInt(json, "bad", -1));
        assertEquals(-1, JsonUtils.getInt(json, "missing", -1));
    }
}
