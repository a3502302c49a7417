/*
 * Holds one analytics event record (name, token, app id, type, payload and two times) and
 * assembles the common JSON header that goes with events. Records come either from the nested
 * Builder, whose build copies its fields, or from the no-arg constructor followed by setters. The
 * three buildEventJson overloads each fill a fresh JSONObject using keys from EventKeys and values
 * from device, configuration and process helpers. When the event is not realtime, they also add
 * identity and system fields, picking a recommendation id or the IMEI hash and OAID from the
 * international setting. isValid checks the payload and required fields.
 */
package com.xiaomi.onetrack.data;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventInfo;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.FeatureChecker;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceStore;
import com.xiaomi.onetrack.util.ProcessInfo;
import com.xiaomi.onetrack.util.SystemInfo;
import com.xiaomi.onetrack.util.ValueFormatter;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.decoder.runtime.impl.StringDecoder;
import app.strings.decoder.runtime.impl.StringDecoder2;

/**
 * Every field is written in one step by the Builder constructor or one at a time by the setters
 * below; nothing else changes them.
 */
public class EventData {
    /**
     * Values for the type field. An unset type stays 0, so both the Builder and the no-arg
     * constructor default to TYPE_NORMAL.
     */
    public static final int TYPE_DEBUG = 2;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_URGENT = 1;
    private static final String TAG = null;
    private String appId;
    private long createTime;
    private String eventName;
    private JSONObject payload;
    private long timestamp;
    private String token;
    private int type;

    /**
     * Mutable collector for EventData fields. Each setter returns this so calls can be chained,
     * and build can be called more than once, each call making a new EventData from the current
     * values.
     */
    public static class Builder {
        private String appId;
        private long createTime;
        private String eventName;
        private JSONObject payload;
        private long timestamp;
        private String token;
        private int type;

        /**
         * These static accessors are how the private EventData constructor reads the builder's
         * fields.
         */
        public static long getCreateTime(Builder builder) {
            return builder.createTime;
        }

        public static JSONObject getPayload(Builder builder) {
            return builder.payload;
        }

