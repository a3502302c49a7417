/*
 * An immutable holder for one response's status code and body.
 */
package app.net.core.event.http;

/** An HTTP response: its status code and body text. */
public class Response2 {
    private final int statusCode;
    private final String body;

    public Response2(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    /**
     * Returns the same body text as getBody.
     */
    public String getData() {
        return body;
    }
}
