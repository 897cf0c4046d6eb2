/*
 * Static accessors for preferences opened through the application instance, with shortcuts that
 * all target the private file "search_module_config". Each call fetches the file from the
 * application again rather than holding a reference. Writes use apply, so they return before the
 * value reaches disk.
 */
package com.mivaro.mobile.microshop.category.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.mobile.microshop.SuningApplication;

public class SearchPrefsUtils {

    public static SharedPreferences getPrefs(String name, int mode) {
        return SuningApplication.getInstance().getSharedPreferences(name, mode);
    }

    public static SharedPreferences getPrefs(String name) {
        return getPrefs(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSearchPrefs() {
        return getPrefs("search_module_config");
    }

    public static String getStringOrNull(String key) {
        // Returns null rather than a default when the key is missing.
        return getSearchPrefs().getString(key, null);
    }

    public static String getString2(String key, String defValue) {
        return getSearchPrefs().getString(key, defValue);
    }

    public static void putString2(String key, String value) {
        getSearchPrefs().edit().putString(key, value).apply();
    }

    public static Boolean getBoolean2(String key, Boolean defValue) {
        return getSearchPrefs().getBoolean(key, defValue);
    }

    public static void putBoolean2(String key, Boolean value) {
        getSearchPrefs().edit().putBoolean(key, value).apply();
    }


    public static void remove2(String key) {
        getSearchPrefs().edit().remove(key).apply();
    }

}
