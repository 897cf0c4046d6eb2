package com.mivaro.mobile.epa.kits.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe reads of JSON attributes.
 */
public class GetJsonAttributeUtil {

    /** The attribute as text; "" when the object or the attribute is missing or null. */
    public static String getString(JSONObject json, String name) {
        if (json == null || name == null || json.isNull(name)) {
            return "";
        }
        return json.optString(name, "");
    }

    /** The attribute as an array; null when missing or not an array. */
    public static JSONArray getJSONArray(JSONObject json, String name) {
        if (json == null || name == null) {
            return null;
        }
        return json.optJSONArray(name);
    }
}
