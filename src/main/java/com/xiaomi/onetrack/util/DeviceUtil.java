/*
 * Static getters read android.os.Build fields as they are; getDeviceInfo joins two of them with a
 * slash, while the two id getters ignore their context and return an empty string.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;

/** Device facts for the event header and the config requests. */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBuildProperty() {
        // The build type text, such as "user" or "userdebug".
        return Build.TYPE;
    }

    public static String getDeviceInfo() {
        // Brand comes first, then product; e.g. brand B and product P give "B/P".
        return Build.BRAND + "/" + Build.PRODUCT;
    }

    /** The advertising id; none is reachable without an outside id service (see OaidManager). */
    public static String getGaid(Context context) {
        return "";
    }

    /** The device id hash: apps may not read the IMEI on current Android, so there is none. */
    public static String getImeiHashC(Context context) {
        return "";
    }
}
