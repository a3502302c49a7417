/*
 * Holds one event's fields behind getters and setters. isValid requires a non-empty eventType,
 * packageName and sessionId; payload, timestamp, status and retryCount are not checked.
 */
package com.xiaomi.onetrack.event;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import app.strings.decoder.runtime.impl.StringDecoder2;

/**
 * 表示一条事件
 */
public class EventRecord {
    private String eventType;
    private long timestamp;
    /**
     * These empty-string defaults, like the null eventType, make isValid return false until the
     * matching setters are called with real values.
     */
    private String packageName = "";
    private String sessionId = "";
    private String payload = "";
    private int retryCount = 0;
    /**
     * The default of 0 equals STATUS_PENDING; setStatus accepts any int, not only the three
     * constants below.
     */
    private int status;
    private static final String logTag = null;

    public static final int STATUS_PENDING = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_SENT = 2;

    /**
     * 检查基本字段是否合法
     */
    public boolean isValid() {
        try {
            // TextUtils.isEmpty treats null and "" alike, so passing null to any of these three
            // setters also fails validation.
            if (TextUtils.isEmpty(eventType) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(sessionId)) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            Logger2.debug(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 186) + e.getMessage());
        }
        return false;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getEventType() {
        return eventType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPayload() {
        return payload;
    }

    public int getStatus() {
        return status;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
