/*
 * Runnable that deletes the stored record for one key from a table in the database owned by the
 * given ConfigStore.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import app.common.strings.decoder.impl.StringDecoder;
import app.common.strings.decoder.impl.StringDecoder2;

public class DeleteRecordTask implements Runnable {
    public final ConfigStore store;
    public final String key;

    public DeleteRecordTask(ConfigStore store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public void run() {
        // Any failure, including failing to open the database, is caught and printed, so the task
        // never throws to its executor.
        try {
            SQLiteDatabase db = ConfigStore.getDbHelper(store).getWritableDatabase();
            String selection = StringDecoder2.timer(new byte[]{}, 170);
            String[] selectionArgs = new String[]{key};
            db.delete(StringDecoder.decode(new byte[]{}, 240), selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
