/*
 * Performs one blocking HTTP exchange per call and returns a Response2 holding the status code and
 * the UTF-8 body text. Both public methods go through send, which differs only in whether it
 * writes a body. Any exception, such as a malformed URL, a timeout or a refused connection,
 * becomes status -1 with an empty body. Because it blocks, Android requires it to run off the main
 * thread; HttpEngine does that through TaskExecutor.
 */
package app.core.base.cache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.net.core.event.http.Response2;

/** Plain blocking HTTP: a GET when the body is empty, else a POST of the body. */
public class HttpClient {
    /**
     * Applied both to connecting and to each read, so a slow server is cut off rather than waited
     * on indefinitely.
     */
    private static final int TIMEOUT_MS = 15000;

    /** Returns the response; a failed connection gives status -1 and an empty body. */
    public Response2 request(String url, String body) {
        // A null body also counts as a GET, so send never writes from it.
        return send(url, body, body != null && !body.isEmpty());
    }

    /** A POST of the body, even an empty one. */
    public Response2 post(String url, String body) {
        return send(url, body, true);
    }

    private static Response2 send(String url, String body, boolean post) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and up carry their body on the error stream, and getInputStream
            // would throw for them.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // getErrorStream can return null when the server sent no body; the response then
            // carries an empty string.
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] chunk = new byte[4096];
                    for (int n; (n = stream.read(chunk)) != -1; ) {
                        buffer.write(chunk, 0, n);
                    }
                }
            }
            return new Response2(code, buffer.toString("UTF-8"));
        } catch (Exception e) {
            return new Response2(-1, "");
        } finally {
            // Releases the connection on every path, including the -1 failure path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
