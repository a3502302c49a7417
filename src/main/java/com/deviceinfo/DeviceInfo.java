package com.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.core.startup.PluginManager;

/**
 * Device and app facts: the ads' stored debug switch (1 = on, off until stored); for the device id
 * (app.device.id.StringDecoder2) and the hex codec of the stored slots (app.preferences.PrefsHelper), facts read from
 * the framework and the running application (the one the start holds). Ids that need a phone permission or a vendor
 * service give "".
 */
public final class DeviceInfo {
    private static int storedIntValue;

    private DeviceInfo() {
    }

    public static int getStoredIntValue() {
        return storedIntValue;
    }

    private static Context context() {
        return PluginManager.getInstance().getApplication();
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String androidId() {
        Context context = context();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The id cached for this app on the device: the Android id. */
    public static String getCachedIdentifier() {
        return androidId();
    }

    /** The phone's device id (needs a phone permission): "". */
    public static String getCachedDeviceKey() {
        return "";
    }

    public static String getHardwareName() {
        return Build.HARDWARE;
    }

    public static String getSerialViaReflection() {
        try {
            return String.valueOf(Build.class.getMethod("getSerial").invoke(null));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBuildId() {
        return Build.ID;
    }

    /** A second key of the device: the Android id. */
    public static String getSecondaryDeviceKey() {
        return androidId();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** A system property, or "" when it can't be read. */
    public static String getBuildProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return String.valueOf(properties.getMethod("get", String.class).invoke(null, key));
        } catch (Exception e) {
            return "";
        }
    }

    /** The vendor's advertising id (needs the vendor's service): "". */
    public static String resolveChannelName() {
        return "";
    }

    /** The phone's IMEI (needs a phone permission): "". */
    public static String getDeviceIdentifier() {
        return "";
    }
}
