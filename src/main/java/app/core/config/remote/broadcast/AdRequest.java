/*
 * Contract whose single request method takes one String and returns nothing.
 */
package app.core.config.remote.broadcast;

public interface AdRequest {
    void request(String listener);
}
