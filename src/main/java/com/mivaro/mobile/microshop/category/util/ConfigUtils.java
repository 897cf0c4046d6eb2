package com.mivaro.mobile.microshop.category.util;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;

/**
 * 本地配置读写（保存在应用的 SharedPreferences 中）
 */
public class ConfigUtils {

    public static long getLong(String key, long defaultValue) {
        return SuningSP.getInstance().getPreferencesVal(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        SuningSP.getInstance().putPreferencesVal(key, value);
    }
}
