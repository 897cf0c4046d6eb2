/*
 * Opens one shared ORMLite SQLite helper for the database file SUNINGEBUY.DB and hands schema
 * creation and upgrade to registered watchers. getInstance builds the helper from the application
 * context, and close clears it so the next call builds a new one. Watchers must be added before
 * the database is first opened, because onCreate and onUpgrade forward only to watchers already in
 * the list.
 */
package com.mivaro.mobile.ebuy.snsdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.util.ArrayList;

public class SuningDatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static SuningDatabaseHelper instance;
	/**
	 * Created lazily by addWatcher; until then it is null and onCreate and onUpgrade do nothing.
	 */
	private ArrayList<SuningDBWatcher> watchers;

	private SuningDatabaseHelper(Context context, int version) {
		super(context, "SUNINGEBUY.DB", null, version);
	}
	public static SuningDatabaseHelper getInstance(Context context, int version) {
		//synchronize lock the class
		synchronized (SuningDatabaseHelper.class) {
			// The version argument matters only on the call that creates the helper; later calls
			// return the existing instance whatever version they pass.
			Context mContext = context.getApplicationContext();
			if (instance == null) {
				synchronized (SuningDatabaseHelper.class) {
					if (instance == null) {
						instance = new SuningDatabaseHelper(mContext, version);
					}
				}
			}
			return instance;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		if (watchers != null) {
			int l = watchers.size();
			for (int i = 0; i < l; i++)
				watchers.get(i).onCreate(database, connectionSource);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		if (watchers != null) {
			int l = watchers.size();
			for (int i = 0; i < l; i++)
				watchers.get(i).onUpgrade(database, connectionSource, oldVersion, newVersion);
		}
	}

	@Override
	public void close() {
		super.close();
		instance = null;
	}

	public void addWatcher(SuningDBWatcher watcher) {
		if (watchers == null)
			watchers = new ArrayList<>();
		watchers.add(watcher);
	}
}
