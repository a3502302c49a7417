/*
 * Wraps a single native lookup, HTgJPq, that returns configuration strings. requestConfig is the
 * common path: it logs the request, calls native only while AdSdkManager reports the SDK enabled,
 * and turns a null result into "". getConfig and getConfigValue call it with fixed decoded keys,
 * and the latter parses the result as JSON. A single static ReadyCallback can be registered and is
 * fired by notifyReady.
 */
package com.sdk.bridge;

import android.text.TextUtils;

import com.nativebridge.NativeBridge;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.util.text.decoder.StringDecoder;
import app.core.util.text.decoder.StringDecoder2;
import app.adsdk.internal.bridge.AdSdkManager;
import app.cache.config.Logger2;

public final class AdBridge {

    /**
     * Holds one listener; each setReadyCallback replaces the previous one, and passing null clears
     * it.
     */
    private static ReadyCallback listener;

    private AdBridge() {}

    public static native String HTgJPq(String key);

    // Asks the native layer for a value; yields "" when the SDK is disabled or nothing is returned.
    public static String requestConfig(String key) {
        String request = StringDecoder.decode(new byte[]{}, 52) + key;
        Logger2.log(StringDecoder2.decode(new byte[]{}, 154), request);
        String result = "";
        if (AdSdkManager.getInstance().isEnabled()) {
            result = HTgJPq(key);
            String response = StringDecoder2.decode(new byte[]{}, 46) + key
                    + StringDecoder2.decode(new byte[]{}, 151) + result;
            Logger2.log(StringDecoder.decode(new byte[]{}, 99), response);
            // The log line is built before this check, so a null result appears there as the text
            // "null".
            if (result == null) {
                result = "";
            }
        }
        return result;
    }

    public static void initSdk() {
        NativeBridge.init();
    }

    public static void notifyReady() {
        // Reading the field once means the reference that passes the null check is the same one
        // invoked.
        ReadyCallback callback = listener;
        if (callback != null) {
            callback.onReady();
        }
    }

    public static String getConfig() {
        return requestConfig(StringDecoder2.decode(new byte[]{}, 190));
    }

    public static void setReadyCallback(ReadyCallback callback) {
        listener = callback;
    }

    // Reads one entry from the JSON config returned by the native layer.
    public static String getConfigValue(String key) {
        // An empty config, a missing key, or malformed JSON (stack trace printed) all yield "";
        // e.g. config {"a":1} with key "a" yields "1" through String.valueOf.
        String config = requestConfig(StringDecoder2.decode(new byte[]{}, 68));
        String value = "";
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject json = new JSONObject(config);
                if (json.has(key)) {
                    value = String.valueOf(json.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String msg = StringDecoder.decode(new byte[]{}, 129) + key
                + StringDecoder.decode(new byte[]{}, 13) + value;
        Logger2.log(StringDecoder2.decode(new byte[]{}, 28), msg);
        return value;
    }

    public interface ReadyCallback {
        void onReady();
    }
}
