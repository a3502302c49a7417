/*
 * Creates one Handler, on first request, that is bound to the main looper, so anything posted
 * through it runs on the UI thread.
 */
package app.core.base.cache;

import android.os.Handler;
import android.os.Looper;

/** The SDK's Handler on the main thread. */
public class EventDispatcher extends Handler {
    private static EventDispatcher instance;

    private EventDispatcher() {
        super(Looper.getMainLooper());
    }

    /**
     * Synchronized so two first callers cannot each create an instance.
     */
    public static synchronized EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }
}
