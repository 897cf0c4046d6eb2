package com.mivaro.mobile.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes the rows of a table that the where clause (with ? for each argument) selects.
 */
public class DeleteOperation {

    private final String table;

    private final String whereClause;

    private final String[] whereArgs;

    public DeleteOperation(String table, String whereClause, String[] whereArgs) {
        this.table = table;
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    public String getTable() {
        return table;
    }

    public String getWhereClause() {
        return whereClause;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }

    /**
     * The number of rows deleted.
     */
    public long execute(SQLiteDatabase db) {
        return db.delete(table, whereClause, whereArgs);
    }
}
