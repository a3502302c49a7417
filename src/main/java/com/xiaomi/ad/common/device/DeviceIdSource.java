/*
 * Lets callers plug in how a device id is obtained for a given context.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

/** A source of the device id handed to the ad SDK. */
public abstract class DeviceIdSource {
    public abstract String getDeviceId(Context context);
}
