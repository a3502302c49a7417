/*
 * Returns the context's package name on every call; nothing is created or cached.
 */
package app.core.base.cache.config;

import android.content.Context;

/** The app's project id: its package name, as the event pipeline's {@code AppContextHolder.getProjectId()} has it. */
public final class AppInfo {
    private AppInfo() {
    }

    public static String instance(Context context) {
        return context.getPackageName();
    }
}
