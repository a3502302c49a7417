/*
 * Both methods build a fresh AdConfig on every call; nothing is cached, so callers that need one
 * shared config must keep it themselves.
 */
package app.core.base.cache.config;

import android.content.Context;

import app.cache.config.AdConfig;

/** Makes the ad-size config for a context. */
public final class AdManagerFactory {
    private AdManagerFactory() {
    }

    public static AdConfig createManager(Context context) {
        return new AdConfig(context);
    }

    public static AdConfig create(Context context) {
        return new AdConfig(context);
    }
}
