/*
 * Callers reach the service through the public static field and have to check it for null before
 * calling event.
 */
package app.core.base.cache.report;

import android.content.Context;

import java.util.HashMap;

/** Holder of the optional event service (not a string decoder, whatever its name): null until one registers. */
public final class StringDecoder {
    public interface EventService {
        void event(Context context, String eventId, HashMap<String, String> attributes);
    }

    public static EventService eventService;

    private StringDecoder() {
    }
}
