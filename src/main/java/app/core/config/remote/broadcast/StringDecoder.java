/*
 * Contract with a single run method that takes no arguments and returns nothing.
 */
package app.core.config.remote.broadcast;

public interface StringDecoder {
    void run();
}
