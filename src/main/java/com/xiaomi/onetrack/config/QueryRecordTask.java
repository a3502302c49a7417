/*
 * Callable that looks up one stored record by key in the ConfigStore database and turns the first
 * matching row into a CacheRecord. It returns null when no row matches or the query fails. Extras
 * are parsed as JSON, and the sample rate is derived from them through ConfigStore. The cursor is
 * closed on every path, and a close failure is logged with a message chosen by how far the lookup
 * got.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import app.common.strings.decoder.impl.StringDecoder;
import app.common.strings.decoder.impl.StringDecoder2;

public class QueryRecordTask implements Callable<CacheRecord> {
    public final ConfigStore store;
    public final String key;

    public QueryRecordTask(ConfigStore store, String key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public CacheRecord call() throws Exception {
        CacheRecord cacheRecord = null;
        Cursor cursor = null;
        // Selects the message logged if closing the cursor fails:
        // 0 = unexpected error, 1 = record found, 2 = no record, 3 = query failed
        int outcome = 0;

        try {
            SQLiteDatabase db = ConfigStore.getDbHelper(store).getWritableDatabase();
            String selection = StringDecoder2.timer(new byte[]{}, 41);
            String[] selectionArgs = new String[]{key};
            // The key is passed as a bound selection argument, and the null column list returns
            // every column. Column indices are resolved once by name before any row is read.
            cursor = db.query(StringDecoder2.timer(new byte[]{}, 223), null, selection, selectionArgs, null, null, null);
            int columnKey = cursor.getColumnIndex(StringDecoder2.timer(new byte[]{}, 254));
            int columnExtras = cursor.getColumnIndex(StringDecoder2.timer(new byte[]{}, 94));
            int columnContent = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 239));
            int columnTimestamp = cursor.getColumnIndex(StringDecoder2.timer(new byte[]{}, 54));

            // Only the first row is read; any further rows for the same key are ignored.
            if (cursor.moveToNext()) {
                cacheRecord = new CacheRecord();
                cacheRecord.key = cursor.getString(columnKey);
                String extras = cursor.getString(columnExtras);
                // An empty or null extras column leaves extras null, so readSampleRate then
                // receives null.
                if (!TextUtils.isEmpty(extras)) {
                    cacheRecord.extras = new JSONObject(extras);
                }

                cacheRecord.sampleRate = ConfigStore.readSampleRate(cacheRecord.extras);
                cacheRecord.content = cursor.getString(columnContent);
                cacheRecord.timestamp = cursor.getLong(columnTimestamp);
                outcome = 1;
            } else {
                outcome = 2;
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder.decode(new byte[]{}, 17), e.getMessage());
            cacheRecord = null;
            outcome = 3;
        } finally {
            // The cursor is still null if opening the database or the query itself threw.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    if (outcome == 1) {
                        Logger2.log(StringDecoder2.timer(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 22));
                    } else if (outcome == 2) {
                        Logger2.log(StringDecoder.decode(new byte[]{}, 228), StringDecoder2.timer(new byte[]{}, 44));
                    } else if (outcome == 3) {
                        Logger2.log(StringDecoder2.timer(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 182));
                    } else {
                        Logger2.log(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 194));
                    }
                }
            }

        }

        return cacheRecord;
    }
}
