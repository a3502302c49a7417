/*
 * Wraps HttpClient so that requests run on TaskExecutor and results come back through MainHandler.
 * getAsync puts the params into the query string and sends a GET; postStringAsync sends a POST. A
 * failed exchange (status -1) reaches the callback as null, while HTTP error statuses still arrive
 * as a response.
 */
package app.core.base.cache.http;

import android.net.Uri;

import java.util.Map;

import app.cache.config.Logger2;
import app.cache.config.MainHandler;
import app.core.base.cache.HttpClient;
import app.core.base.cache.TaskExecutor;
import app.net.core.event.http.Response2;

/** Asynchronous HTTP on the SDK's executor; answers on the main thread. */
public final class HttpEngine {
    private static final HttpEngine instance = new HttpEngine();

    public static HttpEngine getInstance() {
        return instance;
    }

    public void getAsync(String url, Map<String, String> params, HttpCallbacks.Callback2 callback, String tag) {
        // appendQueryParameter percent-encodes each key and value; a null params map leaves the
        // URL unchanged.
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                uri.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        send(uri.build().toString(), null, callback, tag);
    }

    /** A POST of the body, even an empty one. */
    public void postStringAsync(String url, String body, HttpCallbacks.Callback2 callback, String tag) {
        // Null is turned into an empty string so that send does not treat the POST as a GET.
        send(url, body == null ? "" : body, callback, tag);
    }

    /** A GET when the body is null, else a POST. */
    private void send(String url, String body, HttpCallbacks.Callback2 callback, String tag) {
        TaskExecutor.getInstance().execute(() -> {
            Response2 response = body == null ? new HttpClient().request(url, "") : new HttpClient().post(url, body);
            Logger2.log("HttpEngine", tag + " " + response.getStatusCode());
            // The callback is called on the main thread; a null callback would throw there.
            MainHandler.post(() -> callback.onRequestFinish(response.getStatusCode() < 0 ? null : response));
        });
    }
}
