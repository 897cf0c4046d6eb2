package com.mivaro.statistics.config;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The settings the monitoring server sends (stored as "setting"): sample switch and rates, what to
 * collect, when to upload. A missing value keeps its default.
 */
public class SdkSettings {

    // keys not in the tree: ConfigManager's where it reads the same setting, else named after the getters
    private final JSONObject json;

    private SdkSettings(JSONObject json) {
        this.json = json;
    }

    /** The settings of the stored JSON text; empty or broken text gives the defaults. */
    public static SdkSettings parse(String text) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                json = new JSONObject(text);
            } catch (Exception ignored) {
                // defaults
            }
        }
        return new SdkSettings(json == null ? new JSONObject() : json);
    }

    /** 1: collect; anything else: collect nothing. */
    public int getSampleSwitch() {
        return json.optInt("collectSwitch", 1);
    }

    /** Percentage of custom events kept. */
    public int getCustomSampleRate() {
        return json.optInt("customSampleRate", 100);
    }

    public boolean isAppLogEnabled() {
        return json.optBoolean("appLogEnabled", true);
    }

    public boolean isBusinessErrorEnabled() {
        return json.optBoolean("businessErrorEnabled", true);
    }

    public boolean isBusinessJsonEnabled() {
        return json.optBoolean("businessJsonEnabled", false);
    }

    public boolean isMiniProgramErrEnabled() {
        return json.optBoolean("miniProgramErrEnabled", true);
    }

    public int getNormalLogRate() {
        return json.optInt("normalLogSampleRate", 0);
    }

    public int getUrgentLogRate() {
        return json.optInt("urgentLogSampleRate", 100);
    }

    /** Minutes of CPU samples between two uploads. */
    public int getCpuUploadCount() {
        return json.optInt("cpuUploadCount", 5);
    }

    /** Seconds between automatic uploads; 0: none. */
    public int getAutoUploadInterval() {
        return json.optInt("autoUploadInterval", 0);
    }

    public boolean isWifiOnly() {
        return json.optBoolean("wifiOnly", false);
    }

    /** ms above which a traced method call is kept. */
    public long getTraceThreshold() {
        return json.optLong("traceThreshold", 100L);
    }

    /** Percentage of tracings kept. */
    public int getTraceRate() {
        return json.optInt("traceRate", 0);
    }

    /** Frames per second below which a second counts as a stall. */
    public int getSmThreshold() {
        return json.optInt("smThreshold", 40);
    }

    public boolean isAdrEnabled() {
        return json.optInt("adrSwitch", 0) == 1;
    }

    public boolean isFrameRecordEnabled() {
        return json.optBoolean("frameRecordEnabled", false);
    }

    public boolean isCodePerfEnabled() {
        return json.optBoolean("codePerfEnabled", false);
    }

    public boolean isNativeCrashEnabled() {
        return json.optInt("nativeCrashSwitch", 0) == 1;
    }

    public boolean isResumeCheckEnabled() {
        return json.optBoolean("resumeCheckEnabled", true);
    }
}
