package com.mivaro.mobile.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads rows of a table: the columns (null: all), the where clause with ? for each argument, and
 * grouping, filter and order as SQLiteDatabase.query takes them.
 */
public class QueryOperation {

    private final String table;
    private final String[] columns;
    private final String selection;
    private final String[] selectionArgs;
    private final String groupBy;
    private final String having;
    private final String orderBy;

    public QueryOperation(String table, String[] columns, String selection, String[] selectionArgs,
                          String groupBy, String having, String orderBy) {
        this.table = table;
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.groupBy = groupBy;
        this.having = having;
        this.orderBy = orderBy;
    }

    public String getTable() {
        return table;
    }

    public String[] getColumns() {
        return columns;
    }

    public String getSelection() {
        return selection;
    }

    public String[] getSelectionArgs() {
        return selectionArgs;
    }

    public String getGroupBy() {
        return groupBy;
    }

    public String getHaving() {
        return having;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public Cursor execute(SQLiteDatabase db) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
