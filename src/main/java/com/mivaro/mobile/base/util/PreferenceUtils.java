package com.mivaro.mobile.base.util;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

/**
 * Flags kept in the app's preferences (SuningSP).
 */
public class PreferenceUtils {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return SuningSP.getInstance().getPreferencesVal(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SuningSP.getInstance().putPreferencesVal(key, value);
    }
}
