/*
 * One process-wide instance holds four endpoint strings that start empty; applyConfig overwrites
 * each only when the given JSON object has that key, and the getters return the latest values.
 */
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * The pipeline's endpoints. None is given in the code: each stays empty until the SDK-wide cloud config
 * (CloudConfigManager) hands in an object that names it.
 */
public final class AppInfoProvider {
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();

    /**
     * Volatile, so a value written by applyConfig on one thread is seen by getters on others; the
     * four fields are written one after another, so a reader may briefly see a mix of old and new
     * values.
     */
    private volatile String serverUrl = "";
    private volatile String configUrl = "";
    private volatile String baseUrl = "";
    private volatile String uploadUrl = "";

    private AppInfoProvider() {
    }

    public static AppInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * The config must not be null: a null argument throws at the first line, before any field
     * changes.
     */
    public void applyConfig(JSONObject config) {
        // optString falls back to the current value, so a missing key leaves the field as it was;
        // e.g. {"uploadUrl":"u"} changes only uploadUrl.
        serverUrl = config.optString("serverUrl", serverUrl);
        configUrl = config.optString("configUrl", configUrl);
        baseUrl = config.optString("baseUrl", baseUrl);
        uploadUrl = config.optString("uploadUrl", uploadUrl);
    }
}
