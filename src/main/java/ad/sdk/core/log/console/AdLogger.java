/*
 * Passes info and error messages to Logger2 unchanged with the caller's tag; the private
 * constructor means the class is used only through its static methods.
 */
package ad.sdk.core.log.console;

import app.cache.config.Logger2;

/** The reward video's log name for the SDK log {@link Logger2}. */
public final class AdLogger {
    private AdLogger() {
    }

    public static void logInfo(String tag, String msg) {
        Logger2.logInfo(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Logger2.logError(tag, msg);
    }
}
