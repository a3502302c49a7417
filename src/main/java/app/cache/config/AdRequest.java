package app.cache.config;

import android.content.Context;

/** The name app.analytics.util.Analytics uses to read a meta-data value: {@link DeviceUtils#getMetaDataString}. */
public class AdRequest {
    public static String readMetaValue(Context context, String name) {
        return DeviceUtils.getMetaDataString(context, name);
    }
}
