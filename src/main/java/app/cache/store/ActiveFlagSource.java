/*
 * Holds one shared instance whose public, unsynchronized fields any code can write. The flag
 * starts at 0 and the params start as an empty map.
 */
package app.cache.store;

import java.util.HashMap;

/** The hide-ad flag (1 hides the pending ad) and the parameters of the last deep link. */
public class ActiveFlagSource {
    private static final ActiveFlagSource instance = new ActiveFlagSource();

    public int hideAdFlag;
    public HashMap<String, String> deeplinkParams = new HashMap<>();

    public static ActiveFlagSource getInstance() {
        return instance;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        // Stores the caller's map itself, so later changes to that map show here; passing null
        // replaces the map with null.
        deeplinkParams = params;
    }
}
