/*
 * Contract with a single execute method that takes no arguments and returns nothing.
 */
package app.core.config.remote.broadcast;

public interface AdTask {
    void execute();
}
