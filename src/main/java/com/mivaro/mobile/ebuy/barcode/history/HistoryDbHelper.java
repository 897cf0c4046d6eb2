/*
 * Opens the scan history database barcode.db at version 1 and creates its single barcodeHistory
 * table, whose columns are all text apart from an integer primary key.
 */
package com.mivaro.mobile.ebuy.barcode.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbHelper extends SQLiteOpenHelper{

	public HistoryDbHelper(Context context) {
		super(context, "barcode.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists barcodeHistory (id integer primary key, scanName text, scanImg text, scanUrl text, scanTime text, commodityCode text, supplyCode text, pgActivityID text)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it, so stored history is lost on
		// upgrade.
		db.execSQL("DROP TABLE IF EXISTS barcodeHistory");
		onCreate(db);
	}

}
