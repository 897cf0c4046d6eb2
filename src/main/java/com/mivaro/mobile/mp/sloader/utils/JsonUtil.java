package com.mivaro.mobile.mp.sloader.utils;

import org.json.JSONObject;

/**
 * Null-safe reads from a JSONObject: a missing object or key gives "" , 0 or null.
 */
public class JsonUtil {

    public static String optString(JSONObject jsonObject, String key) {
        return jsonObject == null ? "" : jsonObject.optString(key, "");
    }

    public static int optInt(JSONObject jsonObject, String key) {
        return jsonObject == null ? 0 : jsonObject.optInt(key, 0);
    }

    public static JSONObject optJsonObject(JSONObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.optJSONObject(key);
    }
}
