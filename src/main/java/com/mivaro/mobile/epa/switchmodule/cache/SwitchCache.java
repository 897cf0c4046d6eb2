/*
 * Holds switch data in a static map keyed by name and answers lookups from it.
 */
package com.mivaro.mobile.epa.switchmodule.cache;

import android.text.TextUtils;

import com.mivaro.mobile.epa.switchmodule.connector.SwitchData;

import java.util.Map;

/**
 * 按名称缓存的开关数据。
 */
public class SwitchCache {

    private static Map<String, SwitchData> cache;

    public static SwitchData getSwitchData(String appName) {
        // Any failed check returns null, so callers cannot tell an absent entry from an empty
        // cache.
        if (cache != null && !cache.isEmpty() && !TextUtils.isEmpty(appName) && cache.containsKey(appName)) {
            return cache.get(appName);
        }
        return null;
    }
}
