/*
 * Provides static post helpers over the Handler returned by EventDispatcher.getInstance().
 */
package app.cache.config;

import android.os.Handler;

import app.core.base.cache.EventDispatcher;

public class UiHandler {
    /**
     * The Handler is fetched when HandlerHolder is first initialized, that is, on the first post
     * or getHandler call, and is reused after that.
     */
    public static class HandlerHolder {
        final public static Handler handler = EventDispatcher.getInstance();

        public static Handler getHandler() {
            return handler;
        }
    }

    public static void post(Runnable r) {
        HandlerHolder.getHandler().post(r);
    }

    /**
     * delayMillis is counted from the time of posting.
     */
    public static void postDelayed(Runnable r, long delayMillis) {
        HandlerHolder.getHandler().postDelayed(r, delayMillis);
    }

    public static Handler getHandler() {
        return HandlerHolder.getHandler();
    }
}
