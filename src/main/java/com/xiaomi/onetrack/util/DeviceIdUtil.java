/*
 * getOaid ignores its context and always returns the empty string, so callers such as
 * FeatureChecker.isAvailable always see no id.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;

/** The system's own advertising id. Plain Android offers none, so the answer is empty. */
public final class DeviceIdUtil {
    private DeviceIdUtil() {
    }

    public static String getOaid(Context context) {
        return "";
    }
}
