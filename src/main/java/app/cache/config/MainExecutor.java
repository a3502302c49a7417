/*
 * Hands the runnable to MainHandler.post, the static post that MainHandler inherits from
 * UiHandler.
 */
package app.cache.config;

/** Runs on the main thread (the same poster as {@link MainHandler}). */
public final class MainExecutor {
    private MainExecutor() {
    }

    public static void post(Runnable r) {
        MainHandler.post(r);
    }
}
