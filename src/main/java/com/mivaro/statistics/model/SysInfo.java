package com.mivaro.statistics.model;

import com.mivaro.statistics.data.ContentDataStore;
import com.mivaro.statistics.service.StatisticsService;
import com.mivaro.statistics.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The system data (sys_data) that goes with every send: the values the agent stored when it
 * started (app, device, location), with the current network type.
 */
public final class SysInfo {

    private static final String[] KEYS = {"sysAppKey", "sysAppName", "sysPackageName", "sysAppVersionName",
            "sysAppVersionCode", "sysAppPreviousVersionName", "sysAppChannel", "sysLandType", "sysDeviceID",
            "sysDeviceModel", "sysDeviceManufacturer", "sysDeviceType", "sysDeviceResolution", "sysDeviceSDK",
            "sysDeviceApiLevel", "sysDeviceRoot", "sysOperatingSystemName", "sysCloudTraceVersion",
            "locationCountry", "locationStreet", "longitude", "latitude", "locationCode", "sysLoginName", "sysUserId",
            "sysMembershipNumber", "sysAdvertSource", "sysExitTime"};

    private static final SysInfo INSTANCE = new SysInfo();

    public String deviceId = "";

    private JSONObject values = new JSONObject();

    private SysInfo() {
    }

    public static SysInfo getInstance() {
        return INSTANCE;
    }

    /** Reads the stored values again. */
    public synchronized void refresh() {
        ContentDataStore store = StatisticsService.getInstance().getDataStore();
        JSONObject json = new JSONObject();
        try {
            for (String key : KEYS) {
                json.put(key, store.getValueOrDefault(key, ""));
            }
        } catch (JSONException ignored) {
            // strings only
        }
        deviceId = json.optString("sysDeviceID");
        values = json;
    }

    private synchronized JSONObject current() {
        if (values.length() == 0 && StatisticsService.appContext != null) {
            refresh();
        }
        try {
            if (StatisticsService.appContext != null) {
                values.put("sysConnectType", DeviceInfo.getNetworkType(StatisticsService.appContext));
            }
        } catch (JSONException ignored) {
            // strings only
        }
        return values;
    }

    public String describe() {
        try {
            return current().toString(2);
        } catch (JSONException e) {
            return current().toString();
        }
    }

    @Override
    public String toString() {
        return current().toString();
    }
}
