/*
 * Holds a counted event's number and optional type, fixed at build time; the chained Builder
 * collects them and build copies them into an immutable bean.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** One counted event of the SDK's statistics: its number and, optionally, its type. */
public class OneTrackNumBean {
    private final int num;
    private final String eventType;

    private OneTrackNumBean(Builder builder) {
        num = builder.num;
        eventType = builder.eventType;
    }

    public int getNum() {
        return num;
    }

    public String getEventType() {
        return eventType;
    }

    public static class Builder {
        /**
         * Stays 0 if num is never called, so such a bean is stored under the name "0".
         */
        private int num;
        private String eventType;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(this);
        }
    }
}
