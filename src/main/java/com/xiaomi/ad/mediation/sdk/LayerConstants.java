/*
 * Shared numeric constants; multiplying a count of seconds by TIME_UNIT gives milliseconds, for
 * example 5 * 1000 = 5000.
 */
package com.xiaomi.ad.mediation.sdk;

/** Limits of the SDK's layers: the time unit is one second in milliseconds. */
public final class LayerConstants {
    public static final int TIME_UNIT = 1000;
    public static final int DEFAULT_LIMIT = 10;

    private LayerConstants() {
    }
}
