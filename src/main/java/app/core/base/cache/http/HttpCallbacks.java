/*
 * Namespace for the callback type that HttpEngine answers through.
 */
package app.core.base.cache.http;

import app.net.core.event.http.Response2;

/** Answers of {@link HttpEngine}. */
public final class HttpCallbacks {
    private HttpCallbacks() {
    }

    /** Told on the main thread when a request has finished; the response is null when none came. */
    public abstract static class Callback2 {
        /**
         * Empty by default, so subclasses override only what they need.
         */
        public void onRequestFinish(Response2 response) {
        }
    }
}
