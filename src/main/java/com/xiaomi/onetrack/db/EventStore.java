/*
 * Keeps tracking events in a local SQLite table through a lazily created singleton. Events arrive
 * through insertAsync, which posts a task, or saveEvent, which calls insertRecord directly;
 * insertRecord AES-encrypts each payload and stores it with the event's metadata and an insert
 * timestamp. queryBatch reads rows back, decrypts and parses them into a JSON array, and stops at
 * a size limit or a type check. It returns the row ids so that deleteByIds can remove those rows
 * later. insertRecord and deleteByIds synchronize on the shared DbHelper and update TrackConfig's
 * db-empty flag after they write.
 */
package com.xiaomi.onetrack.db;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.TrackConfig;
import com.xiaomi.onetrack.crypto.AesCrypto;
import com.xiaomi.onetrack.crypto.CodecUtils;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.data.AppContextHolder;
import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import guard.runtime.text.codec.impl.StringDecoder;
import guard.runtime.text.codec.impl.StringDeobfuscator;

public class EventStore {
    private static final boolean debugEnabled = false;
    /**
     * Opens the database, and is also the lock that insertRecord and deleteByIds hold while they
     * write.
     */
    private DbHelper dbHelper;
    /**
     * Volatile so that the double-checked locking in initialize publishes a fully built instance.
     */
    private static volatile EventStore instance;
    /**
     * Single receiver object, registered by registerReceiver.
     */
    private static BroadcastReceiver receiver = new EventStoreReceiver();
    static final int RETENTION_DAYS = 7;
    private static final int MAX_RECORD_COUNT = 300;
    /**
     * queryBatch sums the character lengths of the parsed JSON strings and stops once the sum
     * reaches this value.
     */
    private static final int MAX_BATCH_SIZE = 307200; // 300 * 1024
    /**
     * insertRecord drops an event whose encrypted payload is longer than this; a payload of
     * exactly 204800 bytes is still stored.
     */
    private static final int MAX_BLOB_SIZE = 204800; // 200 * 1024

    private static final String ENCODED_NAME_A = StringDecoder.decode(new byte[]{}, 73);
    private static final String ENCODED_NAME_F = StringDecoder.decode(new byte[]{}, 171);

    /**
     * Built only through initialize. The cleanup task is posted after dbHelper is set, because the
     * task receives this instance.
     */
    private EventStore() {
        Context context = AppContextHolder.getContext();
        dbHelper = new DbHelper(context);
        scheduleCleanup();
    }

    public static DbHelper getDbHelper(EventStore store) {
        return store.dbHelper;
    }

