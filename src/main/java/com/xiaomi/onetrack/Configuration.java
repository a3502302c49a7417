/*
 * Holds the settings the event header reads. The app id, channel and region flag are fixed at
 * construction, and the plugin id and mode are constants.
 */
package com.xiaomi.onetrack;

/** The pipeline's settings for the event header. */
public class Configuration {
    private final String appId;
    private final String channel;
    private final boolean international;

    public Configuration(String appId, String channel, boolean international) {
        this.appId = appId;
        this.channel = channel;
        this.international = international;
    }

    public boolean isInternational() {
        return international;
    }

    public String getPluginId() {
        // Always empty; no plugin id is ever set.
        return "";
    }

    public OneTrack.Mode getMode() {
        return OneTrack.Mode.APP;
    }

    public String getAdEventAppId() {
        // The ad-event app id is the same as the app id.
        return appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }
}
