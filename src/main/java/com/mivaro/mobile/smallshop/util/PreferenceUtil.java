package com.mivaro.mobile.smallshop.util;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

/**
 * String settings of the small shop (chosen address, location ...), kept in the app's preferences.
 */
public class PreferenceUtil {

    /** The stored value, or "" where none is stored. */
    public static String getString(String key) {
        return SuningSP.getInstance().getPreferencesVal(key, "");
    }

    public static void putString(String key, String value) {
        SuningSP.getInstance().putPreferencesVal(key, value);
    }
}
