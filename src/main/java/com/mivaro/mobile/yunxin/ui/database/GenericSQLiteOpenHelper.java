/*
 * Base helper that opens an SQLite database and turns query cursors into plain Java collections of
 * string values. Each query or update comes in two forms. The instance method opens this helper's
 * readable or writable database, and the static method does the work on any database passed in.
 * Subclasses still supply the create and upgrade logic that SQLiteOpenHelper requires.
 */
package com.mivaro.mobile.yunxin.ui.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class GenericSQLiteOpenHelper extends SQLiteOpenHelper {

    public GenericSQLiteOpenHelper(Context context, String name, int version) {
        super(context, name, (SQLiteDatabase.CursorFactory) null, version);
    }

    public List<Map<String, String>> rawQuery(String sql, String[] params) {
        SQLiteDatabase db = this.getReadableDatabase();
        return rawQuery(db, sql, params);
    }

    /**
     * Returns one map per row, keyed by column name, in cursor order; no rows gives an empty list,
     * never null. Values come from getString, so SQL NULL maps to null. If two columns share a
     * name, for example "id" from both sides of a join, the later one overwrites the earlier.
     */
    public static List<Map<String, String>> rawQuery(SQLiteDatabase db, String sql, String[] params) {
        LinkedList<Map<String, String>> result = new LinkedList<>();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery(sql, params);
            int columnCount = cursor.getColumnCount();

            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();

                for (int i = 0; i < columnCount; ++i) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }

                result.add(row);
            }
        } finally {
            // Runs even when the query or the reading throws, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }

        }

        return result;
    }

    public Map<String, String> rawQueryForFirstRow(String sql, String[] params) {
        SQLiteDatabase db = this.getReadableDatabase();
        return rawQueryForFirstRow(db, sql, params);
    }

    public static Map<String, String> rawQueryForFirstRow(SQLiteDatabase db, String sql, String[] params) {
        Cursor cursor = null;

        HashMap<String, String> row;
        try {
            cursor = db.rawQuery(sql, params);
            // No rows returns null rather than an empty map, and the finally block still closes
            // the cursor on this early return.
            if (!cursor.moveToNext()) {
                return null;
            }

            int columnCount = cursor.getColumnCount();
            row = new HashMap<>();

            for (int i = 0; i < columnCount; ++i) {
                row.put(cursor.getColumnName(i), cursor.getString(i));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return row;
    }

    public List<String> rawQueryForFirstField(String sql, String[] params) {
        SQLiteDatabase db = this.getReadableDatabase();
        return rawQueryForFirstField(db, sql, params);
    }

    public static List<String> rawQueryForFirstField(SQLiteDatabase db, String sql, String[] params) {
        LinkedList<String> result = new LinkedList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, params);
            while (cursor.moveToNext()) {
                // Reads only column 0 of each row; SQL NULL becomes a null element.
                result.add(cursor.getString(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public void execSQL(String sql) {
        SQLiteDatabase db = this.getWritableDatabase();
        execSQL(db, sql);
    }

    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] params) {
        SQLiteDatabase db = this.getWritableDatabase();
        execSQL(db, sql, params);
    }

    /**
     * Params bind to the ? placeholders in order, and no result is returned.
     */
    public static void execSQL(SQLiteDatabase db, String sql, Object[] params) {
        db.execSQL(sql, params);
    }


}
