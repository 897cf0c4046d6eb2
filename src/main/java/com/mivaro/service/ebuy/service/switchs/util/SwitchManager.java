package com.mivaro.service.ebuy.service.switchs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's feature switches by name. Values are put into memory with putString and written
 * to the switch preferences with saveSwitchPreference; a new process reads them back from there.
 */
public class SwitchManager {

    private static final String PREFERENCE_NAME = "switch_preference";

    private static volatile SwitchManager sInstance;

    private final SharedPreferences mPreferences;

    private final Map<String, String> mSwitches = new HashMap<String, String>();

    private SwitchManager(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : mPreferences.getAll().entrySet()) {
            if (entry.getValue() != null) {
                mSwitches.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    public static SwitchManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SwitchManager.class) {
                if (sInstance == null) {
                    sInstance = new SwitchManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The stored value, or defaultValue when the switch is unknown or empty.
     */
    public String getSwitchValue(String key, String defaultValue) {
        String value;
        synchronized (mSwitches) {
            value = mSwitches.get(key);
        }
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * A switch that holds a link; "" when it is not set.
     */
    public String getSwitchUrl(String key) {
        return getSwitchValue(key, "");
    }

    public void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (mSwitches) {
            mSwitches.put(key, value);
        }
    }

    /**
     * Writes every switch held in memory to the preferences.
     */
    public void saveSwitchPreference() {
        SharedPreferences.Editor editor = mPreferences.edit();
        synchronized (mSwitches) {
            for (Map.Entry<String, String> entry : mSwitches.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
        }
        editor.apply();
    }
}
