/*
 * Keeps scan history in the SQLite table barcodeHistory, reached through HistoryDbHelper. save
 * inserts a row stamped with the current time in seconds. loadAll reads all rows, highest id
 * first, and trims the table to 100 entries. Each remove and clear method deletes rows and then
 * returns loadAll's fresh list, so callers can redraw from the return value. getInstance keeps the
 * first instance it builds, together with the context of that first call.
 */
package com.mivaro.mobile.ebuy.barcode.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivaro.mobile.ebuy.barcode.history.HistoryDbHelper;
import com.mivaro.mobile.ebuy.barcode.model.ScanHistoryItem;

import java.util.ArrayList;

public class ScanHistoryDao {

    private HistoryDbHelper dbHelper;
    private static ScanHistoryDao instance;

    /**
     * The constructor is public, so instances can also be created apart from the cached one
     * returned by getInstance.
     */
    public ScanHistoryDao(Context context) {
        dbHelper = new HistoryDbHelper(context);
    }

    /**
     * Later calls ignore their context and return the instance built with the first one; there is
     * no locking here.
     */
    public static ScanHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new ScanHistoryDao(context);
        }
        return instance;
    }

    /**
     * 添加最新记录
     */
    public void save(ScanHistoryItem item) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("scanName", item.getName());
        values.put("scanImg", item.getImg());
        values.put("scanUrl", item.getUrl());
        values.put("commodityCode", item.getCommodityCode());
        values.put("supplyCode", item.getSupplyCode());
        values.put("pgActivityID", item.getPgActivityId());
        // The millisecond clock divided by 1000 and cast to int, then stored as text;
        // 1650000000123 ms becomes "1650000000".
        values.put("scanTime", String.valueOf((int) (System.currentTimeMillis() / 1000)));
        db.insert("barcodeHistory", null, values);
    }

    /**
     * 读取所有
     */
    public ArrayList<ScanHistoryItem> loadAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<ScanHistoryItem> list = new ArrayList<ScanHistoryItem>();
        // Reading and trimming share one transaction, so the deletions of surplus rows commit
        // together with the read.
        db.beginTransaction();
        try {
            // A null selection returns every row and column; ordering by id DESC puts the largest
            // ids first.
            Cursor c = db.query("barcodeHistory", null, null, null, null, null, "id DESC");
            if (c != null) {
                while (c.moveToNext()) {
                    ScanHistoryItem item = new ScanHistoryItem();
                    item.setId(c.getInt(c.getColumnIndex("id")));
                    item.setName(c.getString(c.getColumnIndex("scanName")));
                    item.setUrl(c.getString(c.getColumnIndex("scanUrl")));
                    item.setImg(c.getString(c.getColumnIndex("scanImg")));
                    item.setTime(c.getString(c.getColumnIndex("scanTime")));
                    item.setCommodityCode(c.getString(c.getColumnIndex("commodityCode")));
                    item.setSupplyCode(c.getString(c.getColumnIndex("supplyCode")));
                    item.setPgActivityId(c.getString(c.getColumnIndex("pgActivityID")));
                    list.add(item);
                }
                c.close();
            }

            //最多保存100条记录
            int length = list.size();
            // Trims from the end of the list, where the smallest ids sit. With 103 rows, i runs 1
            // to 3 and removes indices 102, 101 and 100, leaving 100. Working backwards keeps the
            // remaining indices valid.
            if (length > 100) {
                for (int i = 1; i < length - 99; i++) {
                    deleteRecord(list.get(length - i).getId());
                    list.remove(length - i);
                }
            }
            // Without this call, endTransaction would roll back the trimming deletions.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return list;
    }

    /**
     * Deletes every row with that URL, duplicates included. A null url is passed as the text
     * "null", so only rows storing that literal text match.
     */
    public ArrayList<ScanHistoryItem> removeByUrl(String url) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "scanUrl = ?";
        String[] params = new String[]{String.valueOf(url)};
        db.delete("barcodeHistory", where, params);
        return loadAll();
    }

    public ArrayList<ScanHistoryItem> removeById(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "id = ?";
        String[] params = new String[]{String.valueOf(id)};
        db.delete("barcodeHistory", where, params);
        return loadAll();
    }

    /**
     * 删除
     */
    private void deleteRecord(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String where = "id = ?";
        String[] params = new String[]{String.valueOf(id)};
        db.delete("barcodeHistory", where, params);
    }

    /**
     * 删除所有
     */
    public ArrayList<ScanHistoryItem> clearAll() {
        //清空数据库表
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null where-clause deletes all rows, so the following loadAll returns an empty list.
        db.delete("barcodeHistory", null, null);
        return loadAll();
    }
}
