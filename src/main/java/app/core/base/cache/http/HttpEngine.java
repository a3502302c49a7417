package app.core.base.cache.http;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        send(url, body == null ? "" : body, callback, tag);
    }

    private static Response2 post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; in != null && (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
            }
            return new Response2(code, buffer.toString("UTF-8"));
        } catch (Exception e) {
            return new Response2(-1, "");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** A GET when the body is null, else a POST. */
    private void send(String url, String body, HttpCallbacks.Callback2 callback, String tag) {
        TaskExecutor.getInstance().execute(() -> {
            Response2 response = body == null ? new HttpClient().request(url, "") : post(url, body);
            Logger2.log("HttpEngine", tag + " " + response.getStatusCode());
            MainHandler.post(() -> callback.onRequestFinish(response.getStatusCode() < 0 ? null : response));
        });
    }
}
