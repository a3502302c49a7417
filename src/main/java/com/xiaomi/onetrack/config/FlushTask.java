/*
 * Runnable that hands a list of entries to ConfigStore.persistEntriesFor for its owning store,
 * logging the list first only when debug logging is on, so the string form of the list is
 * otherwise never built.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;

public class FlushTask implements Runnable {
    public final ArrayList items;
    public final ConfigStore owner;

    public FlushTask(ConfigStore configStore, ArrayList arrayList) {
        this.owner = configStore;
        this.items = arrayList;
    }

    @Override
    public void run() {
        if (Logger2.debugEnabled) {
            Logger2.debug(StringDecoder2.timer(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 39) + this.items);
        }
        ConfigStore.persistEntriesFor(this.owner, this.items);
    }
}
