/*
 * Deletes stored event rows older than midnight seven days back, running as a Runnable while
 * holding the helper's monitor. It first queries with the same selection and arguments and deletes
 * only when that query returned rows. It then logs the deleted count and, when debug logging is
 * on, the remaining event count. Exceptions are logged and swallowed, and the cursor is closed on
 * both the normal and the throwing path.
 */
package com.xiaomi.onetrack.cleanup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

import app.strings.decoder.runtime.impl.StringDecoder;
import app.strings.decoder.runtime.impl.StringDecoder2;

/**
 * 数据清理
 */
public class OldRecordCleaner implements Runnable {
    public final EventDatabase storage;

    public OldRecordCleaner(EventDatabase eventDatabase) {
        this.storage = eventDatabase;
    }

    /**
     * 以7天前零点为界查询并删除记录
     */
    @Override
    public void run() {
        // Holding the helper's monitor for the whole run keeps the query and the delete from
        // interleaving with any other block that locks the same helper.
        synchronized (EventDatabase.getHelper(storage)) {
            Cursor cursor = null;
            try {
                try {
                    SQLiteDatabase db = EventDatabase.getHelper(storage).getWritableDatabase();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // Calendar is lenient by default, so a result below 1 rolls back into the
                    // previous year: on January 3 the field becomes -4, which resolves to December
                    // 27.
                    calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                    // MILLISECOND is left unchanged, so the cutoff can fall up to 999 ms after
                    // midnight.
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    long timeInMillis = calendar.getTimeInMillis();
                    String selection = StringDecoder.decode(new byte[]{}, 10);
                    String[] selectionArgs = {Long.toString(timeInMillis)};
                    cursor = db.query(StringDecoder2.decode(new byte[]{}, 224), new String[]{}, selection, selectionArgs, null, null,
                            StringDecoder2.decode(new byte[]{}, 51));
                    // When no row matches, the delete and its log line are skipped.
                    if (cursor.getCount() != 0) {
                        int delete = db.delete(StringDecoder2.decode(new byte[]{}, 55), selection, selectionArgs);
                        Logger2.debug(StringDecoder2.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 103) + delete);
                    }
                    // Checking the flag first avoids the extra getEventCount lookup when debug
                    // logging is off.
                    if (Logger2.debugEnabled) {
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 138) + this.storage.getEventCount());
                    }
                } catch (Exception e) {
                    // A failed cleanup only logs, so old rows simply remain until a later run
                    // succeeds.
                    Logger2.error(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 47) + e);
                }
            } catch (Throwable throwable) {
                if (cursor != null) {
                    cursor.close();
                }
                throw throwable;
            }
            // The cursor is still null when opening the database or running the query threw.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
