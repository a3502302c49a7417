/*
 * Carries one batch read from EventStore: the events as a JSON array, the row count, the row ids
 * and an isLast flag. All fields are final and are set together in the constructor.
 */
package com.xiaomi.onetrack.db;

import java.util.ArrayList;

import org.json.JSONArray;

/** One batch of EventStore rows for one upload. */
public class EventBatch {
    public final JSONArray events;
    public final int rowCount;
    /**
     * The row ids of the events in this batch, in the store's id type.
     */
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public EventBatch(JSONArray events, int rowCount, ArrayList<Long> ids, boolean isLast) {
        this.events = events;
        this.rowCount = rowCount;
        this.ids = ids;
        this.isLast = isLast;
    }
}
