/*
 * Process-wide wrapper around one private preferences file named "share_cache". getInstance
 * creates the single instance lazily, but only init sets its preferences. For that reason init
 * must run with a Context before putString or getString are used.
 */
package com.mivaro.mobile.microshop.category.view;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsCache {

    private SharedPreferences sp;
    private static PrefsCache instance;

    public static PrefsCache getInstance() {
        if (instance == null) {
            synchronized (PrefsCache.class) {
                if (instance == null) {
                    instance = new PrefsCache();
                }
            }
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance().sp = context.getSharedPreferences("share_cache", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply updates the in-memory value at once and writes to disk in the background.
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

}
