/*
 * One eagerly created instance returns Build.VERSION.RELEASE, the user-visible version text such
 * as "13", not the numeric API level.
 */
package com.xiaomi.onetrack.util;

import android.os.Build;

/** The OS version of the device. */
public final class SystemInfo {
    private static final SystemInfo INSTANCE = new SystemInfo();

    private SystemInfo() {
    }

    public static SystemInfo getInstance() {
        return INSTANCE;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
