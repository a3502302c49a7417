/*
 * Deletes stored records older than a cutoff day and refreshes the empty-database flag. Run as a
 * Runnable, it locks on the EventStore's database helper and computes midnight a fixed number of
 * days back. It queries for matching rows and deletes them only if any exist. It then reads the
 * total count and passes whether it is zero to TrackConfig.
 */
package com.xiaomi.onetrack.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import app.strings.decoder.StringDecoder;
import app.strings.decoder.StringDecoder2;
import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.util.Logger2;

public class ExpiredRecordCleaner implements Runnable {

    public final EventStore manager;

    public ExpiredRecordCleaner(EventStore eventStore) {
        this.manager = eventStore;
    }

    @Override
    public void run() {
        // Holding the helper's monitor keeps this cleanup from interleaving with any other code
        // that synchronizes on the same helper object.
        synchronized (EventStore.getDbHelper(manager)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventStore.getDbHelper(manager).getWritableDatabase();
                // 删除7天前零点之前的记录
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so subtracting past the start of the year rolls
                // back into the previous year; for example, day 3 minus 7 gives day -4, which
                // normalizes to late December.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - EventStore.RETENTION_DAYS);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                final long zeroHourTime = calendar.getTimeInMillis();
                String expiredValueSelection = StringDecoder2.decode(new byte[]{}, 16);
                String expiredValueSelectionArg = Long.toString(zeroHourTime);
                // The query only serves as an existence check: its cursor is read for a count and
                // then closed, and the delete below reuses the same selection and argument.
                cursor = db.query(StringDecoder.decode(new byte[]{}, 228), new String[]{},
                        expiredValueSelection, new String[]{expiredValueSelectionArg},
                        null, null, StringDecoder2.decode(new byte[]{}, 61));
                if (cursor.getCount() != 0) {
                    int count = db.delete(StringDecoder.decode(new byte[]{}, 3), expiredValueSelection, new String[]{expiredValueSelectionArg});
                    Logger2.debug(StringDecoder.decode(new byte[]{}, 64), StringDecoder2.decode(new byte[]{}, 234) + count);
                }
                // The count is taken after deleting, so the flag reflects the table after cleanup,
                // whether or not anything was removed.
                long count = EventStore.getInstance().getCount();
                TrackConfig.setDbEmpty(count == 0);
                Logger2.debug(StringDecoder2.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 124) + count);
            } catch (Exception e) {
                Logger2.warn(StringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 100) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
