/*
 * A single shared tracker keeps a counter per event name in memory and logs each call through
 * app.cache.config.Logger2 with the new count and the parameters. Counts start at 1 for a name's
 * first event and are lost when the process ends, since nothing is stored.
 */
package gamekit.core.behavior;

import java.util.HashMap;
import java.util.Map;

import app.cache.config.Logger2;

/** Tracks the player's key behaviours: counts each event by name and logs it with its count and parameters. */
public class KeyBehaviorTracker {
    private static final String TAG = "KeyBehavior";
    private static final KeyBehaviorTracker instance = new KeyBehaviorTracker();
    private final Map<String, Integer> counts = new HashMap<>();

    public static KeyBehaviorTracker getInstance() {
        return instance;
    }

    /**
     * Synchronized so two threads reporting the same name cannot both read one count and lose an
     * increment; e.g. three calls with "win" log "win #1", "win #2" and "win #3", and a null map
     * is logged as {}.
     */
    public synchronized void keyBehaviorEvent(String eventName, HashMap<String, String> params) {
        Integer count = counts.get(eventName);
        count = count == null ? 1 : count + 1;
        counts.put(eventName, count);
        Logger2.log(TAG, eventName + " #" + count + " " + (params == null ? "{}" : params));
    }
}
