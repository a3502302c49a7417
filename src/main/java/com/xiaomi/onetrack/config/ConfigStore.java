/*
 * Caches configuration records by id in memory, backed by a SQLite database reached through
 * DbHelper. Reads through getEntry or findItem reload a record when the cache has none or the
 * dirty map marks it stale. The reload runs a QueryRecordTask on TaskDispatcher and waits up to 5
 * seconds. saveRecords, reached through persistEntriesFor, upserts records in one transaction and
 * flags each key dirty so the next read reloads it. Typed getters look up a named item in a JSON
 * array inside a record's extras and return the caller's default on any failure.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.data.AppContextHolder;
import com.xiaomi.onetrack.db.TaskDispatcher;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.decoder.core.impl.StringDecoder;
import app.strings.decoder.core.impl.StringDecoder2;

/*
 * 配置存储类
 */
public class ConfigStore {
    private static final String tag = null;

    /**
     * Upper bound for sample-rate percentages, and the rate returned whenever no valid rate can be
     * read.
     */
    private static final int percentLimit = 100;
    /**
     * The holder class is initialized on the first call, so the store is built lazily and only
     * once; the JVM's class initialization makes this thread-safe.
     */
    public static ConfigStore getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Reads the application context at construction, so AppContextHolder must already hold it
     * before the first getInstance call.
     */
    private ConfigStore() {
        Context context = AppContextHolder.getContext();
        this.dbHelper = new DbHelper(context);
    }

    public static class InstanceHolder {
        private static final ConfigStore instance = new ConfigStore();

        private InstanceHolder() {}

        public static ConfigStore get() {
            return instance;
        }

    }

    /**
     * Only load fills this cache. It is a concurrent map because callers read it while other
     * threads may trigger reloads.
     */
    private ConcurrentHashMap<String, CacheRecord> entries = new ConcurrentHashMap<>();
    private DbHelper dbHelper;
    /**
     * True means a key was written to the database after its last reload. load resets it to false,
     * and a missing key counts as clean.
     */
    private ConcurrentHashMap<String, Boolean> dirty = new ConcurrentHashMap<>();

    /**
     * 供外部任务访问数据库帮助类
     */
    public static DbHelper getDbHelper(ConfigStore store) {
        return store.dbHelper;
    }

    /**
     * 供外部任务写入记录
     */
    public static void persistEntriesFor(ConfigStore store, ArrayList list) {
        store.saveRecords(list);
    }

