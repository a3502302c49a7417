/*
 * Contract whose single onState method receives one String and returns nothing.
 */
package app.core.config.remote.broadcast;

public interface AdStateListener {
    void onState(String param);
}
