/*
 * Holds two unrelated helpers: one stores a download's path in the shared key-value store, the
 * other flattens a JSON object's top level into strings.
 */
package app.cache.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** File and text helpers of the SDK. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Remembers a finished download: the SDK's store maps {@code key + url} to the file's path. */
    public static void record(String key, String url, String path) {
        // The key is plain concatenation with no separator: key "dl_" and url "a.apk" store under
        // "dl_a.apk".
        Prefs.putString(key + url, path);
    }

    /** Parses a JSON object's text into a map of its keys to their values as text; throws if it is not one. */
    public static Map<String, String> parseToMap(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString gives each value's text form, so {"n":1,"b":true} maps n to "1" and b to
            // "true"; a nested object keeps its JSON text.
            map.put(key, json.optString(key));
        }
        return map;
    }
}
