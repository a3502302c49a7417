package com.nativebridge;

/**
 * Stand-in for the app's native library loader: the library itself can't be had, so nothing is loaded and the native
 * config ({@code com.sdk.bridge.AdBridge}) stays switched off.
 */
public final class NativeBridge {
    private NativeBridge() {
    }

    public static void init() {
    }
}
