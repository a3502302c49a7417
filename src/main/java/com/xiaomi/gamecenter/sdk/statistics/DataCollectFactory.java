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
        if (AppContextHolder.getContext() == null) {
            Log.w(TAG, "event pipeline not started, page view dropped");
            return;
        }
        try {
            String appId = AppContextHolder.getAppId();
            Configuration configuration = new Configuration(appId, FeatureChecker.getChannel(), FeatureChecker.isInternational());
            JSONObject payload = EventData.buildEventJson(bean.getCurpageEventName(), configuration, null,
                    new ProcessInfo(Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : AppContextHolder.getPackageName()), false, false);
            payload.put("curpageName", bean.getCurpageName());
            payload.put("curpageEventName", bean.getCurpageEventName());
            payload.put("curpageEventId", bean.getCurpageEventId());
            long now = System.currentTimeMillis();
            EventData event = new EventData.Builder()
                    .setEventName(bean.getCurpageEventName())
                    .setToken(session)
                    .setAppId(appId)
                    .setType(EventData.TYPE_NORMAL)
                    .setPayload(payload)
                    .setCreateTime(now)
                    .setTimestamp(now)
                    .build();
            EventStore.getInstance().insertAsync(event);
        } catch (Exception e) {
            Log.e(TAG, "page view not stored", e);
        }
    }

    /** Stores one counted event (named by its number) in the pipeline's event store, from where it is uploaded. */
    public void trackNum(OneTrackNumBean bean) {
        if (AppContextHolder.getContext() == null) {
            Log.w(TAG, "event pipeline not started, num event " + bean.getNum() + " dropped");
            return;
        }
        try {
            String appId = AppContextHolder.getAppId();
            String name = String.valueOf(bean.getNum());
            Configuration configuration = new Configuration(appId, FeatureChecker.getChannel(), FeatureChecker.isInternational());
            JSONObject payload = EventData.buildEventJson(name, configuration, null,
                    new ProcessInfo(Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : AppContextHolder.getPackageName()), false, false);
            payload.put("num", bean.getNum());
            payload.put("eventType", bean.getEventType());
            long now = System.currentTimeMillis();
            EventStore.getInstance().insertAsync(new EventData.Builder()
                    .setEventName(name)
                    .setToken(session)
                    .setAppId(appId)
                    .setType(EventData.TYPE_NORMAL)
                    .setPayload(payload)
                    .setCreateTime(now)
                    .setTimestamp(now)
                    .build());
        } catch (Exception e) {
            Log.e(TAG, "num event not stored", e);
        }
    }
}
