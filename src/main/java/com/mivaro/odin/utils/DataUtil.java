package com.mivaro.odin.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's odin (binding key) as the binding service answered it, kept in preferences.
 */
public final class DataUtil {

    private static final String PREFS = "odin_data";
    private static final String KEY_ODIN = "odin";

    private DataUtil() {
    }

    public static String getLocalOdin(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ODIN, "");
    }

    /** Keeps the "odin" of the service's JSON answer; an answer without one changes nothing. */
    public static void saveNewOdin(Context context, String result) throws JSONException {
        String odin = new JSONObject(result).optString(KEY_ODIN);
        if (!TextUtils.isEmpty(odin)) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ODIN, odin).apply();
        }
    }
}
