/*
 * SDK-wide constants set once in a static initializer: two log tags, three string keys and layer
 * timing values taken from LayerConstants.
 */
package com.xiaomi.ad.mediation.sdk;

import app.strings.decoder.core.runtime.StringDecoder;
import app.strings.decoder.core.runtime.StringDecoder2;

public class SdkConstants {
    public static final String KEY_ID;
    public static final String KEY_PREF;
    public static final String KEY_SOURCE;
    public static final int LAYER_LIMIT;
    public static final int LAYER_TIMEOUT;
    public static final String NAME;
    public static final LogTag PRIMARY_LOG_TAG;
    public static final LogTag SECONDARY_LOG_TAG;

    static {
        NAME = null;
        PRIMARY_LOG_TAG = new LogTag(StringDecoder.decode(new byte[]{}, 85));
        SECONDARY_LOG_TAG = new LogTag(StringDecoder.decode(new byte[]{}, 169));
        // Thirty TIME_UNITs; for example, a TIME_UNIT of 1000 would give 30000.
        LAYER_TIMEOUT = LayerConstants.TIME_UNIT * 30;
        // Copied from LayerConstants.DEFAULT_LIMIT when this class initializes.
        LAYER_LIMIT = LayerConstants.DEFAULT_LIMIT;
        KEY_PREF = StringDecoder.decode(new byte[]{}, 90);
        KEY_ID = StringDecoder2.decode(new byte[]{}, 216);
        KEY_SOURCE = StringDecoder.decode(new byte[]{}, 91);
    }
}
