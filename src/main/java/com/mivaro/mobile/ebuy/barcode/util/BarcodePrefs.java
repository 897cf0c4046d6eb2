/*
 * Process-wide holder for the private "share_barcode" preferences file, storing int and string
 * values. init(context) must run before any put or get call, because prefs stays null until then
 * and every accessor dereferences it. Writes use apply, which updates memory at once and writes to
 * disk in the background.
 */
package com.mivaro.mobile.ebuy.barcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public class BarcodePrefs {

    private SharedPreferences prefs;
    private static BarcodePrefs instance;

    /**
     * 单例模式
     */
    public static BarcodePrefs getInstance() {
        if (instance == null) {
            synchronized (BarcodePrefs.class) {
                if (instance == null) {
                    instance = new BarcodePrefs();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the preferences reference on the shared instance, so the most recent
     * context wins.
     */
    public static void init(Context context) {
        getInstance().prefs = context.getSharedPreferences("share_barcode", Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
