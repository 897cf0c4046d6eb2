/*
 * Wraps one shared Gson instance that turns a JSONObject or a string into a typed bean, and a bean
 * back into JSON text. Both parse methods return null for empty input and also for any exception,
 * which they log. A null result therefore does not tell the caller which case happened.
 */
package com.mivaro.mobile.microshop.complaint.json;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONObject;

public class GsonHelper {

    private static String TAG = "GsonHelper";
    private static Gson gson = new Gson();

    public GsonHelper() {
    }

    public static <T> T parseJsonObject(JSONObject jsonObj, Class<T> classOfT) {
        try {
            String json = "";
            if (jsonObj != null)
                json = jsonObj.toString();
            if (!TextUtils.isEmpty(json))
                return gson.fromJson(json.trim(), classOfT);
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return null;
    }

    public static <T> T parseJson(String json, Class<T> classOfT) {
        try {
            if (json != null && !"".equals(json.trim()))
                return gson.fromJson(json.trim(), classOfT);
        } catch (Exception e) {
            Log.e(TAG, "exception:" + e.getMessage());
        }
        return null;
    }


    /**
     * No guard here: Gson writes the text null for a null object.
     */
    public static <T> String toJson(T object) {
        return gson.toJson(object);
    }

}
