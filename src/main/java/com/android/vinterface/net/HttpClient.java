/*
 * A non-instantiable holder for the callback type through which request results are delivered.
 */
package com.android.vinterface.net;

/** The answers of {@link HttpClientManager}. */
public final class HttpClient {
    private HttpClient() {
    }

    public interface HttpCallback {
        /** The response's text, or null when no response came. */
        void onRequestFinish(String data);
    }
}
