package com.mivaro.statistics.config;

import android.text.TextUtils;

import com.mivaro.statistics.data.Log2;
import com.mivaro.statistics.service.StatisticsService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The agent's settings: what is collected and how often, as the server gives them (kept in the
 * data store, so that a start without network uses the last ones).
 */
public class ConfigManager {

    private static final String KEY = "serverSettings";

    private final StatisticsService service;

    public boolean collectSwitch = true;
    public int appStatus = 1;
    public boolean httpsEnabled = true;
    public int customSampleRate = 100;
    public int normalLogSampleRate = 100;
    public int urgentLogSampleRate = 100;
    public boolean adrEnabled = true;
    public boolean anrEnabled = true;
    public boolean nativeCrashEnabled = true;
    public int flushIntervalSeconds = 60;
    public int sysInfoIntervalMinutes = 5;

    public ConfigManager(StatisticsService service) {
        this.service = service;
        if (StatisticsService.appContext != null) {
            String saved = service.getDataStore().getValueOrDefault(KEY, "");
            if (!TextUtils.isEmpty(saved)) {
                try {
                    read(new JSONObject(saved));
                } catch (JSONException e) {
                    Log2.warn(e);
                }
            }
        }
    }

    /** Takes the settings the server answered and keeps them. */
    public synchronized void apply(JSONObject settings) {
        read(settings);
        service.getDataStore().putValue(KEY, settings.toString());
    }

    private void read(JSONObject s) {
        collectSwitch = s.optInt("collectSwitch", collectSwitch ? 1 : 0) == 1;
        appStatus = s.optInt("appStatus", appStatus);
        httpsEnabled = s.optInt("https", httpsEnabled ? 1 : 0) == 1;
        customSampleRate = s.optInt("customSampleRate", customSampleRate);
        normalLogSampleRate = s.optInt("normalLogSampleRate", normalLogSampleRate);
        urgentLogSampleRate = s.optInt("urgentLogSampleRate", urgentLogSampleRate);
        adrEnabled = s.optInt("adrSwitch", adrEnabled ? 1 : 0) == 1;
        anrEnabled = s.optInt("anrSwitch", anrEnabled ? 1 : 0) == 1;
        nativeCrashEnabled = s.optInt("nativeCrashSwitch", nativeCrashEnabled ? 1 : 0) == 1;
        flushIntervalSeconds = s.optInt("flushInterval", flushIntervalSeconds);
        sysInfoIntervalMinutes = s.optInt("sysInfoInterval", sysInfoIntervalMinutes);
    }
}
