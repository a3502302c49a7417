/*
 * Builds one event record from its name, token, app id and JSON payload text, stamping the current
 * time and taking its type from ConfigStore, with 1 as the default when none is configured.
 */
package com.xiaomi.onetrack.event2;

import com.xiaomi.onetrack.config.ConfigStore;
import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

import app.strings.decoder.runtime.impl.StringDecoder;
import app.strings.decoder.runtime.impl.StringDecoder2;

public class SingleEvent extends EventData {
    private static final String TAG = null;

    public SingleEvent(String eventName, String token, String appId, String payload) {
        // Any failure, such as payload text that is not valid JSON, is caught and only logged, so
        // the object can be left partly filled: steps before the failing one keep their values and
        // later steps never run.
        try {
            setEventName(eventName);
            setAppId(appId);
            setToken(token);
            setCreateTime(System.currentTimeMillis());
            // Parsing happens after the name, ids and time are set, so a bad payload still leaves
            // those set but skips the type lookup.
            setPayload(new JSONObject(payload));
            setType(ConfigStore.getInstance().getInt(eventName, appId, StringDecoder.decode(new byte[]{}, 133), 1));
        } catch (Exception e) {
            Logger2.logError(StringDecoder2.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 83) + e.toString());
        }
    }
}
