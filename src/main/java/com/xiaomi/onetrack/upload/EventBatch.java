/*
 * An immutable holder that a batch read hands back, carrying the count, the rows read and whether
 * the read reached the table's end; the fields are final, but the list itself can still be changed
 * by whoever holds it.
 */
package com.xiaomi.onetrack.upload;

import com.xiaomi.onetrack.event.EventRecord;

import java.util.ArrayList;

/** One batch of EventDatabase rows; isLast is true when the batch reached the end of the table. */
public class EventBatch {
    public final int count;
    public final ArrayList<EventRecord> events;
    public final boolean isLast;

    public EventBatch(int count, ArrayList<EventRecord> events, boolean isLast) {
        this.count = count;
        this.events = events;
        this.isLast = isLast;
    }
}
