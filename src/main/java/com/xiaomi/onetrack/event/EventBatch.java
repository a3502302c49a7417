/*
 * Builds an event batch from a JSON string. The constructor sets the name, app id, token and
 * creation time, parses the content, stores the whole root as the payload and reads the type from
 * ConfigStore with a default of 0. It then turns the strings in one nested section's EXTRA array
 * into EventRecord objects and removes that array from the section. Since the section is the same
 * object held inside the root, removing EXTRA also removes it from the stored payload. Any failure
 * is logged as a warning and leaves the batch partly filled, with getEvents possibly returning
 * null.
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigStore;
import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.decoder.runtime.impl.StringDecoder;
import app.strings.decoder.runtime.impl.StringDecoder2;

public class EventBatch extends EventData {
    private static final String TAG = null;
    private List<EventRecord> events = null;

    public EventBatch(String eventName, String token, String appId, String content) {
        try {
            setEventName(eventName);
            setAppId(appId);
            setToken(token);
            setCreateTime(System.currentTimeMillis());
            JSONObject root = new JSONObject(content);
            String key = StringDecoder.decode(new byte[]{}, 86);
            // getJSONObject throws when the key is missing or its value is not an object, so in
            // that case the payload, the type and the events are never set.
            JSONObject section = root.getJSONObject(key);
            setPayload(root);
            setType(ConfigStore.getInstance().getInt(eventName, appId, StringDecoder.decode(new byte[]{}, 233), 0));
            // Parsing must run before stripping, because stripping deletes the very array that
            // parsing reads.
            parseEvents(section);
            stripEventsField(section);
        } catch (Exception e) {
            Logger2.warn(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 66) + e.toString());
        }
    }

    private void stripEventsField(JSONObject jsonObject) {
        if (jsonObject != null) {
            String key = EventData.EventKeys.EXTRA;
            if (jsonObject.has(key)) {
                jsonObject.remove(key);
            }
        }
    }

    public List<EventRecord> getEvents() {
        return this.events;
    }

    /**
     * 解析事件数组，生成事件记录列表
     */
    public void parseEvents(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // optJSONArray returns null for a missing or non-array value; then, as with an
                // empty array, events stays null rather than becoming an empty list.
                JSONArray array = jsonObject.optJSONArray(EventData.EventKeys.EXTRA);
                if (array != null && array.length() > 0) {
                    ArrayList<EventRecord> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        String item = array.optString(i);
                        // Empty entries are skipped, so the list can be shorter than the array; if
                        // every entry is empty, events becomes an empty list.
                        if (!TextUtils.isEmpty(item)) {
                            // An entry containing the first marker but not the second gets a
                            // random UUID appended. One of two separators is used, chosen by
                            // whether a third marker is present.
                            if (item.contains(StringDecoder2.decode(new byte[]{}, 142)) && !item.contains(StringDecoder.decode(new byte[]{}, 182))) {
                                if (item.contains(StringDecoder.decode(new byte[]{}, 208))) {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(item);
                                    builder.append(StringDecoder.decode(new byte[]{}, 221));
                                    builder.append(UUID.randomUUID().toString());
                                    item = builder.toString();
                                } else {
                                    StringBuilder builder2 = new StringBuilder();
                                    builder2.append(item);
                                    builder2.append(StringDecoder.decode(new byte[]{}, 82));
                                    builder2.append(UUID.randomUUID().toString());
                                    item = builder2.toString();
                                }
                            }
                            // Each record copies batch-level fields: the event name becomes
                            // packageName, the app id becomes payload, the token becomes
                            // sessionId, and every record shares the batch creation time.
                            EventRecord eventRecord = new EventRecord();
                            eventRecord.setPackageName(getEventName());
                            eventRecord.setPayload(getAppId());
                            eventRecord.setTimestamp(getCreateTime());
                            eventRecord.setSessionId(getToken());
                            eventRecord.setEventType(item);
                            list.add(eventRecord);
                        }
                    }
                    this.events = list;
                }
            } catch (Throwable throwable) {
                // A throw partway through the loop skips the assignment above, so records built so
                // far are discarded and events keeps its earlier value.
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 50) + throwable.getMessage());
            }
        }
    }
}