        public static int getType(Builder builder) {
            return builder.type;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getToken(Builder builder) {
            return builder.token;
        }

        public static String getEventName(Builder builder) {
            return builder.eventName;
        }

        public static long getTimestamp(Builder builder) {
            return builder.timestamp;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            this.createTime = createTime;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        /**
         * The JSONObject is kept by reference, so later changes the caller makes to it also show
         * up in any event built from this builder.
         */
        public Builder setPayload(JSONObject payload) {
            this.payload = payload;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public EventData build() {
            return new EventData(this);
        }
    }

    /**
     * JSON key names shared by all buildEventJson overloads. They are static and not final, so
     * each is computed once when the class first loads.
     */
    public static class EventKeys {
        public static String ADS_ID = StringDecoder.decode(new byte[]{}, 40);
        public static String AD_FLAG = StringDecoder.decode(new byte[]{}, 83);
        public static String APP_ID = StringDecoder2.decode(new byte[]{}, 219);
        public static String CARRIER = StringDecoder2.decode(new byte[]{}, 235);
        public static String CHANNEL = StringDecoder2.decode(new byte[]{}, 4);
        public static String DEBUG_FLAG = StringDecoder2.decode(new byte[]{}, 205);
        public static String DEVICE_ID = StringDecoder.decode(new byte[]{}, 97);
        public static String DEVICE_MODE = StringDecoder2.decode(new byte[]{}, 171);
        public static String DEVICE_TYPE = StringDecoder.decode(new byte[]{}, 149);
        public static String EVENT_NAME = StringDecoder2.decode(new byte[]{}, 14);
        public static String EVENT_TYPE = StringDecoder.decode(new byte[]{}, 185);
        public static String EXTRA = StringDecoder.decode(new byte[]{}, 78);
        public static String IMEI = StringDecoder.decode(new byte[]{}, 209);
        public static String LANGUAGE = StringDecoder.decode(new byte[]{}, 185);
        public static String MODE = StringDecoder.decode(new byte[]{}, 104);
        public static String MODEL = StringDecoder.decode(new byte[]{}, 154);
        public static String NETWORK = StringDecoder2.decode(new byte[]{}, 252);
        public static String OAID = StringDecoder2.decode(new byte[]{}, 239);
        public static String OS_VERSION = StringDecoder.decode(new byte[]{}, 197);
        public static String PACKAGE_NAME = StringDecoder2.decode(new byte[]{}, 138);
        public static String PLUGIN_ID = StringDecoder.decode(new byte[]{}, 130);
        public static String PROCESS_NAME = StringDecoder2.decode(new byte[]{}, 220);
        public static String PROPERTY = StringDecoder.decode(new byte[]{}, 207);
        public static String RECOMMEND_ID = StringDecoder2.decode(new byte[]{}, 215);
        public static String REALTIME_FLAG = StringDecoder2.decode(new byte[]{}, 154);
        public static String REGION = StringDecoder2.decode(new byte[]{}, 208);
        public static String RESOLUTION = StringDecoder2.decode(new byte[]{}, 51);
        public static String SDK_TYPE = StringDecoder.decode(new byte[]{}, 9);
        public static String SDK_VERSION = StringDecoder2.decode(new byte[]{}, 90);
        public static String SESSION_ID = StringDecoder.decode(new byte[]{}, 6);
        public static String SIM_INFO_1 = StringDecoder2.decode(new byte[]{}, 19);
        public static String SIM_INFO_2 = StringDecoder.decode(new byte[]{}, 91);
        public static String SOURCE = StringDecoder2.decode(new byte[]{}, 203);
        public static String TIMESTAMP = StringDecoder.decode(new byte[]{}, 18);
        public static String USER_AGENT = StringDecoder.decode(new byte[]{}, 131);
    }

    /**
     * Copies all seven builder fields. The payload reference is shared with the builder, not
     * duplicated.
     */
    private EventData(Builder builder) {
        this.timestamp = Builder.getTimestamp(builder);
        this.eventName = Builder.getEventName(builder);
        this.token = Builder.getToken(builder);
        this.appId = Builder.getAppId(builder);
        this.type = Builder.getType(builder);
        this.payload = Builder.getPayload(builder);
        this.createTime = Builder.getCreateTime(builder);
    }

    /**
     * Builds the header from an EventInfo. The name, timestamp, app id, channel and SIM values
     * come from the event, and device and environment values come from static helpers. Any failed
     * put throws JSONException to the caller.
     */
    public static JSONObject buildEventJson(EventInfo event, Configuration configuration, OneTrack.IEventHook eventHook, ProcessInfo processInfo, boolean isRealtime, boolean isAdEvent) throws JSONException {
        JSONObject json = new JSONObject();
        Context context = AppContextHolder.getContext();
        json.put(EventKeys.EVENT_NAME, event.getEventName());
        // Realtime events skip this whole block, so they carry no device identifiers, OS version,
        // plugin id, SIM values or device mode.
        if (!isRealtime) {
            // When region support is available, FeatureChecker decides; otherwise the
            // configuration's flag does. For example, region available and not international takes
            // the else branch and writes the IMEI hash and OAID.
            if (FeatureChecker.isRegionAvailable() ? FeatureChecker.isInternational() : configuration.isInternational()) {
                // On the international path, an advertising id is added only for events the hook
                // marks as recommendation events, and only if the id is non-empty. A null hook
                // adds nothing.
                if (eventHook != null && eventHook.isRecommendEvent(event.getEventName())) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        json.put(EventKeys.RECOMMEND_ID, gaid);
                    }
                }
            } else {
                // The domestic path always puts both identifiers. Android's org.json drops a key
                // whose put value is null, so a missing identifier leaves its key absent.
                String imeiHashC = DeviceUtil.getImeiHashC(context);
                json.put(EventKeys.IMEI, imeiHashC);
                json.put(EventKeys.OAID, OaidManager.getInstance().getOaid(context));
            }
            json.put(EventKeys.OS_VERSION, SystemInfo.getInstance().getOsVersion());
            json.put(EventKeys.PLUGIN_ID, configuration.getPluginId());
            // SIM values are written as a pair. If either one is empty, neither key appears.
            if (!TextUtils.isEmpty(event.getSimInfo1()) && !TextUtils.isEmpty(event.getSimInfo2())) {
                json.put(EventKeys.SIM_INFO_1, event.getSimInfo1());
                json.put(EventKeys.SIM_INFO_2, event.getSimInfo2());
            }
            json.put(EventKeys.DEVICE_MODE, FeatureChecker.getDeviceMode());
        }
        json.put(EventKeys.AD_FLAG, isAdEvent);
        json.put(EventKeys.SDK_VERSION, DeviceUtil.getManufacturer());
        json.put(EventKeys.LANGUAGE, DeviceUtil.getModel());
        // REGION gets a fixed string constant, not a per-device lookup.
        json.put(EventKeys.REGION, StringDecoder.decode(new byte[]{}, 159));
        json.put(EventKeys.NETWORK, FeatureChecker.getNetwork());
        json.put(EventKeys.CARRIER, FeatureChecker.getCarrier());
        json.put(EventKeys.RESOLUTION, FeatureChecker.getResolution());
        json.put(EventKeys.PACKAGE_NAME, AppContextHolder.getPackageName());
        // Uses the event's own timestamp, whereas the string overload stamps the time the header
        // is built.
        json.put(EventKeys.TIMESTAMP, event.getTimestamp());
        json.put(EventKeys.DEVICE_TYPE, FeatureChecker.getDeviceType());
        json.put(EventKeys.SESSION_ID, NetworkUtils.getNetType(context).toString());
        json.put(EventKeys.ADS_ID, FeatureChecker.getAdsId());
        json.put(EventKeys.USER_AGENT, StringDecoder2.decode(new byte[]{}, 66));
        json.put(EventKeys.APP_ID, event.getAppId());
        json.put(EventKeys.SDK_TYPE, AppContextHolder.getSdkType());
        // Falls back to a fixed default channel when the event's channel is null or empty.
        json.put(EventKeys.CHANNEL, !TextUtils.isEmpty(event.getChannel()) ? event.getChannel() : StringDecoder2.decode(new byte[]{}, 172));
        // A configuration with no mode defaults to OneTrack.Mode.APP before its type string is
        // read.
        json.put(EventKeys.EVENT_TYPE, (configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP).getType());
        json.put(EventKeys.MODE, ValueFormatter.format(PreferenceStore.getMode()));
        // The debug key is present only while debug logging is enabled; otherwise it is absent
        // rather than false.
        if (Logger2.debugEnabled) {
            json.put(EventKeys.DEBUG_FLAG, true);
        }
        json.put(EventKeys.PROCESS_NAME, processInfo.getProcessName());
        json.put(EventKeys.PROPERTY, DeviceUtil.getBuildProperty());
        // The realtime flag is always written, so the output shows whether the identity block
        // above was skipped.
        json.put(EventKeys.REALTIME_FLAG, isRealtime);
        json.put(EventKeys.SOURCE, StringDecoder.decode(new byte[]{}, 47));
        return json;
    }

