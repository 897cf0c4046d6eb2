package com.mivaro.oneplayer.ad.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The third-party monitor urls whose sending failed, kept (in preferences) until a later send
 * succeeds.
 */
public class AdMonitorManager {

    private static final String PREFS = "oneplayer_ad_monitor";
    private static final String KEY_FAILED = "failed_urls";

    private final SharedPreferences preferences;

    public AdMonitorManager(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void onSendFailed(String url) {
        Set<String> urls = new HashSet<>(preferences.getStringSet(KEY_FAILED, new HashSet<String>()));
        if (urls.add(url)) {
            preferences.edit().putStringSet(KEY_FAILED, urls).apply();
        }
    }

    public synchronized void onSendSuccess(String url) {
        Set<String> urls = new HashSet<>(preferences.getStringSet(KEY_FAILED, new HashSet<String>()));
        if (urls.remove(url)) {
            preferences.edit().putStringSet(KEY_FAILED, urls).apply();
        }
    }
}
