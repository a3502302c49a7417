/*
 * A value object that holds one event's name, app id, channel, two SIM fields and timestamp for
 * the common header. All fields are final.
 */
package com.xiaomi.onetrack.api;

/** One event's name and identity, for the common event header (EventData.buildEventJson). */
public class EventInfo {
    private final String eventName;
    private final String appId;
    private final String channel;
    private final String simInfo1;
    private final String simInfo2;
    /**
     * Only the getter reads this; no time unit is applied here.
     */
    private final long timestamp;

    public EventInfo(String eventName, String appId, String channel, String simInfo1, String simInfo2, long timestamp) {
        this.eventName = eventName;
        this.appId = appId;
        this.channel = channel;
        this.simInfo1 = simInfo1;
        this.simInfo2 = simInfo2;
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getSimInfo1() {
        return simInfo1;
    }

    public String getSimInfo2() {
        return simInfo2;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
