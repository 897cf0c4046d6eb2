package com.mivaro.oneplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's shared preferences: one default file, and named files for the settings of each
 * scene.
 */
public class PreferencesUtils {

    private static final String DEFAULT_NAME = "one_player_preferences";

    public static SharedPreferences getPreferences(Context context) {
        return getPreferences(context, DEFAULT_NAME);
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    public static SharedPreferences.Editor getEditor(Context context, String name) {
        return getPreferences(context, name).edit();
    }

    public static void remove(Context context, String key) {
        getEditor(context).remove(key).apply();
    }
}