    /**
     * 获取缓存项 来自内存
     * 如果内存不存在或已被标记为需要刷新则尝试从数据库读取
     */
    public CacheRecord getEntry(String id) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 4) + id);

        if (TextUtils.isEmpty(id)) return null;

        Logger.debug(StringDecoder2.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 46) + dirty + StringDecoder2.decode(new byte[]{}, 82) + String.valueOf(entries.get(id)));

        try {
            // The containsKey check comes first, and only false or TRUE are ever stored, so
            // unboxing dirty.get cannot hit null.
            if (entries.get(id) == null || (dirty.containsKey(id) && dirty.get(id))) {
                load(id);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 247) + e.getMessage());
        }
        // Read again after load because load replaces the entry. If the reload timed out or found
        // nothing, the previous entry is returned unchanged.
        return entries.get(id);
    }

    /**
     * 获取记录的字符串内容
     */
    public String getText(String id) {
        CacheRecord r = getEntry(id);
        // A missing record yields an empty string, never null.
        return r != null ? r.content : "";
    }

    /**
     * 从扩展JSON中读取字符串值
     */
    public String getJsonString(String id) {
        CacheRecord r = getEntry(id);
        // Empty string when the record or its extras are absent.
        return r != null && r.extras != null ? r.extras.optString(StringDecoder2.decode(new byte[]{}, 115)) : "";
    }

    /**
     * 从扩展JSON中读取整数值
     */
    public int getVersion(String id) {
        CacheRecord r = getEntry(id);
        // 0 when the record or its extras are absent.
        return r != null && r.extras != null ? r.extras.optInt(StringDecoder2.decode(new byte[]{}, 190)) : 0;
    }

    /**
     * 从数据库读取
     */
    public void load(String id) {
        QueryRecordTask task = new QueryRecordTask(this, id);
        FutureTask<CacheRecord> result = new FutureTask<>(task);
        TaskDispatcher.post(result);
        try {
            CacheRecord data = result.get(5L, TimeUnit.SECONDS);
            if (data != null) {
                entries.put(id, data);
                dirty.put(id, false);
                // The guard avoids building data.toString() when logging is off.
                if (Logger.enabled) {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 156) + id + StringDecoder.decode(new byte[]{}, 106) + data.toString());
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 157) + e.toString());
        }
    }

    /**
     * Returns at once. The records reach the cache only when a later read reloads them from the
     * database.
     */
    public void saveAsync(ArrayList<CacheRecord> data) {
        FlushTask task = new FlushTask(this, data);
        TaskDispatcher.post(task);
    }

    /**
     * 批量写入数据库：已存在则更新，否则插入，并标记为需要重新加载
     */
    private void saveRecords(ArrayList<CacheRecord> list) {
        SQLiteDatabase db = null;
        boolean failed = false;
        try {
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                String selection = StringDecoder.decode(new byte[]{}, 67);
                for (CacheRecord record : list) {
                    ContentValues values = new ContentValues();
                    values.put(StringDecoder.decode(new byte[]{}, 68), record.key);
                    values.put(StringDecoder2.decode(new byte[]{}, 251), Long.valueOf(record.timestamp));
                    // Null extras or content are left out of the values. An update then keeps the
                    // stored column, and an insert leaves the column default.
                    if (record.extras != null) {
                        values.put(StringDecoder.decode(new byte[]{}, 236), record.extras.toString());
                    }
                    if (record.content != null) {
                        values.put(StringDecoder.decode(new byte[]{}, 242), record.content);
                    }
                    if (DatabaseUtils.queryNumEntries(db, StringDecoder2.decode(new byte[]{}, 46), selection, new String[]{record.key}) > 0L) {
                        int updated = db.update(StringDecoder2.decode(new byte[]{}, 87), values, selection, new String[]{record.key});
                        Logger.debug(StringDecoder.decode(new byte[]{}, 206), StringDecoder2.decode(new byte[]{}, 126) + updated);
                    } else {
                        long inserted = db.insert(StringDecoder.decode(new byte[]{}, 191), null, values);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 91) + inserted);
                    }
                    // Flagging the key makes the next getEntry or findItem fetch the stored
                    // version instead of the cached one.
                    dirty.put(record.key, Boolean.TRUE);
                }
                // Reached only when every record was written. Without it, endTransaction rolls
                // back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                failed = true;
                Logger.error(StringDecoder2.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 219), e);
            }
        } catch (Throwable t) {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    Logger.error(StringDecoder2.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 139) + e);
                }
            }
            throw t;
        }
        // On the normal path, endTransaction commits if the transaction was marked successful and
        // rolls back otherwise.
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception e) {
                if (failed) {
                    Logger.error(StringDecoder2.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 133) + e);
                } else {
                    Logger.error(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 159) + e);
                }
            }
        }
    }

    /**
     * Posts a DeleteRecordTask and waits with no timeout until it finishes. Failures are only
     * printed. This method itself leaves entries and dirty untouched.
     */
    public void deleteSync(String key) {
        DeleteRecordTask task = new DeleteRecordTask(this, key);
        FutureTask<Object> result = new FutureTask<>(task, null);
        TaskDispatcher.post(result);
        try {
            result.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the boolean stored under key in the record's extras, not merely whether the key
     * exists. It returns false when the record, extras or key is missing.
     */
    public boolean hasBoolean(String scriptId, String key) {
        try {
            CacheRecord r = getEntry(scriptId);
            if (r != null && r.extras != null && r.extras.has(key)) {
                return r.extras.optBoolean(key);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 119) + e.toString());
        }
        return false;
    }

    /**
     * Returns def when the item is not found or when getBoolean throws because the key is missing
     * or not convertible. getString, getInt, getLong and getDouble below follow the same pattern.
     */
    public boolean getBoolean(String scriptId, String targetName, String key, boolean def) {
        try {
            JSONObject target = findItem(scriptId, targetName);
            if (target == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 247));
                return def;
            }
            return target.getBoolean(key);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 20) + e.toString());
            return def;
        }
    }

    public String getString(String scriptId, String targetName, String key, String def) {
        try {
            JSONObject target = findItem(scriptId, targetName);
            if (target == null) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 160));
                return def;
            }
            return target.getString(key);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 208) + e.toString());
            return def;
        }
    }

    public int getInt(String scriptId, String targetName, String key, int def) {
        try {
            JSONObject target = findItem(scriptId, targetName);
            if (target == null) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 150));
                return def;
            }
            return target.getInt(key);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 11), StringDecoder2.decode(new byte[]{}, 77) + e.toString());
            return def;
        }
    }

    public long getLong(String scriptId, String targetName, String key, long def) {
        try {
            JSONObject target = findItem(scriptId, targetName);
            if (target == null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 182));
                return def;
            }
            return target.getLong(key);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 236) + e.toString());
            return def;
        }
    }

    public double getDouble(String scriptId, String targetName, String key, double def) {
        try {
            JSONObject target = findItem(scriptId, targetName);
            if (target == null) {
                Logger.debug(StringDecoder2.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 122));
                return def;
            }
            return target.getDouble(key);
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 22) + e.toString());
            return def;
        }
    }

    /**
     * Uses the same reload rule as getEntry, then scans an array in the record's extras for the
     * first object whose name field equals itemKey. With duplicate names the earliest one wins. A
     * non-object element throws, which ends the scan and returns null.
     */
    private JSONObject findItem(String scriptId, String itemKey) {
        if (TextUtils.isEmpty(scriptId) || TextUtils.isEmpty(itemKey)) return null;
        try {
            if (entries.get(scriptId) == null || (dirty.containsKey(scriptId) && dirty.get(scriptId))) {
                load(scriptId);
            }
            CacheRecord r = entries.get(scriptId);
            if (r != null && r.extras != null) {
                JSONArray items = r.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 130));
                if (items != null) {
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        // optString gives an empty string for a missing field, and itemKey is
                        // non-empty here, so unnamed items never match.
                        if (TextUtils.equals(itemKey, item.optString(StringDecoder.decode(new byte[]{}, 224))) ) {
                            if (Logger.enabled) {
                                Logger.debug(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 193) + (item != null ? item.toString() : ""));
                            }
                            return item;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StringDecoder2.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 203) + e.toString());
        }
        return null;
    }

    /**
     * 解析采样率
     *
     * @param extras 内容extras
     * @return 采样率，超出0到100范围时为100
     */
    private static int parseSampleRate(JSONObject extras) {
        int sample = percentLimit;
        try {
            sample = extras.optInt(StringDecoder.decode(new byte[]{}, 32), percentLimit);
            sample = sample < 0 || sample > percentLimit ? percentLimit : sample;
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 164) + e.getMessage());
        }
        return sample;
    }

    /**
     * Public entry to the clamping parse for callers outside this class.
     */
    public static int readSampleRate(JSONObject item) {
        return parseSampleRate(item);
    }

    /**
     * Reloads only when no entry is cached, but getInt goes through findItem, which also reloads
     * dirty keys. A value taken from the item is returned without the 0–100 clamp, so a stored 250
     * comes back as 250. Returns 100 for an empty id, a record that cannot be loaded, or an
     * exception.
     */
    public long getSampleRate(String id, String targetName) {
        if (TextUtils.isEmpty(id)) return percentLimit;
        try {
            if (entries.get(id) == null) {
                load(id);
            }

            if (entries.get(id) != null) {
                int sample = getInt(id, targetName, StringDecoder2.decode(new byte[]{}, 58), -1);
                // -1 means the item or its field is absent, or the stored value is -1. The
                // record's own sampleRate field is used instead. If the entry disappeared
                // meanwhile, -1 itself is returned.
                if (sample == -1) {
                    CacheRecord r = entries.get(id);
                    if (r != null) {
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 9) + r.sampleRate);
                        return r.sampleRate;
                    }
                }
                Logger.debug(StringDecoder2.decode(new byte[]{}, 41), StringDecoder2.decode(new byte[]{}, 177) + sample);
                return sample;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 203) + e.toString());
        }
        Logger.debug(StringDecoder2.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 229));
        return percentLimit;
    }

}
