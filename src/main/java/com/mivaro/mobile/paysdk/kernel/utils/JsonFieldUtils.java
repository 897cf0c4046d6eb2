/*
 * Null-tolerant readers for org.json objects that return "", false or null instead of throwing.
 * There are also builders that produce a bare "\"field\":value" fragment, with no braces, using
 * fastjson serialization.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFieldUtils {

    /**
     * A null object, an empty key, a missing key, JSON null or a read error all give "". Numbers
     * come back as their string form.
     */
    public final static String getStringOrEmpty(JSONObject obj, String key) {
        if (obj == null || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            return obj.isNull(key) ? "" : obj.getString(key);
        } catch (JSONException e) {
            EpaLog.error(e.getMessage());
            return "";
        }
    }

    public final static boolean getBooleanOrFalse(JSONObject obj, String key) {
        if (obj == null || TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            // getBoolean also accepts the strings "true" and "false". Any other value falls into
            // the catch and returns false.
            return obj.isNull(key) ? false : obj.getBoolean(key);
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
            return false;
        }
    }

    public final static JSONArray getJsonArrayOrNull(JSONObject obj, String key) {
        if (obj == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return obj.isNull(key) ? null : obj.getJSONArray(key);
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
            return null;
        }
    }

    /**
     * The field name is inserted without escaping. The map is serialized by fastjson, so a null
     * map becomes null.
     */
    public static StringBuilder toJsonMapField(Map<String, Object> MapObj, String Field) {
        return new StringBuilder().append("\"" + Field + "\":" + JSON.toJSONString(MapObj));
    }

    public static StringBuilder toJsonField(Object obj, String Field) {
        return new StringBuilder().append("\"" + Field + "\":" + JSON.toJSONString(obj));
    }

    /**
     * obj is inserted raw and must already be JSON text. For example "{\"a\":1}" with field x
     * gives "x":{"a":1}.
     */
    public static StringBuilder toJsonStringField(String obj, String Field) {
        return new StringBuilder().append("\"" + Field + "\":" + obj);
    }
}
