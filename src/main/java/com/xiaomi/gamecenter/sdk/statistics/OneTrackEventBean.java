/*
 * Holds a page-view event's page name, event name and event id, fixed at build time. A Builder
 * collects the values through chained setters, and build copies them into an immutable bean.
 * Values that are never set stay null.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** One page-view event of the SDK's statistics: the page, the event's name and its id. */
public class OneTrackEventBean {
    private final String curpageName;
    private final String curpageEventName;
    private final String curpageEventId;

    private OneTrackEventBean(Builder builder) {
        curpageName = builder.curpageName;
        curpageEventName = builder.curpageEventName;
        curpageEventId = builder.curpageEventId;
    }

    public String getCurpageName() {
        return curpageName;
    }

    public String getCurpageEventName() {
        return curpageEventName;
    }

    public String getCurpageEventId() {
        return curpageEventId;
    }

    /**
     * Each build makes a new bean from the builder's current values, so one builder can produce
     * several beans, with later ones reflecting any changed setters.
     */
    public static class Builder {
        private String curpageName;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String name) {
            curpageName = name;
            return this;
        }

        public Builder curpageEventName(String name) {
            curpageEventName = name;
            return this;
        }

        public Builder curpageEventId(String id) {
            curpageEventId = id;
            return this;
        }

        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
