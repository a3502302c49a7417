package app.cache.config;

import android.os.Handler;
import android.os.Looper;

/** Posts to the main thread. */
public final class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainHandler() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        HANDLER.postDelayed(r, delayMillis);
    }
}