    /**
     * Called on every initialize call, not only on the call that creates the instance.
     */
    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, 178));
        filter.addAction(StringDecoder.decode(new byte[]{}, 165));
        context.registerReceiver(receiver, filter);
    }

    /**
     * A null where clause deletes every row. Failures are printed and swallowed, and the dbHelper
     * lock is not taken.
     */
    private void clearTable() {
        try {
            dbHelper.getWritableDatabase()
                    .delete(StringDeobfuscator.decode(new byte[]{}, 58), null,
                            null);
            Logger2.debug(StringDecoder.decode(new byte[]{}, 197),
                    StringDecoder.decode(new byte[]{}, 55));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Counts all rows through a readable handle; used for logging and for the db-empty flag.
     */
    public long getCount() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        return DatabaseUtils.queryNumEntries(database, StringDeobfuscator.decode(new byte[]{}, 102));
    }

    public static void saveEvent(EventStore store, EventData eventData) {
        store.insertRecord(eventData);
    }

    /**
     * Lazily builds the store from the application context held by AppContextHolder; this path
     * also registers the receiver.
     */
    public static EventStore getInstance() {
        if (instance == null) {
            initialize(AppContextHolder.getContext());
        }
        return instance;
    }

    /**
     * Invalid events are only logged. A valid event becomes one row, unless its encrypted payload
     * is too large or the insert fails.
     */
    private void insertRecord(EventData data) {
        synchronized (dbHelper) {
            if (!data.isValid()) {
                Logger2.warn(StringDeobfuscator.decode(new byte[]{}, 204),
                        StringDeobfuscator.decode(new byte[]{}, 123)
                                + data.getEventName());
            } else {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put(StringDeobfuscator.decode(new byte[]{}, 49), data.getAppId());
                contentValues.put(StringDeobfuscator.decode(new byte[]{}, 202),
                        data.getPackageName());
                contentValues.put(StringDecoder.decode(new byte[]{}, 205), data.getEventName());
                contentValues.put(StringDeobfuscator.decode(new byte[]{}, 101),
                        data.getType());
                // The stored time is the moment of insertion, not a time carried by the event.
                contentValues.put(StringDeobfuscator.decode(new byte[]{},
                        105), Long.valueOf(System.currentTimeMillis()));
                byte[] encrypt = encrypt(data.getPayload().toString());
                // The size check runs after encryption. A payload that encrypts to 204801 bytes
                // returns here with nothing written and no flags changed.
                if (encrypt.length > MAX_BLOB_SIZE) {
                    Logger2.error(StringDecoder.decode(new byte[]{}, 153),
                            StringDecoder.decode(new byte[]{}, 6));
                    return;
                }
                contentValues.put(StringDecoder.decode(new byte[]{}, 225),
                        encrypt);
                // SQLite returns -1 on failure and the new row id otherwise; only a successful
                // insert updates the stored time and the empty flag.
                long insert = writableDatabase.insert(StringDecoder.decode(new byte[]{}, 198), null, contentValues);
                Logger2.debug(StringDecoder.decode(new byte[]{}, 184),
                        StringDecoder.decode(new byte[]{}, 188) + insert);
                if (insert != -1) {
                    if (Logger2.isDebug) {
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 253),
                                StringDeobfuscator.decode(new byte[]{}, 172) + getCount());
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // The last-event time is recorded only for events with this one name.
                    if (StringDecoder.decode(new byte[]{}, 12).equals(data.getEventName())) {
                        PreferenceStore.setLastEventTime(currentTimeMillis);
                    }
                    // Tells TrackConfig that the table holds data again; deleteByIds sets the flag
                    // back once the count drops to zero.
                    TrackConfig.setDbEmpty(false);
                }
            }
        }
    }

    /**
     * Double-checked locking creates at most one instance. The receiver registration sits outside
     * the null check and runs on each call.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
        registerReceiver(context);
    }

    /**
     * The method lock covers only the posting of the task; the insert itself runs later inside
     * InsertEventTask.
     */
    public synchronized void insertAsync(EventData data) {
        TaskDispatcher.post(new InsertEventTask(this, data));
    }

    /**
     * Collects rows in the query's order until the batch reaches MAX_BATCH_SIZE. It returns null
     * when no row parses, when the first row's type is above maxType, or on any error. isLast
     * marks whether further rows could still be read at this level.
     */
    public EventBatch queryBatch(int maxType) {
        Cursor cursor = null;
        int rowCount = 0;
        int totalSize = 0;
        int index = 1;
        JSONArray events = new JSONArray();
        ArrayList<Long> rowIds = new ArrayList<>();

        try {
            cursor = dbHelper.getReadableDatabase()
                    .query(StringDecoder.decode(new byte[]{}, 183), null, null, null, null, null,
                            StringDecoder.decode(new byte[]{}, 216));
            int idCol = cursor.getColumnIndex(StringDeobfuscator.decode(new byte[]{}, 18));
            int stringCol = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 70));
            cursor.getColumnIndex(StringDeobfuscator.decode(new byte[]{}, 40));
            cursor.getColumnIndex(StringDeobfuscator.decode(new byte[]{}, 135));
            int typeCol = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 12));
            int encCol = cursor.getColumnIndex(StringDeobfuscator.decode(new byte[]{}, 122));
            int timeCol = cursor.getColumnIndex(StringDeobfuscator.decode(new byte[]{}, 193));

            while (cursor.moveToNext()) {
                long rowId = cursor.getLong(idCol);
                cursor.getLong(timeCol);
                cursor.getString(stringCol);
                byte[] encrypted = cursor.getBlob(encCol);
                String json = null;

                if (encrypted != null) {
                    // decrypt can return null. A null or malformed string then fails to parse
                    // below, and that row is skipped.
                    json = decrypt(encrypted);
                }

                // only the first row is checked against the requested level
                if (index != 0) {
                    // If the first row's type is above maxType, the loop breaks with nothing
                    // collected and the method returns null.
                    int rowType = cursor.getInt(typeCol);
                    if (rowType > maxType) {
                        Logger2.debug(StringDecoder.decode(new byte[]{}, 118),
                                StringDeobfuscator.decode(new byte[]{}, 230) + maxType + StringDecoder.decode(new byte[]{},
                                        97) + rowType);
                        break;
                    }
                    index = 0;
                }

                try {
                    JSONObject jsonObj = new JSONObject(json);
                    events.put(jsonObj);
                    rowIds.add(rowId);
                    rowCount++;
                } catch (Exception ex) {
                    Logger2.error(StringDeobfuscator.decode(new byte[]{},
                            191),
                            StringDecoder.decode(new byte[]{}, 237), ex);
                    // A skipped row adds nothing to the size and its id is not returned, so
                    // deleteByIds never removes it.
                    continue;
                }

                // The size is checked after the row is added, so the row that crosses the limit is
                // included. For example, 300000 + 10000 = 310000 is at least 307200, so the loop
                // stops with that row in the batch.
                totalSize += json.length();
                if (totalSize >= MAX_BATCH_SIZE) {
                    Logger2.debug(StringDeobfuscator.decode(new byte[]{}, 51),
                            StringDeobfuscator.decode(new byte[]{}, 167) + totalSize);
                    break;
                }
            }

            if (rowIds.size() <= 0) {
                return null;
            }

            // An exhausted cursor means everything was read. Otherwise the loop broke on the size
            // limit, the cursor rests on the last included row, and isLast is set when that row's
            // type is above maxType.
            boolean isLast = false;
            if (cursor.isAfterLast()) {
                Logger2.debug(StringDeobfuscator.decode(new byte[]{},
                        212),
                        StringDecoder.decode(new byte[]{}, 61));
                isLast = true;
            } else {
                int rowType = cursor.getInt(typeCol);
                if (rowType > maxType) {
                    isLast = true;
                }
            }

            return new EventBatch(events, rowCount, rowIds, isLast);
        } catch (SQLiteBlobTooBigException ex) {
            Logger2.error(StringDeobfuscator.decode(new byte[]{}, 99),
                    StringDecoder.decode(new byte[]{},
                            47), ex);
            clearTable();
        } catch (Exception ex) {
            Logger2.debug(StringDecoder.decode(new byte[]{}, 154),
                    "", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void scheduleCleanup() {
        TaskDispatcher.post(new ExpiredRecordCleaner(this));
    }

    /**
     * Deletes the given row ids with a single where clause built from the numbers and returns the
     * count that SQLite reports. A null or empty list returns 0, and any exception also returns 0.
     */
    public int deleteByIds(ArrayList<Long> ids) {
        int deleted = 0;
        synchronized (dbHelper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }

            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String idStr = Long.toString(ids.get(0));
                // This only sizes the builder up front, from the length of the first id. For three
                // ids whose first id is "42", it gives 3 * 3 + 16 = 25 characters, and the builder
                // grows if later ids are longer.
                int estimatedLength = ids.size() * (idStr.length() + 1) + 16;
                StringBuilder sb = new StringBuilder(estimatedLength);

                sb.append(StringDecoder.decode(new byte[]{}, 6));
                sb.append(StringDeobfuscator.decode(new byte[]{}, 208));
                // The ids are appended as numbers, not bound as arguments; longs cannot carry
                // other text.
                sb.append(ids.get(0));

                for (int i = 1; i < ids.size(); i++) {
                    sb.append(StringDeobfuscator.decode(new byte[]{}, 46));
                    sb.append(ids.get(i));
                }

                sb.append(StringDeobfuscator.decode(new byte[]{},
                        219));
                deleted = db.delete(StringDeobfuscator.decode(new byte[]{}, 244), sb.toString(), null);

                Logger2.debug(StringDecoder.decode(new byte[]{}, 76),
                        StringDeobfuscator.decode(new byte[]{}, 173) + deleted);

                // Recounts through the singleton rather than this instance, and clears the empty
                // flag only when no rows remain.
                long count = getInstance().getCount();
                TrackConfig.setDbEmpty(count == 0);

                Logger2.debug(StringDecoder.decode(new byte[]{}, 103),
                        StringDeobfuscator.decode(new byte[]{}, 230) + count);

            } catch (Exception ex) {
                Logger2.error(StringDeobfuscator.decode(new byte[]{}, 46),
                        StringDecoder.decode(new byte[]{}, 138) + ex);
                return 0;
            }
        }
        return deleted;
    }

    /**
     * The key bytes are turned into a hex string, and that string's bytes are the AES key; decrypt
     * derives its key the same way, so the two must stay in step.
     */
    public static byte[] encrypt(String plaintext) {
        String hexKey = HashUtils.toHexString(CodecUtils.getKey(), true);
        return AesCrypto.encrypt(plaintext.getBytes(), hexKey.getBytes());
    }

    public static String decrypt(byte[] ciphertext) {
        String hexKey = HashUtils.toHexString(CodecUtils.getKey(), true);
        byte[] plaintext = AesCrypto.decrypt(ciphertext, hexKey.getBytes());
        // A failed decryption yields null rather than throwing; queryBatch then skips the row.
        return plaintext == null ? null : new String(plaintext);
    }

    /* Inner class - DbHelper */
    public static class DbHelper extends SQLiteOpenHelper {
        private static final String reservedK = null;
        public static final String reservedA = null;
        /**
         * onUpgrade does nothing, so a higher version number would open the existing table
         * unchanged.
         */
        private static final int DATABASE_VERSION = 1;
        public static final String reservedB = null;
        public static final String reservedC = null;
        public static final String reservedD = null;
        public static final String reservedE = null;
        public static final String reservedF = null;
        public static final String reservedG = null;
        public static final String reservedH = null;
        public static final String reservedI = null;

        /**
         * Uses the default cursor factory.
         */
        public DbHelper(Context context) {
            super(context,
                    StringDecoder.decode(new byte[]{}, 63), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once, when the database file is first created, and builds the table that every
            // query above names.
            db.execSQL(StringDeobfuscator.decode(new byte[]{}, 144));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
