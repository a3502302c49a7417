/*
 * Builds statistics events and queues them in the pipeline's event store. trackPV and trackNum
 * each build a common JSON payload, add their own fields and store it under an event name with the
 * process-wide session token. Until the pipeline holds an app context, payload returns null and
 * the event is dropped with a warning. Exceptions from building or storing are logged and never
 * reach the caller.
 */
package com.xiaomi.gamecenter.sdk.statistics;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.data.AppContextHolder;
import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.db.EventStore;
import com.xiaomi.onetrack.util.FeatureChecker;
import com.xiaomi.onetrack.util.ProcessInfo;

import java.util.UUID;

import org.json.JSONObject;

/** The app's statistics: hands its events to the event pipeline (com.xiaomi.onetrack), once the pipeline is started. */
public class DataCollectFactory {
    private static final String TAG = "DataCollectFactory";
    /**
     * An eager singleton, so the session id is created once, when the class loads.
     */
    private static final DataCollectFactory INSTANCE = new DataCollectFactory();
    /** One session per process. */
    private final String session = UUID.randomUUID().toString();

    private DataCollectFactory() {
    }

    public static DataCollectFactory getInstance() {
        return INSTANCE;
    }

    /** Stores one page view in the pipeline's event store, from where it is uploaded. */
    public void trackPV(OneTrackEventBean bean) {
        try {
            // The bean's event name names the stored event, and a null bean throws here and is
            // only logged by the catch.
            JSONObject payload = payload(bean.getCurpageEventName());
            if (payload == null) {
                return;
            }
            // org.json's put removes the key for a null value, so unset bean fields are simply
            // absent from the payload.
            payload.put("curpageName", bean.getCurpageName());
            payload.put("curpageEventName", bean.getCurpageEventName());
            payload.put("curpageEventId", bean.getCurpageEventId());
            store(bean.getCurpageEventName(), payload);
        } catch (Exception e) {
            Log.e(TAG, "page view not stored", e);
        }
    }

    /** Stores one counted event (named by its number) in the pipeline's event store, from where it is uploaded. */
    public void trackNum(OneTrackNumBean bean) {
        try {
            // The number doubles as the event name; for example, num 1001 stores an event named
            // "1001" with num 1001 in its payload.
            String name = String.valueOf(bean.getNum());
            JSONObject payload = payload(name);
            if (payload == null) {
                return;
            }
            payload.put("num", bean.getNum());
            // A null eventType leaves no eventType key in the payload.
            payload.put("eventType", bean.getEventType());
            store(name, payload);
        } catch (Exception e) {
            Log.e(TAG, "num event not stored", e);
        }
    }

    /** The event's common part, or null (and the event dropped) while the pipeline is not started. */
    private JSONObject payload(String name) throws Exception {
        // The stored context is what marks the pipeline as started, so it is checked before the
        // other getters are used.
        if (AppContextHolder.getContext() == null) {
            Log.w(TAG, "event pipeline not started, event " + name + " dropped");
            return null;
        }
        Configuration configuration = new Configuration(AppContextHolder.getAppId(), FeatureChecker.getChannel(), FeatureChecker.isInternational());
        // On API 28 and up the real process name is used; below that, the package name is passed
        // instead.
        return EventData.buildEventJson(name, configuration, null,
                new ProcessInfo(Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : AppContextHolder.getPackageName()), false, false);
    }

    private void store(String name, JSONObject payload) {
        // The same value is used for both creation time and timestamp, so the two always match.
        long now = System.currentTimeMillis();
        EventStore.getInstance().insertAsync(new EventData.Builder()
                .setEventName(name)
                .setToken(session)
                .setAppId(AppContextHolder.getAppId())
                .setType(EventData.TYPE_NORMAL)
                .setPayload(payload)
                .setCreateTime(now)
                .setTimestamp(now)
                .build());
    }
}
