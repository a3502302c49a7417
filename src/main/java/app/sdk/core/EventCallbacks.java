/*
 * A non-instantiable holder for the listener type that EventCounter forwards registered events to.
 */
package app.sdk.core;

import java.util.HashMap;

/** Callbacks of the {@link EventCounter}. */
public final class EventCallbacks {
    private EventCallbacks() {
    }

    /** Receives the counted events whose key is registered. */
    public interface EventListener {
        /**
         * data is passed through unchanged by EventCounter, so it may be null.
         */
        void dispatchEvent(String key, HashMap<String, String> data);
    }
}
