package com.mivaro.mobile.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Updates the rows of a table that the where clause (with ? for each argument) selects.
 */
public class UpdateOperation {

    private final String table;

    private final ContentValues values;

    private final String whereClause;

    private final String[] whereArgs;

    public UpdateOperation(String table, ContentValues values, String whereClause, String[] whereArgs) {
        this.table = table;
        this.values = values;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    public String getTable() {
        return table;
    }

    public ContentValues getValues() {
        return values;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }

    /**
     * The number of rows changed.
     */
    public long execute(SQLiteDatabase db) {
        return db.update(table, values, whereClause, whereArgs);
    }
}
