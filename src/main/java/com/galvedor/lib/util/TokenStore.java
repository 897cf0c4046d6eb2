package com.galvedor.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push token of this device, and the values bound to it, in the library's preferences.
 */
public class TokenStore {
    private static final String PREFS = "galvedor_push";
    private static final String KEY_TOKEN = "token";

    public static void save(Context context, String token) {
        put(context, KEY_TOKEN, token);
    }

    public static String get(Context context) {
        return get(context, KEY_TOKEN);
    }

    public static void put(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key) {
        if (context == null) {
            return null;
        }
        return prefs(context).getString(key, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
