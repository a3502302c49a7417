/*
 * Stores tracked events in a local SQLite table through one shared instance, created on first
 * `getInstance` or `init`. Records are inserted one at a time, read back by `loadBatch` in batches
 * of up to 100 (only those whose retry delay has passed), then removed with `deleteByIds` or
 * changed with `updateByIds`. Background work (old-row trimming and asynchronous inserts) is
 * posted to `WorkerThread`. The `dbHelper` object is both the connection source and the lock, so
 * the locked methods never overlap within one process.
 */
package com.xiaomi.onetrack.cleanup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.strings.decoder.runtime.impl.StringDecoder;
import app.strings.decoder.runtime.impl.StringDecoder2;

import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.data.AppContextHolder;
import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.event.EventRecord;
import com.xiaomi.onetrack.thread.WorkerThread;
import com.xiaomi.onetrack.upload.EventBatch;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class EventDatabase {
    private static final String FILE_NAME = null;

    /**
     * volatile so that a thread reading a non-null reference in init or getInstance also sees the
     * fully built object.
     */
    private static volatile EventDatabase instance = null;

    private static final int MAX_DB_SIZE = 200 * 1024;

    private static final int MAX_CACHE_COUNT = 300;
    /**
     * Upper bound on records collected by a single loadBatch call; rows skipped as not yet due do
     * not count toward it.
     */
    private static final int MAX_BATCH_SIZE = 100;

    private static final String TAG_NAME = null;
    private static final int DEFAULT_LIMIT = 7;
    /**
     * Retry counts at or above this value are never due in isRetryDue; it is also the bound
     * argument of trimOldEvents' where clause.
     */
    private static final int MAX_RETRY = 4;

    /**
     * Serves as the monitor for every synchronized block here, so inserts, batch loads, deletes,
     * updates and trims on this instance run one at a time.
     */
    private final DatabaseHelper dbHelper;

    /**
     * The context comes from AppContextHolder rather than from a parameter.
     */
    private EventDatabase() {
        Context context = AppContextHolder.getContext();
        dbHelper = new DatabaseHelper(context);
        // Each construction queues an OldRecordCleaner, so trimming runs in the background as soon
        // as the store exists.
        scheduleCleanup();
    }

    /**
     * Static entry point to the private insertEvent; returns the new row id, or -1 for an invalid
     * record or a failed insert.
     */
    public static long insertRecord(EventDatabase database, EventRecord eventRecord) {
        return database.insertEvent(eventRecord);
    }

    /**
     * Lazy accessor: builds the instance on first use with the application context.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContextHolder.getContext());
        }
        return instance;
    }

    /**
     * Double-checked locking: the outer check skips the class lock once the instance exists, and
     * the inner check stops two racing threads from each constructing one.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    public static DatabaseHelper getHelper(EventDatabase database) {
        return database.dbHelper;
    }

    /**
     * Scans the table in the query's order, keeps only rows that isRetryDue accepts, and copies
     * status, event type, creation time and retry count into EventRecords. It returns null on any
     * failure, so callers must check for it.
     */
    public EventBatch loadBatch() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.query(StringDecoder2.timer(new byte[]{}, 171), null, null, null, null, null, StringDecoder.decode(new byte[]{}, 141));
                int statusIndex = cursor.getColumnIndex(StringDecoder2.timer(new byte[]{}, 57));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 47));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 89));
                cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 57));
                int createTimeIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 96));
                int eventTypeIndex = cursor.getColumnIndex(StringDecoder2.timer(new byte[]{}, 54));
                int retryCountIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 173));

                ArrayList<EventRecord> recordList = new ArrayList<>();
                // stays true when nothing was read or the whole cursor was consumed
                boolean cursorIsLast = true;
                long currentTime = System.currentTimeMillis();
                int count = 0;
                // Rows skipped by the due check are still read from the cursor, so one call may
                // scan many more than 100 rows.
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(retryCountIndex);
                    long createTime = cursor.getLong(createTimeIndex);
                    // For example, a retry count of 0 is always due. A retry count of 2 is due
                    // only once the creation time is at least TrackConfig.getUploadDelay(1) away
                    // from now.
                    if(!isRetryDue(currentTime, createTime, retryCount)) {
                        continue;
                    }
                    int status = cursor.getInt(statusIndex);
                    String eventType = cursor.getString(eventTypeIndex);

                    EventRecord eventRecord = new EventRecord();
                    eventRecord.setEventType(eventType);
                    eventRecord.setStatus(status);
                    eventRecord.setTimestamp(createTime);
                    eventRecord.setRetryCount(retryCount);
                    recordList.add(eventRecord);

                    count++;
                    // Breaking here leaves the cursor on a valid row, so isAfterLast below reports
                    // false and the batch is marked as possibly having more rows. A loop that ends
                    // by itself leaves the cursor after the last row.
                    if (count >= MAX_BATCH_SIZE) {
                        break;
                    }
                }
                // cursorIsLast is re-read only when something was collected; if every row was
                // skipped it keeps its initial value.
                if (recordList.size() > 0) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 75), StringDecoder2.timer(new byte[]{}, 2) + recordList.size());
                    cursorIsLast = cursor.isAfterLast();
                    if(cursorIsLast){
                        Logger2.info(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{74, 63, 77, 62, 81, 35, 3, 106, 25, 88, 62, 74, 47, 93, 17, 112, 3, 119}, 41));
                    }
                }

                return new EventBatch(count, recordList, cursorIsLast);
            } catch (SQLiteBlobTooBigException e) {
                Logger2.error(StringDecoder.decode(new byte[]{}, 248),
                        StringDecoder.decode(new byte[]{}, 147), e);
                clear();
                return null;
            } catch (Exception e) {
                Logger2.info(StringDecoder.decode(new byte[]{}, 62), "", e);
                return null;
            } finally {
                // Runs on every return path, including the null returns from the catch blocks.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Delete with a null where clause removes every row. There is no lock here, because the only
     * caller, loadBatch, already holds dbHelper.
     */
    private void clear() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(StringDecoder2.timer(new byte[]{}, 90), null, null);
            Logger2.info(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 28));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trimming happens on WorkerThread, not on the calling thread.
     */
    public void scheduleCleanup() {
        OldRecordCleaner clearTask = new OldRecordCleaner(this);
        WorkerThread.post(clearTask);
    }

    /**
     * Counts the matching rows first and deletes only when there is at least one. The same
     * whereClause and whereArgs are passed to both calls so they address the same rows.
     */
    public void trimOldEvents() {
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                String whereClause = StringDecoder.decode(new byte[]{}, 21);
                // MAX_RETRY is bound as the text "4".
                String[] whereArgs = {Long.toString(MAX_RETRY)};
                cursor = db.query(StringDecoder.decode(new byte[]{}, 10), new String[]{}, whereClause, whereArgs, null, null, StringDecoder.decode(new byte[]{}, 2));
                if (cursor.getCount() != 0) {
                    int rows = db.delete(StringDecoder2.timer(new byte[]{}, 198), whereClause, whereArgs);
                    Logger2.info(StringDecoder.decode(new byte[]{-111, -11, -72, -41, -71, -48, -92, -53, -71, -12, -107, -5, -102, -3, -104, -22}, 208), StringDecoder2.timer(new byte[]{}, 139) + rows);
                }
                // getEventCount runs a COUNT query, so it is done only when logging is enabled.
                if (Logger2.enabled) {
                    Logger2.info(StringDecoder2.timer(new byte[]{}, 245), StringDecoder2.timer(new byte[]{}, 4) + getEventCount());
                }
            } catch (Exception ex) {
                Logger2.debug(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 93) + ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * DatabaseUtils.queryNumEntries runs SELECT COUNT(*) on the table. This method takes no lock
     * itself; here it is called only from inside the locked methods.
     */
    public long getEventCount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, 164));
    }

    /**
     * Creating or posting the task never throws to the caller; any Throwable is logged and the
     * event is dropped.
     */
    public void insertUrlsAsync(EventData eventData) {
        try {
            InsertUrlsTask task = new InsertUrlsTask(this, eventData);
            WorkerThread.post(task);
        } catch (Throwable e) {
            Logger2.info(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 104) + e.getMessage());
        }
    }

    /**
     * Invalid records are rejected before the database is opened. Only package name, session id,
     * payload, timestamp and event type are written here. db.insert returns the new row id, or -1
     * on failure.
     */
    private long insertEvent(EventRecord eventRecord) {
        synchronized (dbHelper) {
            try {
                if (!eventRecord.isValid()){
                    Logger2.warn(StringDecoder.decode(new byte[]{}, 97), StringDecoder2.timer(new byte[]{}, 36) + eventRecord.getPayload());
                    return -1;
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(new byte[]{}, 66), eventRecord.getPackageName());
                values.put(StringDecoder.decode(new byte[]{}, 105), eventRecord.getSessionId());
                values.put(StringDecoder.decode(new byte[]{}, 101), eventRecord.getPayload());
                values.put(StringDecoder.decode(new byte[]{}, 123), eventRecord.getTimestamp());
                values.put(StringDecoder2.timer(new byte[]{}, 196), eventRecord.getEventType());

                long rowId = db.insert(StringDecoder2.timer(new byte[]{}, 76), null, values);
                Logger2.info(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 63)+ rowId);
                if (Logger2.enabled) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 178), StringDecoder.decode(new byte[]{}, 53) + getEventCount());
                }
                return rowId;
            } catch (Throwable e) {
                Logger2.info(StringDecoder.decode(new byte[]{}, 249), StringDecoder.decode(new byte[]{}, 229) + e.getMessage());
            }
        }
        // Reached only when a Throwable was caught above.
        return -1;
    }

    /**
     * Deletes all listed ids with one statement and returns the number of rows removed; returns 0
     * for null or empty input or on error.
     */
    public int deleteByIds(ArrayList<Integer> idsList) {
        synchronized (dbHelper) {

            try {
                if (idsList == null || idsList.size() == 0)
                    return 0;
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // Capacity hint only: for ids [12, 345, 6] it gives (2+1)*3+16 = 25 characters.
                // StringBuilder grows if the real clause is longer.
                final int estimatedLength = (Long.toString(idsList.get(0)).length() + 1) * idsList.size() + 16;
                StringBuilder builder = new StringBuilder(estimatedLength);
                builder.append(StringDecoder2.timer(new byte[]{}, 197));
                builder.append(StringDecoder.decode(new byte[]{}, 144));
                builder.append(idsList.get(0));
                // Starting at 1 places the separator only between ids, never before the first or
                // after the last.
                for (int i = 1, size = idsList.size(); i < size; i++) {
                    builder.append(StringDecoder2.timer(new byte[]{}, 72));
                    builder.append(idsList.get(i));
                }
                builder.append(StringDecoder.decode(new byte[]{}, 164));
                int rows = db.delete(StringDecoder.decode(new byte[]{}, 76), builder.toString(), null);
                Logger2.info(StringDecoder2.timer(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 8) + rows);
                if (Logger2.enabled) {
                    Logger2.info(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 115)
                            + getEventCount());
                }
                return rows;
            } catch (Exception e) {
                Logger2.error(StringDecoder2.timer(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 167) + e);
            }
            return 0;
        }
    }

    /**
     * Runs one formatted SQL statement per id inside a single transaction, so either every id is
     * changed or none is. The database is ended and closed on every path.
     */
    public void updateByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                if (ids == null || ids.size() <= 0)
                    return;
                StringDecoder2.timer(new byte[]{}, 69);
                SQLiteDatabase db = null;
                try {
                    try {
                        db = dbHelper.getWritableDatabase();
                        db.beginTransaction();
                        for (int i : ids) {
                            // The decoded template is filled with four decoded pieces followed by
                            // the integer id.
                            db.execSQL(String.format(StringDecoder.decode(new byte[]{}, 208),
                                    StringDecoder.decode(new byte[]{}, 58),
                                    StringDecoder.decode(new byte[]{}, 168),
                                    StringDecoder2.timer(new byte[]{}, 172),
                                    StringDecoder.decode(new byte[]{}, 34), i));
                        }
                        // Only marks the transaction as successful; the commit happens at
                        // endTransaction in the normal path below.
                        db.setTransactionSuccessful();
                    } catch (Exception ex) {
                        Logger2.error(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.timer(new byte[]{}, 231) + ex.getMessage());
                        if (db != null) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Exception closeEx) {
                                Logger2.error(StringDecoder2.timer(new byte[]{}, 22), StringDecoder2.timer(new byte[]{}, 9) + closeEx.getMessage());
                            }
                        }
                        return;
                    }
                } catch (Throwable th) {
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception closeEx) {
                            Logger2.error(StringDecoder2.timer(new byte[]{}, 185), StringDecoder2.timer(new byte[]{}, 120) + closeEx.getMessage());
                        }
                    }
                    throw th;
                }
                // Normal path: ending after setTransactionSuccessful commits all updates.
                try {
                    db.endTransaction();
                    db.close();
                } catch (Exception ex) {
                    Logger2.error(StringDecoder.decode(new byte[]{-45, -73, -6, -107, -5, -110, -26, -119, -5, -74, -41, -71, -40, -65, -38, -88}, 146), StringDecoder.decode(new byte[]{}, 61) + ex.getMessage());
                }
            } catch (Throwable th) {
                Logger2.info(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 202) + th.getMessage());
            }
        }
    }

    /**
     * 判断当前对应retryCount的事件记录是否满足上报间隔
     */
    public boolean isRetryDue(long currentTime, long recordTime, int retryCount) {
        // Math.abs makes a record dated in the future count by its distance too. For example, with
        // retryCount 1, getUploadDelay(0) = 3000 and a record 5000 ms old, it is due. Any count of
        // 4 or more falls through to false.
        if (retryCount <= 0) {
            return true;
        } else if (retryCount < MAX_RETRY) {
            int interval = 0;
            interval = TrackConfig.getUploadDelay(retryCount - 1);
            if (Math.abs(currentTime - recordTime) >= interval) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Opens the database file under a decoded name at DATABASE_VERSION; SQLiteOpenHelper calls
     * onCreate once, when the file has no schema yet.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String KEY_ID = null;
        public static final String KEY_TIME = null;
        public static final String KEY_EVENT_TYPE = null;
        public static final String KEY_DATA = null;
        public static final String KEY_PRIORITY = null;
        public static final String KEY_FLAG = null;
        public static final String KEY_EXTRA_A = null;
        public static final String KEY_EXTRA_B = null;
        public static final String KEY_EXTRA_C = null;


        private static final String DATABASE_FILE = null;

        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(Context context) {
            // No CursorFactory is given, so the platform's default cursor is used.
            super(context, StringDecoder.decode(new byte[]{}, 49), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String createTable = StringDecoder2.timer(new byte[]{}, 209);
            // A single decoded CREATE statement defines the whole schema.
            db.execSQL(createTable);
        }

        /**
         * Empty: SQLiteOpenHelper calls this only when the stored version is below
         * DATABASE_VERSION, so raising the version by itself leaves existing tables unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        }

    }
}
