/*
 * Static pass-throughs that hand the same tag and message to Logger2; the private constructor
 * prevents instances.
 */
package app.sdk.core.cache.config;

import app.cache.config.Logger2;

/** The full-screen ad's log name for the SDK log {@link Logger2}. */
public final class AdLogger {
    private AdLogger() {
    }

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Logger2.logError(tag, msg);
    }
}
