/*
 * Runnable that reads a config list from a JSON object and, for each named entry whose advertised
 * version is positive and newer than the locally stored one, posts a handler message to request
 * that name after a random delay. Entries are skipped when ConfigManager says not to request them
 * or when the scheduled map already marks them true. The map is set to true after posting, so
 * while that flag stays set, repeated runs do not queue the same name twice.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public final class DelayedSendTask implements Runnable {
    public final JSONObject config;

    public DelayedSendTask(JSONObject config) {
        this.config = config;
    }

    @Override
    public void run() {
        Logger2.debug(StringDecoder.decode(new byte[]{}, 118), StringDecoder2.timer(new byte[]{}, 138));
        // A missing key or a non-array value yields null, so the task then does nothing.
        JSONArray configs = this.config.optJSONArray(StringDecoder.decode(new byte[]{}, 103));
        if (configs != null) {
            String name;
            for (int i = 0; i < configs.length(); i++) {
                JSONObject item = configs.optJSONObject(i);
                // A non-object element gives an empty name and is then skipped by the isEmpty
                // check below.
                if (item == null) {
                    name = "";
                } else {
                    name = item.optString(StringDecoder.decode(new byte[]{}, 206));
                }
                Logger2.debug(StringDecoder2.timer(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 135) + name);
                if (!TextUtils.isEmpty(name)) {
                    // optInt returns 0 when the key is missing or not numeric, and version 0 never
                    // passes the version > 0 check below.
                    int version = item == null ? 0 : item.optInt(StringDecoder.decode(new byte[]{}, 141));
                    int currentVersion = ConfigStore.getInstance().getVersion(name);
                    boolean shouldRequest = ConfigManager.shouldRequest(name);
                    // The containsKey check keeps a missing name from unboxing a null Boolean
                    // returned by get.
                    boolean scheduled = ConfigManager.getScheduledMap().containsKey(name) && ConfigManager.getScheduledMap().get(name);
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 189), StringDecoder2.timer(new byte[]{}, 199) + currentVersion + StringDecoder2.timer(new byte[]{}, 145) + version + StringDecoder.decode(new byte[]{}, 151) + shouldRequest + StringDecoder2.timer(new byte[]{}, 227) + scheduled);
                    if (version > 0 && version > currentVersion && shouldRequest && !scheduled) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = name;
                        // random delay of up to 30 minutes
                        long delay = (long) (Math.random() * 1800000.0d);
                        Logger2.debug(StringDecoder2.timer(new byte[]{}, 181), StringDecoder2.timer(new byte[]{}, 9) + delay + StringDecoder2.timer(new byte[]{}, 59));
                        ConfigManager.getHandler().sendMessageDelayed(message, delay);
                        ConfigManager.getScheduledMap().put(name, true);
                    }
                }
            }
        }
    }
}
