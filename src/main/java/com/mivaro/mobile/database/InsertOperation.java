package com.mivaro.mobile.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Inserts one row into a table.
 */
public class InsertOperation {

    private final String table;

    private final ContentValues values;

    public InsertOperation(String table, ContentValues values) {
        this.table = table;
        this.values = values;
    }

    public String getTable() {
        return table;
    }

    public ContentValues getValues() {
        return values;
    }

    /**
     * The new row's id, -1 on failure.
     */
    public long execute(SQLiteDatabase db) {
        return db.insert(table, null, values);
    }
}
