/*
 * Holds one cached config entry read from the local database: its key, sample rate, timestamp, raw
 * content and optional JSON extras. toString joins these values with decoded label text.
 */
package com.xiaomi.onetrack.config;

import org.json.JSONObject;

import app.common.strings.decoder.impl.StringDecoder;
import app.common.strings.decoder.impl.StringDecoder2;

public class CacheRecord {
    public String key;
    public long sampleRate;
    public long timestamp;
    public String content;
    public JSONObject extras;

    @Override
    public String toString() {
        return StringDecoder2.timer(new byte[]{}, 172) + this.key + "'" + StringDecoder.decode(new byte[]{}, 52) + this.sampleRate + StringDecoder.decode(new byte[]{}, 17) + this.timestamp + StringDecoder.decode(new byte[]{}, 99) + this.content + "'" + StringDecoder.decode(new byte[]{}, 10) + this.extras + "'}";
    }
}
