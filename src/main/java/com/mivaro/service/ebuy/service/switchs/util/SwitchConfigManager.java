package com.mivaro.service.ebuy.service.switchs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The switch configurations fetched by group (SwitchConfigTask), kept like SwitchManager's
 * switches: put into memory, then written with saveSwitchConfigPreference.
 */
public class SwitchConfigManager {

    private static final String PREFERENCE_NAME = "switch_config_preference";

    private static volatile SwitchConfigManager sInstance;

    private final SharedPreferences mPreferences;

    private final Map<String, String> mConfigs = new HashMap<String, String>();

    private SwitchConfigManager(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
            if (entry.getValue() != null) {
                mConfigs.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    public static SwitchConfigManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SwitchConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new SwitchConfigManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The stored value, or null when there is none.
     */
    public String getSwitchValue(String key) {
        synchronized (mConfigs) {
            return mConfigs.get(key);
        }
    }

    public void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (mConfigs) {
            mConfigs.put(key, value);
        }
    }

    public void saveSwitchConfigPreference() {
        SharedPreferences.Editor editor = mPreferences.edit();
        synchronized (mConfigs) {
            for (Map.Entry<String, String> entry : mConfigs.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
        }
        editor.apply();
    }
}
