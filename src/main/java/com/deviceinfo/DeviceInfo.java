package com.deviceinfo;

/** Device and app facts. Only the member the ads read: the stored debug switch (1 = on), off until stored. */
public final class DeviceInfo {
    private static int storedIntValue;

    private DeviceInfo() {
    }

    public static int getStoredIntValue() {
        return storedIntValue;
    }
}
