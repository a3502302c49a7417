package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import app.common.strings.decoder.impl.StringDecoder;
import app.common.strings.decoder.impl.StringDecoder2;

public class DeleteRecordTask implements Runnable {
    public final ConfigStore dbHelper;
    public final String key;

    public DeleteRecordTask(ConfigStore dbHelper, String key) {
        this.dbHelper = dbHelper;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigStore.getDbHelper(dbHelper).getWritableDatabase();
            String selection = StringDecoder2.timer(new byte[]{}, 170);
            String[] selectionArgs = new String[]{key};
            db.delete(StringDecoder.decode(new byte[]{}, 240), selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
