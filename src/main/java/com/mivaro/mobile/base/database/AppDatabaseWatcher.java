/*
 * Singleton SuningDBWatcher that sets up the ORMLite tables for DownloadInfo and NativeResource.
 * On create it makes both tables if they are absent. On any version change it drops both and
 * recreates them through onCreate, so stored rows are lost whatever the old and new versions are.
 * SQLExceptions are logged through SuningLog and never rethrown, so callers get no signal that
 * setup failed.
 */
package com.mivaro.mobile.base.database;

import android.database.sqlite.SQLiteDatabase;

import com.mivaro.mobile.download.core.DownloadInfo;
import com.mivaro.mobile.ebuy.snsdk.database.SuningDBWatcher;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.vfast.model.NativeResource;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class AppDatabaseWatcher implements SuningDBWatcher {
    private static AppDatabaseWatcher instance;

    private AppDatabaseWatcher() {
    }

    /**
     * The whole body runs under the class lock, so at most one instance is created. The inner
     * synchronized block re-enters that same lock.
     */
    public static AppDatabaseWatcher getInstance() {
        synchronized (AppDatabaseWatcher.class) {
            if (instance == null) {
                synchronized (AppDatabaseWatcher.class) {
                    if (instance == null) {
                        instance = new AppDatabaseWatcher();
                    }
                }
            }
            return instance;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            // With createTableIfNotExists, running this again on existing tables leaves them in
            // place instead of throwing.
            TableUtils.createTableIfNotExists(connectionSource, DownloadInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, NativeResource.class);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Drops the tables and creates them anew
        try {
            // Passing true makes ORMLite ignore errors such as a missing table, so a partly
            // created schema still reaches onCreate. oldVersion and newVersion play no part in
            // this.
            TableUtils.dropTable(connectionSource, DownloadInfo.class, true);
            TableUtils.dropTable(connectionSource, NativeResource.class, true);
            // Recreation goes through onCreate, so both paths make the same table set.
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            SuningLog.e(this, e);
        }
    }
}