    /**
     * Passes an empty plugin id, which makes putPluginId fall back to the configuration's plugin
     * id.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, ProcessInfo processInfo, boolean isRealtime, boolean isAdEvent) throws JSONException {
        return buildEventJson(eventName, configuration, eventHook, "", processInfo, isRealtime, isAdEvent);
    }

    public int getType() {
        return this.type;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    /**
     * Leaves every field at its default (null, 0, TYPE_NORMAL) so it can be filled through
     * setters.
     */
    public EventData() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Builds the header when only an event name is known. The timestamp comes from the clock, the
     * app id and channel from the configuration, and the SIM values from PreferenceStore through
     * putNetworkInfo.
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, String pluginId, ProcessInfo processInfo, boolean isRealtime, boolean isAdEvent) throws JSONException {
        JSONObject json = new JSONObject();
        Context context = AppContextHolder.getContext();
        json.put(EventKeys.EVENT_NAME, eventName);
        if (!isRealtime) {
            if (FeatureChecker.isRegionAvailable() ? FeatureChecker.isInternational() : configuration.isInternational()) {
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    String gaid = DeviceUtil.getGaid(context);
                    if (!TextUtils.isEmpty(gaid)) {
                        json.put(EventKeys.RECOMMEND_ID, gaid);
                    }
                }
            } else {
                String imeiHashC = DeviceUtil.getImeiHashC(context);
                json.put(EventKeys.IMEI, imeiHashC);
                json.put(EventKeys.OAID, OaidManager.getInstance().getOaid(context));
            }
            json.put(EventKeys.OS_VERSION, SystemInfo.getInstance().getOsVersion());
            // A non-empty pluginId argument overrides the configured plugin id.
            putPluginId(json, configuration, pluginId);
            // SIM values here are read from stored preferences, not from an event.
            putNetworkInfo(json, context);
            json.put(EventKeys.DEVICE_MODE, FeatureChecker.getDeviceMode());
        }
        json.put(EventKeys.SDK_VERSION, DeviceUtil.getManufacturer());
        json.put(EventKeys.LANGUAGE, DeviceUtil.getModel());
        json.put(EventKeys.REGION, StringDecoder.decode(new byte[]{}, 175));
        json.put(EventKeys.NETWORK, FeatureChecker.getNetwork());
        json.put(EventKeys.CARRIER, FeatureChecker.getCarrier());
        json.put(EventKeys.RESOLUTION, FeatureChecker.getResolution());
        json.put(EventKeys.PACKAGE_NAME, AppContextHolder.getPackageName());
        // Wall-clock milliseconds at call time, so a header built later than the event records the
        // later time.
        json.put(EventKeys.TIMESTAMP, System.currentTimeMillis());
        json.put(EventKeys.DEVICE_TYPE, FeatureChecker.getDeviceType());
        json.put(EventKeys.SESSION_ID, NetworkUtils.getNetType(context).toString());
        json.put(EventKeys.ADS_ID, FeatureChecker.getAdsId());
        json.put(EventKeys.USER_AGENT, StringDecoder.decode(new byte[]{}, 112));
        // Ad events report the configuration's ad-event app id, and all other events report the
        // regular app id.
        if (isAdEvent) {
            json.put(EventKeys.APP_ID, configuration.getAdEventAppId());
        } else {
            json.put(EventKeys.APP_ID, configuration.getAppId());
        }
        json.put(EventKeys.AD_FLAG, isAdEvent);
        json.put(EventKeys.SDK_TYPE, AppContextHolder.getSdkType());
        // Same fallback as the EventInfo overload, but the channel is taken from the
        // configuration.
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : StringDecoder.decode(new byte[]{}, 49);
        json.put(EventKeys.CHANNEL, channel);
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        String type = mode.getType();
        json.put(EventKeys.EVENT_TYPE, type);
        String modeValue = ValueFormatter.format(PreferenceStore.getMode());
        json.put(EventKeys.MODE, modeValue);
        if (Logger2.debugEnabled) {
            json.put(EventKeys.DEBUG_FLAG, true);
        }
        json.put(EventKeys.PROCESS_NAME, processInfo.getProcessName());
        json.put(EventKeys.PROPERTY, DeviceUtil.getBuildProperty());
        json.put(EventKeys.REALTIME_FLAG, isRealtime);
        return json;
    }

    /**
     * Copies the two stored SIM values into the header with the same pair rule as the EventInfo
     * overload.
     */
    private static void putNetworkInfo(JSONObject json, Context context) throws JSONException {
        String simInfo1 = PreferenceStore.getSimInfo1();
        String simInfo2 = PreferenceStore.getSimInfo2();
        // Both values are only written when both are present
        if (TextUtils.isEmpty(simInfo1) || TextUtils.isEmpty(simInfo2)) {
        } else {
            json.put(EventKeys.SIM_INFO_1, simInfo1);
            json.put(EventKeys.SIM_INFO_2, simInfo2);
        }
    }

    /**
     * A null or empty pluginId, such as the "" passed by the shorter overload, writes
     * configuration.getPluginId(); any other value is written as given.
     */
    private static void putPluginId(JSONObject json, Configuration configuration, String pluginId) throws JSONException {
        if (TextUtils.isEmpty(pluginId)) {
            json.put(EventKeys.PLUGIN_ID, configuration.getPluginId());
            return;
        }
        json.put(EventKeys.PLUGIN_ID, pluginId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public JSONObject getPayload() {
        return this.payload;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Read from the shared application context holder, not from a field, so every event returns
     * the same package name.
     */
    public String getPackageName() {
        return AppContextHolder.getPackageName();
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Returns true only when the payload is non-null, contains both required keys, and the event
     * name and token are non-empty. Any exception raised during the check is logged and treated as
     * invalid.
     */
    public boolean isValid() {
        try {
            if (this.payload != null && this.payload.has(StringDecoder2.decode(new byte[]{}, 124)) && this.payload.has(StringDecoder2.decode(new byte[]{}, 6)) && !TextUtils.isEmpty(this.eventName) && !TextUtils.isEmpty(this.token)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger2.logException(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 80), e);
            return false;
        }
    }

    public String getEventName() {
        return this.eventName;
    }
}
