/*
 * Stands in for direct SQLiteDatabase calls: each public wrapper takes the database as its first
 * argument, followed by the original call's arguments, and the ReplaceCallSite annotation marks it
 * as a replacement for such a call. Every method first offers the call to PatchProxy with the
 * shared changeQuickRedirect field, and returns the proxy's result whenever it reports
 * isSupported. Otherwise, when AgentUtils reports the agent disabled, the wrapper calls the
 * database directly. When the agent is enabled, the wrapper builds a SQLITE CodePerfRecord through
 * createOperationBean and tags it with an operation flag, the database file name and, for
 * table-based calls, the table. It then runs the real call and hands the record to endOperation,
 * which ends it and lets syncList append it to the list shared with SNInstrumentation, signalling
 * the statistics service once that list holds more than 100 entries.
 */
package com.mivaro.statistics.tools;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.CancellationSignal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.statistics.agent.annotation.ReplaceCallSite;
import com.mivaro.statistics.beans.CodePerfRecord;

/**
 * sqlite数据库操作插桩代码,挂在静态方法替换
 */
public class SQLiteInstrumentation {

    /**
     * Shared by every method here, including the private helpers: each passes it to
     * PatchProxy.proxy, and when the returned result has isSupported set, the method returns that
     * result instead of running its own body. The static-call flag passed alongside it is true
     * throughout, since every method here is static and the receiver argument is null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the row count from SQLiteDatabase.delete, tagged with opFlag "d" and the table name.
     * The record is created before the delete and ended after it. If delete throws, endOperation
     * is never reached, so nothing is queued for that call.
     */
    @ReplaceCallSite
    public static int delete(SQLiteDatabase sqLiteDatabase, String table, String whereClause, String[] whereArgs) {
        // The argument array and the parallel Class array describe this call's parameters to the
        // proxy, and Integer.TYPE names the expected return type; a supported result is unboxed
        // from Integer on the next line.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, table, whereClause, whereArgs}, null, changeQuickRedirect, true, 36909, new Class[]{SQLiteDatabase.class, String.class, String.class, String[].class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        } else if (!AgentUtils.isEnabled()) {
            // Agent off: a straight pass-through, with no record built and no database name looked
            // up.
            return sqLiteDatabase.delete(table, whereClause, whereArgs);
        } else {
            CodePerfRecord codePerfRecord = createOperationBean("delete");
            codePerfRecord.getParams().put("opFlag", "d");
            // Only the file name of the database is stored, not its full path; see getDbName.
            codePerfRecord.getParams().put("dbName", getDbName(sqLiteDatabase));
            codePerfRecord.getParams().put("tbName", table);
            // The platform returns the number of rows removed, and a null whereClause removes
            // every row; either way the same count is returned to the caller after recording.
            int delete = sqLiteDatabase.delete(table, whereClause, whereArgs);
            endOperation(codePerfRecord);
            return delete;
        }
    }

    /**
     * Records execSQL under opFlag "sql" without a tbName, because only the raw statement is
     * available. The statement text is not put into the params. A SQLException from execSQL
     * propagates before endOperation, so a failing statement leaves no record.
     */
    @ReplaceCallSite
    public static void execSQL(SQLiteDatabase sqLiteDatabase, String sql) throws SQLException {
        // The return type is Void.TYPE, so there is no result to hand back; when the proxy
        // supports the call, the whole body is skipped.
        if (!PatchProxy.proxy(new Object[]{sqLiteDatabase, sql}, null, changeQuickRedirect, true, 36910, new Class[]{SQLiteDatabase.class, String.class}, Void.TYPE).isSupported) {
            if (!AgentUtils.isEnabled()) {
                sqLiteDatabase.execSQL(sql);
                return;
            }
            CodePerfRecord createOperationBean = createOperationBean("execSQL");
            createOperationBean.getParams().put("opFlag", "sql");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            sqLiteDatabase.execSQL(sql);
            endOperation(createOperationBean);
        }
    }

    /**
     * Same flow as the single-argument execSQL, with bindArgs forwarded unchanged. Both overloads
     * record the method name "execSQL", so queued records do not tell the two apart.
     */
    @ReplaceCallSite
    public static void execSQL(SQLiteDatabase sqLiteDatabase, String sql, Object[] bindArgs) throws SQLException {
        if (!PatchProxy.proxy(new Object[]{sqLiteDatabase, sql, bindArgs}, null, changeQuickRedirect, true, 36911, new Class[]{SQLiteDatabase.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            if (!AgentUtils.isEnabled()) {
                sqLiteDatabase.execSQL(sql, bindArgs);
                return;
            }
            CodePerfRecord createOperationBean = createOperationBean("execSQL");
            createOperationBean.getParams().put("opFlag", "sql");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            sqLiteDatabase.execSQL(sql, bindArgs);
            endOperation(createOperationBean);
        }
    }

    /**
     * Returns the row ID from SQLiteDatabase.insert, tagged with opFlag "i" and the table name.
     * nullColumnHack and the values reach only the database, not the record.
     */
    @ReplaceCallSite
    public static long insert(SQLiteDatabase sqLiteDatabase, String table, String nullColumnHack, ContentValues contentValues) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, table, nullColumnHack, contentValues}, null, changeQuickRedirect, true, 36912, new Class[]{SQLiteDatabase.class, String.class, String.class, ContentValues.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        } else if (!AgentUtils.isEnabled()) {
            return sqLiteDatabase.insert(table, nullColumnHack, contentValues);
        } else {
            CodePerfRecord createOperationBean = createOperationBean("insert");
            createOperationBean.getParams().put("opFlag", "i");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            createOperationBean.getParams().put("tbName", table);
            // The platform insert reports failure as -1 rather than throwing, so a failed insert
            // still reaches endOperation and is queued like a successful one.
            long insert = sqLiteDatabase.insert(table, nullColumnHack, contentValues);
            endOperation(createOperationBean);
            return insert;
        }
    }

    /**
     * Unlike insert, the platform method throws SQLException on failure; that exception skips
     * endOperation, so only inserts that return are queued. All three insert wrappers share opFlag
     * "i" and differ only in the method name recorded.
     */
    @ReplaceCallSite
    public static long insertOrThrow(SQLiteDatabase sqLiteDatabase, String table, String nullColumnHack, ContentValues contentValues) throws SQLException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, table, nullColumnHack, contentValues}, null, changeQuickRedirect, true, 36913, new Class[]{SQLiteDatabase.class, String.class, String.class, ContentValues.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        } else if (!AgentUtils.isEnabled()) {
            return sqLiteDatabase.insertOrThrow(table, nullColumnHack, contentValues);
        } else {
            CodePerfRecord createOperationBean = createOperationBean("insertOrThrow");
            createOperationBean.getParams().put("opFlag", "i");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            createOperationBean.getParams().put("tbName", table);
            long insertOrThrow = sqLiteDatabase.insertOrThrow(table, nullColumnHack, contentValues);
            endOperation(createOperationBean);
            return insertOrThrow;
        }
    }

    /**
     * conflictAlgorithm is boxed for the proxy's argument array and passed unchanged to the
     * database; it is not stored in the record's params.
     */
    @ReplaceCallSite
    public static long insertWithOnConflict(SQLiteDatabase sqLiteDatabase, String table, String nullColumnHack, ContentValues contentValues, int conflictAlgorithm) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, table, nullColumnHack, contentValues, new Integer(conflictAlgorithm)}, null, changeQuickRedirect, true, 36914, new Class[]{SQLiteDatabase.class, String.class, String.class, ContentValues.class, Integer.TYPE}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        } else if (!AgentUtils.isEnabled()) {
            return sqLiteDatabase.insertWithOnConflict(table, nullColumnHack, contentValues, conflictAlgorithm);
        } else {
            CodePerfRecord createOperationBean = createOperationBean("insertWithOnConflict");
            createOperationBean.getParams().put("opFlag", "i");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            createOperationBean.getParams().put("tbName", table);
            long insertWithOnConflict = sqLiteDatabase.insertWithOnConflict(table, nullColumnHack, contentValues, conflictAlgorithm);
            endOperation(createOperationBean);
            return insertWithOnConflict;
        }
    }

    /**
     * The fullest non-cancellable query overload, with distinct and limit. The Cursor is returned
     * as the database produced it. The record is ended as soon as query returns, before the caller
     * reads any rows from the cursor.
     */
    @ReplaceCallSite
    public static Cursor query(SQLiteDatabase sqLiteDatabase, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // distinct travels to the proxy as a Byte of 1 or 0, while the Class array lists it as a
        // boolean.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, new Byte(distinct ? (byte) 1 : 0), table, columns, selection, selectionArgs, groupBy, having, orderBy, limit}, null, changeQuickRedirect, true, 36915, new Class[]{SQLiteDatabase.class, Boolean.TYPE, String.class, String[].class, String.class, String[].class, String.class, String.class, String.class, String.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        } else if (!AgentUtils.isEnabled()) {
            return sqLiteDatabase.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } else {
            CodePerfRecord createOperationBean = createOperationBean("query");
            createOperationBean.getParams().put("opFlag", "q");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            createOperationBean.getParams().put("tbName", table);
            Cursor query = sqLiteDatabase.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            endOperation(createOperationBean);
            return query;
        }
    }

    /**
     * Cancellable overload. The SDK check sits after the proxy check and before the agent check.
     * On API levels below 16, where the platform has no CancellationSignal query overloads, this
     * method therefore returns null without touching the database, whether or not the agent is
     * enabled.
     */
    @ReplaceCallSite
    public static Cursor query(SQLiteDatabase sqLiteDatabase, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, new Byte(distinct ? (byte) 1 : 0), table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal}, null, changeQuickRedirect, true, 36916, new Class[]{SQLiteDatabase.class, Boolean.TYPE, String.class, String[].class, String.class, String[].class, String.class, String.class, String.class, String.class, CancellationSignal.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        } else if (Build.VERSION.SDK_INT < 16) {
            return null;
        } else {
            if (!AgentUtils.isEnabled()) {
                return sqLiteDatabase.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
            }
            CodePerfRecord createOperationBean = createOperationBean("query");
            createOperationBean.getParams().put("opFlag", "q");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            createOperationBean.getParams().put("tbName", table);
            Cursor query = sqLiteDatabase.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
            endOperation(createOperationBean);
            return query;
        }
    }

    /**
     * Forwards cursorFactory to the database untouched. The record is named "queryWithFactory" but
     * shares opFlag "q" with every query and rawQuery wrapper, so the flag alone does not
     * distinguish them.
     */
    @ReplaceCallSite
    public static Cursor queryWithFactory(SQLiteDatabase sqLiteDatabase, SQLiteDatabase.CursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, cursorFactory, new Byte(distinct ? (byte) 1 : 0), table, columns, selection, selectionArgs, groupBy, having, orderBy, limit}, null, changeQuickRedirect, true, 36917, new Class[]{SQLiteDatabase.class, SQLiteDatabase.CursorFactory.class, Boolean.TYPE, String.class, String[].class, String.class, String[].class, String.class, String.class, String.class, String.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        } else if (!AgentUtils.isEnabled()) {
            return sqLiteDatabase.queryWithFactory(cursorFactory, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } else {
            CodePerfRecord createOperationBean = createOperationBean("queryWithFactory");
            createOperationBean.getParams().put("opFlag", "q");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            createOperationBean.getParams().put("tbName", table);
            Cursor queryWithFactory = sqLiteDatabase.queryWithFactory(cursorFactory, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            endOperation(createOperationBean);
            return queryWithFactory;
        }
    }

    /**
     * Cancellable factory overload. It follows the same API 16 cut-off as the other
     * CancellationSignal wrappers, returning null below it before the agent flag is consulted.
     */
    @ReplaceCallSite
    public static Cursor queryWithFactory(SQLiteDatabase sqLiteDatabase, SQLiteDatabase.CursorFactory cursorFactory, boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, CancellationSignal cancellationSignal) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, cursorFactory, new Byte(distinct ? (byte) 1 : 0), table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal}, null, changeQuickRedirect, true, 36918, new Class[]{SQLiteDatabase.class, SQLiteDatabase.CursorFactory.class, Boolean.TYPE, String.class, String[].class, String.class, String[].class, String.class, String.class, String.class, String.class, CancellationSignal.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        } else if (Build.VERSION.SDK_INT < 16) {
            return null;
        } else {
            if (!AgentUtils.isEnabled()) {
                return sqLiteDatabase.queryWithFactory(cursorFactory, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
            }
            CodePerfRecord createOperationBean = createOperationBean("queryWithFactory");
            createOperationBean.getParams().put("opFlag", "q");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            createOperationBean.getParams().put("tbName", table);
            Cursor queryWithFactory = sqLiteDatabase.queryWithFactory(cursorFactory, distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit, cancellationSignal);
            endOperation(createOperationBean);
            return queryWithFactory;
        }
    }

    /**
     * Shortest query overload, without distinct or limit. It records exactly like the others,
     * under the method name "query" with opFlag "q" and the table.
     */
    @ReplaceCallSite
    public static Cursor query(SQLiteDatabase sqLiteDatabase, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, table, columns, selection, selectionArgs, groupBy, having, orderBy}, null, changeQuickRedirect, true, 36919, new Class[]{SQLiteDatabase.class, String.class, String[].class, String.class, String[].class, String.class, String.class, String.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        } else if (!AgentUtils.isEnabled()) {
            return sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } else {
            CodePerfRecord createOperationBean = createOperationBean("query");
            createOperationBean.getParams().put("opFlag", "q");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            createOperationBean.getParams().put("tbName", table);
            Cursor query = sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            endOperation(createOperationBean);
            return query;
        }
    }

    /**
     * Adds limit to the previous overload. The three non-factory query wrappers all record the
     * name "query", so their records differ only by database and table.
     */
    @ReplaceCallSite
    public static Cursor query(SQLiteDatabase sqLiteDatabase, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit}, null, changeQuickRedirect, true, 36920, new Class[]{SQLiteDatabase.class, String.class, String[].class, String.class, String[].class, String.class, String.class, String.class, String.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        } else if (!AgentUtils.isEnabled()) {
            return sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        } else {
            CodePerfRecord createOperationBean = createOperationBean("query");
            createOperationBean.getParams().put("opFlag", "q");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            createOperationBean.getParams().put("tbName", table);
            Cursor query = sqLiteDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            endOperation(createOperationBean);
            return query;
        }
    }

    /**
     * Raw SQL queries carry no table argument, so only opFlag and dbName are set. Neither sql nor
     * selectionArgs is stored in the record.
     */
    @ReplaceCallSite
    public static Cursor rawQuery(SQLiteDatabase sqLiteDatabase, String sql, String[] selectionArgs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, sql, selectionArgs}, null, changeQuickRedirect, true, 36921, new Class[]{SQLiteDatabase.class, String.class, String[].class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        } else if (!AgentUtils.isEnabled()) {
            return sqLiteDatabase.rawQuery(sql, selectionArgs);
        } else {
            CodePerfRecord createOperationBean = createOperationBean("rawQuery");
            createOperationBean.getParams().put("opFlag", "q");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            Cursor rawQuery = sqLiteDatabase.rawQuery(sql, selectionArgs);
            endOperation(createOperationBean);
            return rawQuery;
        }
    }

    /**
     * Cancellable rawQuery. Below API 16 it returns null before the agent check, like the other
     * CancellationSignal overloads.
     */
    @ReplaceCallSite
    public static Cursor rawQuery(SQLiteDatabase sqLiteDatabase, String sql, String[] selectionArgs, CancellationSignal cancellationSignal) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, sql, selectionArgs, cancellationSignal}, null, changeQuickRedirect, true, 36922, new Class[]{SQLiteDatabase.class, String.class, String[].class, CancellationSignal.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        } else if (Build.VERSION.SDK_INT < 16) {
            return null;
        } else {
            if (!AgentUtils.isEnabled()) {
                return sqLiteDatabase.rawQuery(sql, selectionArgs, cancellationSignal);
            }
            CodePerfRecord createOperationBean = createOperationBean("rawQuery");
            createOperationBean.getParams().put("opFlag", "q");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            Cursor rawQuery = sqLiteDatabase.rawQuery(sql, selectionArgs, cancellationSignal);
            endOperation(createOperationBean);
            return rawQuery;
        }
    }

    /**
     * editTable is forwarded to the database but not recorded as tbName, so records from this
     * wrapper carry no table even when one is given.
     */
    @ReplaceCallSite
    public static Cursor rawQueryWithFactory(SQLiteDatabase sqLiteDatabase, SQLiteDatabase.CursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, cursorFactory, sql, selectionArgs, editTable}, null, changeQuickRedirect, true, 36923, new Class[]{SQLiteDatabase.class, SQLiteDatabase.CursorFactory.class, String.class, String[].class, String.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        } else if (!AgentUtils.isEnabled()) {
            return sqLiteDatabase.rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable);
        } else {
            CodePerfRecord createOperationBean = createOperationBean("rawQueryWithFactory");
            createOperationBean.getParams().put("opFlag", "q");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            Cursor rawQueryWithFactory = sqLiteDatabase.rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable);
            endOperation(createOperationBean);
            return rawQueryWithFactory;
        }
    }

    /**
     * Cancellable variant of rawQueryWithFactory. It returns null below API 16, and otherwise
     * records like the non-cancellable form under the name "rawQueryWithFactory".
     */
    @ReplaceCallSite
    public static Cursor rawQueryWithFactory(SQLiteDatabase sqLiteDatabase, SQLiteDatabase.CursorFactory cursorFactory, String sql, String[] selectionArgs, String editTable, CancellationSignal cancellationSignal) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, cursorFactory, sql, selectionArgs, editTable, cancellationSignal}, null, changeQuickRedirect, true, 36924, new Class[]{SQLiteDatabase.class, SQLiteDatabase.CursorFactory.class, String.class, String[].class, String.class, CancellationSignal.class}, Cursor.class);
        if (proxyResult.isSupported) {
            return (Cursor) proxyResult.result;
        } else if (Build.VERSION.SDK_INT < 16) {
            return null;
        } else {
            if (!AgentUtils.isEnabled()) {
                return sqLiteDatabase.rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable, cancellationSignal);
            }
            CodePerfRecord createOperationBean = createOperationBean("rawQueryWithFactory");
            createOperationBean.getParams().put("opFlag", "q");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            Cursor rawQueryWithFactory = sqLiteDatabase.rawQueryWithFactory(cursorFactory, sql, selectionArgs, editTable, cancellationSignal);
            endOperation(createOperationBean);
            return rawQueryWithFactory;
        }
    }

    /**
     * Returns the platform replace result, the row ID of the inserted row, tagged with opFlag "r"
     * and the table name.
     */
    @ReplaceCallSite
    public static long replace(SQLiteDatabase sqLiteDatabase, String table, String nullColumnHack, ContentValues contentValues) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, table, nullColumnHack, contentValues}, null, changeQuickRedirect, true, 36925, new Class[]{SQLiteDatabase.class, String.class, String.class, ContentValues.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        } else if (!AgentUtils.isEnabled()) {
            return sqLiteDatabase.replace(table, nullColumnHack, contentValues);
        } else {
            CodePerfRecord createOperationBean = createOperationBean("replace");
            createOperationBean.getParams().put("opFlag", "r");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            createOperationBean.getParams().put("tbName", table);
            // As with insert, the platform replace reports failure as -1 instead of throwing, so
            // failed replaces are still queued here.
            long replace = sqLiteDatabase.replace(table, nullColumnHack, contentValues);
            endOperation(createOperationBean);
            return replace;
        }
    }

    /**
     * Throwing variant of replace. A SQLException leaves endOperation unrun, so no record is
     * queued for a failed replace; it shares opFlag "r" with replace.
     */
    @ReplaceCallSite
    public static long replaceOrThrow(SQLiteDatabase sqLiteDatabase, String table, String nullColumnHack, ContentValues contentValues) throws SQLException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, table, nullColumnHack, contentValues}, null, changeQuickRedirect, true, 36926, new Class[]{SQLiteDatabase.class, String.class, String.class, ContentValues.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return ((Long) proxyResult.result).longValue();
        } else if (!AgentUtils.isEnabled()) {
            return sqLiteDatabase.replaceOrThrow(table, nullColumnHack, contentValues);
        } else {
            CodePerfRecord createOperationBean = createOperationBean("replaceOrThrow");
            createOperationBean.getParams().put("opFlag", "r");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            createOperationBean.getParams().put("tbName", table);
            long replaceOrThrow = sqLiteDatabase.replaceOrThrow(table, nullColumnHack, contentValues);
            endOperation(createOperationBean);
            return replaceOrThrow;
        }
    }

    /**
     * Returns the number of rows affected, tagged with opFlag "u" and the table name. values,
     * whereClause and whereArgs reach only the database.
     */
    @ReplaceCallSite
    public static int update(SQLiteDatabase sqLiteDatabase, String table, ContentValues values, String whereClause, String[] whereArgs) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, table, values, whereClause, whereArgs}, null, changeQuickRedirect, true, 36927, new Class[]{SQLiteDatabase.class, String.class, ContentValues.class, String.class, String[].class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        } else if (!AgentUtils.isEnabled()) {
            return sqLiteDatabase.update(table, values, whereClause, whereArgs);
        } else {
            CodePerfRecord createOperationBean = createOperationBean("update");
            createOperationBean.getParams().put("opFlag", "u");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            createOperationBean.getParams().put("tbName", table);
            int update = sqLiteDatabase.update(table, values, whereClause, whereArgs);
            endOperation(createOperationBean);
            return update;
        }
    }

    /**
     * conflictAlgorithm is boxed for the proxy and forwarded to the database. Both update wrappers
     * share opFlag "u" and differ in the recorded method name.
     */
    @ReplaceCallSite
    public static int updateWithOnConflict(SQLiteDatabase sqLiteDatabase, String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase, table, values, whereClause, whereArgs, new Integer(conflictAlgorithm)}, null, changeQuickRedirect, true, 36928, new Class[]{SQLiteDatabase.class, String.class, ContentValues.class, String.class, String[].class, Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        } else if (!AgentUtils.isEnabled()) {
            return sqLiteDatabase.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
        } else {
            CodePerfRecord createOperationBean = createOperationBean("updateWithOnConflict");
            createOperationBean.getParams().put("opFlag", "u");
            createOperationBean.getParams().put("dbName", getDbName(sqLiteDatabase));
            createOperationBean.getParams().put("tbName", table);
            int updateWithOnConflict = sqLiteDatabase.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
            endOperation(createOperationBean);
            return updateWithOnConflict;
        }
    }

    /**
     * Appends a finished record to SNInstrumentation.mCodePerfList and logs it; a null record is
     * ignored. The method is synchronized on this class, while the inner block locks the list's
     * own monitor, so any other code synchronizing on that list is excluded during the size read
     * and the add.
     */
    public static synchronized void syncList(CodePerfRecord codePerfRecord) {
        if (PatchProxy.proxy(new Object[]{codePerfRecord}, null, changeQuickRedirect, true, 36929, new Class[]{CodePerfRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        if (codePerfRecord != null) {
            int i;
            synchronized (SNInstrumentation.mCodePerfList) {
                // The size is read and the add performed under the same lock, so i is the list
                // size right after this add even when other threads add concurrently. Example:
                // with 100 entries already queued, i is 101, which passes the check below.
                int size = SNInstrumentation.mCodePerfList.size();
                SNInstrumentation.mCodePerfList.add(codePerfRecord);
                i = size + 1;
            }
            // Logged after the list lock is released, so building the log string does not delay
            // other threads adding to the list.
            AgentLogger.log("sqlite...syncList: " + codePerfRecord);
            // Flush once more than 100 records have piled up
            if (i > 100) {
                // Only sends the empty message 10 to the statistics service's handler; this method
                // never removes entries. Every further record therefore sends the message again
                // for as long as the list stays above 100 entries.
                StatisticsService.getInstance().getServiceHandler().sendEmptyMessage(10);
            }
        }
    }

    /**
     * Builds a fresh record of type SQLITE, labelled with the simple class name "SQLiteDatabase"
     * and the given wrapper name, such as "insertOrThrow". Each recorded call gets its own
     * instance, so concurrent operations never fill in the same params map.
     */
    private static CodePerfRecord createOperationBean(String methodName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{methodName}, null, changeQuickRedirect, true, 36930, new Class[]{String.class}, CodePerfRecord.class);
        if (proxyResult.isSupported) {
            return (CodePerfRecord) proxyResult.result;
        }
        return new CodePerfRecord(CodePerfRecord.RecordType.SQLITE, SQLiteDatabase.class.getSimpleName(), methodName);
    }

    /**
     * Must run only after the database call returns. It calls end() on the record first and then
     * passes it to syncList, so the record is already ended by the time it is placed in the shared
     * list.
     */
    private static void endOperation(CodePerfRecord codePerfRecord) {
        if (PatchProxy.proxy(new Object[]{codePerfRecord}, null, changeQuickRedirect, true, 36931, new Class[]{CodePerfRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        codePerfRecord.end();
        syncList(codePerfRecord);
    }

    /**
     * Reduces the database path to its last segment. Example: for "/x/databases/app.db" the last
     * slash is at index 12, so the substring from 13 to 19 gives "app.db". A null path, a path
     * without a slash, such as the ":memory:" path of an in-memory database, or a path ending in a
     * slash all yield the empty string.
     */
    private static String getDbName(SQLiteDatabase sqLiteDatabase) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sqLiteDatabase}, null, changeQuickRedirect, true, 36932, new Class[]{SQLiteDatabase.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String path = sqLiteDatabase.getPath();
        if (path == null) {
            return "";
        }
        // lastIndexOf returns -1 when there is no slash, which the check below turns into the
        // empty string instead of returning the whole path.
        int lastIndexOf = path.lastIndexOf("/");
        if (lastIndexOf >= 0) {
            return path.substring(lastIndexOf + 1, path.length());
        }
        return "";
    }
}
