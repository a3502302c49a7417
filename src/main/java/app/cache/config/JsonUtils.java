/*
 * Reads typed values from a JSONObject with a fallback. A missing key, or a value that the
 * org.json getter rejects with JSONException, yields the caller's default instead of an exception.
 */
package app.cache.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static String getString(JSONObject json, String name, String defaultValue) {
        String strValue = null;
        // has() is checked first, so an absent key returns defaultValue without throwing or
        // printing a trace.
        if (json.has(name)) {
            try {
                strValue = json.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
                strValue = defaultValue;
            }
        } else {
            strValue = defaultValue;
        }
        return strValue;
    }

    public static int getInt(JSONObject json, String name, int defaultValue) {
        int intValue = 0;
        if (json.has(name)) {
            try {
                intValue = json.getInt(name);
            } catch (JSONException e) {
                // When conversion fails, the trace is printed and defaultValue is returned, so
                // callers cannot tell a bad value from a missing one.
                e.printStackTrace();
                intValue = defaultValue;
            }
        } else {
            intValue = defaultValue;
        }
        return intValue;
    }
}
