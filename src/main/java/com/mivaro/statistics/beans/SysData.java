package com.mivaro.statistics.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common data (sys_data) sent with every upload: app, device, network, location and user.
 */
public class SysData {

    // keys: the service's data store names where it has them, else not in the tree (named after the values)
    private static final String[] KEYS = {
            "appKey", "versionName", "cellPhoneType", "factory", "osVersion", "model", "deviceId", "ip",
            "province", "city", "connectType", "providersName", "userId", "channel", "sdkVersion",
            "locationCode", "resolution", "packageName", "appName", "processPackage", "display", "root",
            "apiLevel", "longitude", "country", "countryName", "street", "userLevel", "isSuper",
            "isAppLaunch"};

    private final String[] values;

    public SysData(String appKey, String versionName, String cellPhoneType, String factory, String osVersion,
            String model, String deviceId, String ip, String province, String city, String connectType,
            String providersName, String userId, String channel, String sdkVersion, String locationCode,
            String resolution, String packageName, String appName, String processPackage, String display,
            String root, String apiLevel, String longitude, String country, String countryName, String street,
            String userLevel, String isSuper, String isAppLaunch) {
        values = new String[]{appKey, versionName, cellPhoneType, factory, osVersion, model,
                deviceId, ip, province, city, connectType, providersName, userId, channel, sdkVersion,
                locationCode, resolution, packageName, appName, processPackage, display, root, apiLevel,
                longitude, country, countryName, street, userLevel, isSuper, isAppLaunch};
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < KEYS.length; i++) {
                json.put(KEYS[i], values[i] == null ? "" : values[i]);
            }
        } catch (JSONException ignored) {
            // strings only
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
