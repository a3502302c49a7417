/*
 * Carries a fixed tag string for log calls, set once at construction.
 */
package com.xiaomi.ad.mediation.sdk;

/** A log tag of the SDK's internals. */
public class LogTag {
    public final String tag;

    public LogTag(String tag) {
        this.tag = tag;
    }
}
