package com.xiaomi.gamecenter.sdk.statistics;

/** One page-view event of the app: the page, the event's name and its id. */
public class OneTrackEventBean {
    private final String curpageName;
    private final String curpageEventName;
    private final String curpageEventId;

    private OneTrackEventBean(Builder builder) {
        this.curpageName = builder.curpageName;
        this.curpageEventName = builder.curpageEventName;
        this.curpageEventId = builder.curpageEventId;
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

    public static class Builder {
        private String curpageName;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String curpageName) {
            this.curpageName = curpageName;
            return this;
        }

        public Builder curpageEventName(String curpageEventName) {
            this.curpageEventName = curpageEventName;
            return this;
        }

        public Builder curpageEventId(String curpageEventId) {
            this.curpageEventId = curpageEventId;
            return this;
        }

        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
