/*
 * Exposes DeviceIdManager's cached id through the DeviceIdSource type and checks whether two
 * system properties are set.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.SystemProps;

import app.strings.decoder.core.runtime.StringDecoder2;

public class DeviceIdProvider extends DeviceIdSource {
    public static final String idKey = null;
    public static final String idSourceKey = null;

    public static boolean isIdentityAvailable() {
        // True only when both SystemProps values are non-empty.
        return (TextUtils.isEmpty(SystemProps.get(StringDecoder2.decode(new byte[]{}, 251))) || TextUtils.isEmpty(SystemProps.get(StringDecoder2.decode(new byte[]{}, 79)))) ? false : true;
    }

    @Override
    public String getDeviceId(Context context) {
        // Delegates to the singleton, so whichever Context reaches getInstance first fixes the id.
        return DeviceIdManager.getInstance(context).getDeviceId();
    }
}
