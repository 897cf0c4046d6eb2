package com.mivaro.mobile.ebuy.snsdk.database;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

/**
 * A module that keeps tables in the shared database ({@link SuningDatabaseHelper#addWatcher}): it creates them
 * when the database is created and migrates them when its version rises.
 */
public interface SuningDBWatcher {

    void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);
}
