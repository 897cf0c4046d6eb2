package com.mivaro.sastatistics.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the collected records and the system values of the statistics service in shared
 * preferences. A missing string reads as "". Records appended under one key are joined by "#@#".
 */
final class PreferenceStore {

    private static final String NAME = "sa_statistics";
    static final String SEPARATOR = "#@#";
    private static final String FLAG_PREFIX = "flag_";

    private static PreferenceStore instance;

    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    String getString(String key) {
        return preferences.getString(key, "");
    }

    String getStringOrDefault(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /** Adds a record after those already kept under the key. */
    synchronized void append(String key, String value) {
        String old = getString(key);
        putString(key, old.length() == 0 ? value : old + SEPARATOR + value);
    }

    /** A flag is set until it is cleared once. */
    boolean getFlag(String key) {
        return preferences.getBoolean(FLAG_PREFIX + key, true);
    }

    void clearFlag(String key) {
        preferences.edit().putBoolean(FLAG_PREFIX + key, false).apply();
    }
}
