/*
 * One method gets each replayed event's name and its data string.
 */
package com.xiaomi.onetrack.api;

/** Receives the events that the local file cache (db.LocalLogStore) replays. */
public interface EventTracker {
    void track(String eventName, String data);
}
