/*
 * Reads a system property by calling the hidden getter through reflection. Every failure becomes
 * an empty string, so callers never see an exception.
 */
package com.xiaomi.ad.common.util;

import java.lang.reflect.Method;

/** Reads Android system properties (android.os.SystemProperties is hidden API: reached by reflection). */
public final class SystemProps {
    private SystemProps() {
    }

    /** The property's value, or "" when it is not set or cannot be read. */
    public static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            // The second argument is the default that the getter returns for an unset key.
            Object value = get.invoke(null, key, "");
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
