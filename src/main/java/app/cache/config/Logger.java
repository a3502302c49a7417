/*
 * Forwards to Logger2.log, which writes at debug level.
 */
package app.cache.config;

/** The name some files use for the SDK's log, {@link Logger2}. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }
}
