/*
 * Keeps the event name and its data from construction and, when run, passes both unchanged to
 * LocalLogStore.recordEvent on whichever thread runs it.
 */
package com.xiaomi.onetrack.db;

/** Appends one event to the local file cache off the caller's thread. */
public class RecordEventTask implements Runnable {
    public final String eventName;
    public final String eventData;

    public RecordEventTask(String eventName, String eventData) {
        this.eventName = eventName;
        this.eventData = eventData;
    }

    @Override
    public void run() {
        LocalLogStore.recordEvent(eventName, eventData);
    }
}
