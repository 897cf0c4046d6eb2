/*
 * Stores encrypted key/value settings and capped, typed data records through a ContentResolver,
 * with an in-memory LRU cache in front of the key/value table. Reads check the cache first and
 * fall back to a synchronous provider query, whose decrypted result is then cached. Writes update
 * the cache at once and defer the provider write through runTask. runTask queues work on the
 * statistics service handler when called on the main thread and runs it inline otherwise, so
 * callers off the main thread do the database work themselves. Data records are inserted
 * synchronously, with at most 500 rows kept per data type.
 */
package com.mivaro.statistics.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.mivaro.statistics.service.StatisticsService;
import com.mivaro.statistics.crypto.CipherHelper;
import com.mivaro.statistics.db.CursorUtils;
import com.mivaro.statistics.db.DbContract;
import com.mivaro.statistics.task.Task;
import com.mivaro.statistics.util.StatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContentDataStore {
    /**
     * Both fields are public and shared by every task this store schedules; the resolver is
     * checked for null once, at construction.
     */
    public ContentResolver resolver;
    public LruCache<String, String> cache;

    public ContentDataStore(Context context) {
        if (context == null) {
            throw new RuntimeException("GeneralInformationGet init failed,context is null");
        }
        resolver = context.getContentResolver();
        if (resolver == null) {
            throw new RuntimeException("GeneralInformationGet init failed,mResolver is null");
        }
        // Capacity is counted in the units returned by sizeOf, not in entries: 5 * 1024 * 1024 =
        // 5,242,880 units.
        cache = new LruCache<String, String>(5 * 1024 * 1024) {
            @Override
            public int sizeOf(String key, String value) {
                // Estimates a value's memory as two bytes per char plus 40 of overhead, so a
                // 100-char value costs 240 units; the key is not counted.
                return value.length() * 2 + 40;
            }
        };
    }

    /**
     * Description: runTask, posted to the handler when called on the main thread
     * param task Task
     */
    public final void runTask(Task task) {
        if (task == null) {
            return;
        }
        // Compares the current thread with the main looper's thread. On the main thread the task
        // is queued on the service handler and this returns before it runs; on any other thread it
        // runs synchronously.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            StatisticsService.getInstance().getHandler().post(task);
        } else {
            task.run();
        }
    }

    /**
     * Description: get value
     * param key str
     * param defaultValue str
     * return value
     */
    public String getValueOrDefault(final String key, String defaultValue) {
        // A null default is replaced by the empty string before the lookup.
        if (defaultValue == null) {
            defaultValue = "";
        }
        // A cache hit skips the provider entirely; a miss queries the key/value table on the
        // calling thread.
        String value = cache.get(key);
        if (value == null) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(DbContract.KeyValueTable.getContentUri(), new
                        String[]{"value"},
                        "key=?", new String[]{key}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex("value");
                    if (index >= 0) {
                        // Only the first matching row is read, and its decrypted text replaces the
                        // default; when no row matches, the default is what gets cached below.
                        defaultValue = CipherHelper.getInstance().decrypt(cursor.getString(index), "");
                    }
                }
            } catch (Exception e) {
                //del invalid data
                resolver.delete(DbContract.KeyValueTable.getContentUri(), "key=?", new String[]{key});
                Log2.logError(key + "");
                Log2.logException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // Caches whatever this call resolved, including the default, so later lookups of the
            // same key hit the cache and return it whatever default they pass.
            cache.put(key, defaultValue);
            return defaultValue;
        } else if ("".equals(value)) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Description: save value in db
     * param key k
     * param value v
     */
    public void putValue(final String key, String value) {
        // Null keys are ignored; a null value is stored as the empty string, which reads treat as
        // missing.
        if (key == null) {
            return;
        }
        if (value == null) {
            value = "";
        }
        // The cache is updated before the deferred insert, so reads see the new value at once,
        // even while the write is pending or if it later fails.
        cache.put(key, value);
        final String c = value;
        runTask(new Task() {
            @Override
            public void execute() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("key", key);
                    values.put("value", CipherHelper.getInstance().encrypt(c, ""));
                    // Insert failures are only logged; the cached value stays.
                    resolver.insert(DbContract.KeyValueTable.getContentUri(), values);
                } catch (Exception e) {
                    Log2.logException(e);
                }
            }
        });
    }

    /**
     * Description: insertData
     * param dataType  type
     * param value value
     */
    public synchronized long insertData(String dataType, String value) {
        // Synchronized so the count, delete and insert steps cannot interleave between threads and
        // let one type grow past its limit.
        Cursor cursor = null;
        try {
            cursor = resolver.query(DbContract.DataTable.getContentUri(),
                    new String[]{"_id"},
                    "dataType=?",
                    new String[]{dataType}, "");
            // Once a type has 500 or more rows, exactly one row is deleted before inserting: the
            // first in the provider's default order. A type at 500 rows therefore stays at 500.
            if (cursor != null && cursor.getCount() >= 500) {
                if (cursor.moveToFirst()) {
                    Log2.logError(dataType + " type data > max value,remove old data");
                    resolver.delete(DbContract.DataTable.getContentUri(), "_id=?", new String[]{cursor.getString(cursor.getColumnIndex("_id"))});
                }
            }
            ContentValues values = new ContentValues();
            values.put("dataType", dataType);
            values.put("value", value);
            Uri p = resolver.insert(DbContract.DataTable.getContentUri(), values);
            // The new row id is parsed from the returned content URI; any failure, including a
            // null URI, falls through to -1.
            return ContentUris.parseId(p);
        } catch (Exception e) {
            Log2.logException(e);
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return -1;
    }

    /**
     * Description: remove local info
     * param key str
     */
    public void removeValue(final String key) {
        // The cache entry is removed at once; the provider delete is deferred through runTask.
        cache.remove(key);
        runTask(new Task() {
            @Override
            public void execute() {
                resolver.delete(DbContract.KeyValueTable.getContentUri(), "key=?", new String[]{key});
            }
        });
    }

    /**
     * param key str
     * param value modify info
     */
    public void appendValue(final String key, final String value) {
        // The read and the write both run inside the task, so the old value is read when the task
        // executes. Values are joined with "#@#"; for example, "a" followed by appending "b" gives
        // "a#@#b".
        runTask(new Task() {
            @Override
            public void execute() {
                String oldValue = getValue(key);
                if (TextUtils.isEmpty(oldValue)) {
                    putValue(key, value);
                } else {
                    StringBuilder sb = new StringBuilder(oldValue)
                            .append("#@#").append(value);
                    putValue(key, sb.toString());
                }
            }
        });
    }

    /**
     * param values modify info map
     */
    public void putAllValues(final ContentValues values) {
        // Every value is cast to String, so each must be a String. Only entries with a non-null
        // key and value are cached, but the deferred bulk insert encrypts every entry.
        if (values == null) {
            return;
        }
        for (Map.Entry<String, Object> valuess : values.valueSet()) {
            if (valuess.getKey() != null && valuess.getValue() != null) {
                cache.put(valuess.getKey(), (String) valuess.getValue());
            }
        }
        runTask(new Task() {
            @Override
            public void execute() {
                try {
                    List<ContentValues> cvs = new ArrayList<>();
                    for (Map.Entry<String, Object> valuess : values.valueSet()) {
                        ContentValues v = new ContentValues();
                        v.put("key", valuess.getKey());
                        v.put("value", CipherHelper.getInstance().encrypt((String) valuess.getValue(), ""));
                        cvs.add(v);
                    }
                    ContentValues[] cs = new ContentValues[cvs.size()];
                    cvs.toArray(cs);
                    // All rows go to the provider in one bulkInsert call; a failure is only
                    // logged, and the cache keeps the new values.
                    resolver.bulkInsert(DbContract.KeyValueTable.getContentUri(), cs);
                } catch (Exception e) {
                    Log2.logException(e);
                }
            }
        });
    }

    /**
     * param key str
     * return value
     */
    public String getValue(String key) {
        return getValueOrDefault(key, "");
    }

    /**
     * param id int64 database id
     */
    public void deleteDataById(final long id) {
        // Negative ids are ignored, including the -1 that insertData returns on failure; a delete
        // that removes no row is logged with the id.
        if (id < 0) {
            return;
        }
        runTask(new Task() {
            @Override
            public void execute() {
                if (resolver.delete(DbContract.DataTable.getContentUri(),
                        "_id=?",
                        new String[]{String.valueOf(id)}) < 1) {
                    Log2.logError(StatUtils.newBuilder("").append(id).toString());
                }
            }
        });
    }

    /**
     * param type data type
     * return query cursor
     */
    public Cursor queryByType(String type) {
        // Runs synchronously on the calling thread. The caller owns the returned cursor, which may
        // be null, and must close it.
        return resolver.query(DbContract.DataTable.getContentUri(), null, "dataType=?", new String[]{type}, null);
    }
}
