package com.mivaro.statistics.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.statistics.crypto.CipherHelper;
import com.mivaro.statistics.data.ContentDataStore;
import com.mivaro.statistics.db.CursorUtils;
import com.mivaro.statistics.db.DbContract;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The store of StatisticsService: the agent's content-provider store (ContentDataStore) under the
 * names the service uses, with its queues of data kept for a later upload.
 */
public final class DataStore extends ContentDataStore {

    private static DataStore instance;

    private DataStore(Context context) {
        super(context);
    }

    public static synchronized DataStore getInstance(Context context) {
        if (instance == null) {
            instance = new DataStore(context.getApplicationContext() == null ? context
                    : context.getApplicationContext());
        }
        return instance;
    }

    public void put(String key, String value) {
        putValue(key, value);
    }

    public void save(String key, String value) {
        putValue(key, value);
    }

    public String get(String key, String defaultValue) {
        return getValueOrDefault(key, defaultValue);
    }

    /** Adds a record to the "#@#"-joined records of key; empty records are skipped. */
    public void append(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            appendValue(key, value);
        }
    }

    public void delete(String key) {
        removeValue(key);
    }

    public void clear(String key) {
        removeValue(key);
    }

    public void putAll(ContentValues values) {
        putAllValues(values);
    }

    /** Every stored key with its value. */
    public Map<String, String> getAll() {
        Map<String, String> all = new HashMap<String, String>();
        Cursor cursor = null;
        try {
            cursor = resolver.query(DbContract.KeyValueTable.getContentUri(), new String[]{"key", "value"}, null,
                    null, null);
            while (cursor != null && cursor.moveToNext()) {
                all.put(cursor.getString(0), CipherHelper.getInstance().decrypt(cursor.getString(1), ""));
            }
        } catch (Exception e) {
            AgentLogger.printException(e);
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        // values not yet written by the store's task
        for (Map.Entry<String, String> entry : cache.snapshot().entrySet()) {
            all.put(entry.getKey(), entry.getValue());
        }
        return all;
    }

    /** Keeps a record in the queue type for a later upload; its id, -1 when it failed. */
    public long saveToQueue(String type, String value) {
        return insertData(type, value);
    }

    public boolean hasData(String type) {
        Cursor cursor = null;
        try {
            cursor = queryByType(type);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
    }

    /** The records of queue type by id, oldest first. */
    public Map<Long, String> getQueue(String type) {
        Map<Long, String> records = new LinkedHashMap<Long, String>();
        Cursor cursor = null;
        try {
            cursor = queryByType(type);
            while (cursor != null && cursor.moveToNext()) {
                records.put(cursor.getLong(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("value")));
            }
        } catch (Exception e) {
            AgentLogger.printException(e);
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return records;
    }
}
