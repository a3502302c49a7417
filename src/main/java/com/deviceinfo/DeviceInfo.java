/*
 * Every getter is static and asks PluginManager for the application on each call, so results
 * reflect the state at call time. With no application yet, the getters give "" or -1. Several id
 * getters resolve to the Android id, while others give a fixed "". The hex helpers and the Build
 * reads need no application.
 */
package com.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import app.core.startup.PluginManager;

/**
 * Device and app facts for the SDK's reports, read from the running application (the one the start holds). Only the
 * members the analytics reports call; with no application yet, each gives an empty or -1 value. For the device id
 * (app.device.id.DeviceId) and the hex codec of the stored slots (app.preferences.PrefsHelper), ids that need a
 * phone permission or a vendor service give "".
 */
public class DeviceInfo {
    /**
     * Static and shared by all callers; it reads 0 until set.
     */
    private static int storedIntValue;

    private static Context context() {
        // May be null before the application is set, which is why every getter that uses it checks
        // for null.
        return PluginManager.getInstance().getApplication();
    }

    /** The app's package name. */
    public static String getAppIdentifier() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    /** The app's package name, for looking up its resources by name. */
    public static String getAppPackageName() {
        return getAppIdentifier();
    }

    public static String getAndroidIdValue() {
        Context context = context();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString gives null for an unset value, which is mapped to "".
        return id == null ? "" : id;
    }

    /** The device id the device-id job keeps. */
    public static String getStoredDeviceId() {
        return app.device.id.DeviceId.getInstance().getIdentifier();
    }

    /** A second cached id of the device-id job; none is kept while that job is not in the build. */
    public static String readCachedString2() {
        return "";
    }

    /** The device id passed as the analytics channel: the Android id. */
    public static String getDeviceIdentifier3() {
        return getAndroidIdValue();
    }

    /** The SSID of the Wi-Fi network the device is on, or "" when that can't be read. */
    public static String getWifiSsid() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // The SSID is returned as the platform gives it, with no quotes stripped.
            return info == null || info.getSSID() == null ? "" : info.getSSID();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The music stream's volume, or -1. */
    public static int getMusicVolume() {
        Context context = context();
        AudioManager audio = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The volume is in the stream's own steps, not a percent.
        return audio == null ? -1 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** The battery's charge in percent, or -1. */
    public static int getChargingLevel() {
        Intent battery = batteryState();
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Example: level 45 with scale 100 gives 45, and level 3 with scale 4 gives 75, since
        // integer division truncates. A missing extra reads as -1, which gives -1.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** The battery's status (BatteryManager.BATTERY_STATUS_*), or -1. */
    public static int getBatteryStatus() {
        Intent battery = batteryState();
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }

    private static Intent batteryState() {
        Context context = context();
        // Registering a null receiver returns the sticky battery broadcast without keeping a
        // receiver, so there is nothing to unregister.
        return context == null ? null
                : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two lowercase digits, high nibble first; masking after the shift
            // keeps negative bytes right. Example: (byte) 0xAB gives "ab".
            hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }

    public static byte[] hexToBytes(String hex) {
        // An odd-length string drops its last character, and a non-hex pair throws
        // NumberFormatException. Example: "0aFF" gives the bytes 10 and -1.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The id cached for this app on the device: the Android id. */
    public static String getCachedIdentifier() {
        return getAndroidIdValue();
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
            // The method is static, so it is invoked with null; any lookup or call failure gives
            // "", and a null result gives the text "null".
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
        return getAndroidIdValue();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** A system property, or "" when it can't be read. */
    public static String getBuildProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // Calls the static one-argument getter with null as receiver; any reflection failure
            // gives "", and a null result gives the text "null".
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

    /** The stored debug switch the ads read (1 = on), off until stored. */
    public static int getStoredIntValue() {
        return storedIntValue;
    }
}
