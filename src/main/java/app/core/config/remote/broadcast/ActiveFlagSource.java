/*
 * Callback contract with a single apply method that receives one String.
 */
package app.core.config.remote.broadcast;

public interface ActiveFlagSource {
    void apply(String listener);
}
