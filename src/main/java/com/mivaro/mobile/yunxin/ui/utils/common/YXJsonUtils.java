/*
 * Wraps Gson and org.json for converting between objects and JSON text. The encode and decode
 * pairs build a fresh GsonBuilder on every call. An optional callback can register type adapters
 * before create, so those adapters apply only to that call. Gson failures are caught and reported
 * as a null result, so callers must treat null as the failure case.
 */
package com.mivaro.mobile.yunxin.ui.utils.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YXJsonUtils {

    public interface GsonBuilderCallback {
        /**
         * Runs before create, so the adapters it registers are part of the Gson instance that does
         * the conversion.
         */
        void addTypeAdapter(GsonBuilder builder);
    }

    /**
     * 用Gson将某个对象转化成Json字符串
     *
     * @param obj Object
     * @return 字符串
     */
    public static <T> String encodeObjectToJson(T obj) {
        return encodeObjectToJson(obj, null);
    }

    /**
     * 用Gson将某个对象转化成Json字符串，给对象添加typeAdapter
     *
     * @param obj      Object
     * @param callback 回调
     * @return 字符串
     */
    public static <T> String encodeObjectToJson(T obj, GsonBuilderCallback callback) {
        // A null object returns null without calling Gson.
        if (obj == null) {
            return null;
        }
        try {
            GsonBuilder builder = new GsonBuilder();
            if (callback != null) {
                callback.addTypeAdapter(builder);
            }
            return builder.create().toJson(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 用Gson将Json字符串转化为指定类型对象
     *
     * @param jsonStr String
     * @param cls     指定类型Class<T>
     * @return 指定类型对象
     */
    public static <T> T decodeJsonToObject(String jsonStr, Class<T> cls) {
        return decodeJsonToObject(jsonStr, cls, null);
    }

    /**
     * 用Gson将Json字符串转化为指定类型对象, 给对象添加typeAdapter
     *
     * @param jsonStr  String
     * @param cls      指定类型Class<T>
     * @param callback 回调
     * @return 指定类型对象
     */
    public static <T> T decodeJsonToObject(String jsonStr, Class<T> cls, GsonBuilderCallback callback) {
        // Null or empty text returns null, and malformed JSON or a type mismatch is also turned
        // into null.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            GsonBuilder builder = new GsonBuilder();
            if (callback != null) {
                callback.addTypeAdapter(builder);
            }
            return builder.create().fromJson(jsonStr, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Json转入数据bean
     *
     * @return
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> cls) {
        try {
            Gson gson = new Gson();
            // Parses the array into generic JsonObject elements first, then converts each one to
            // cls with a separate Gson. An element that is not a JSON object, or any invalid
            // input, makes the whole call return null.
            Type type = new TypeToken<ArrayList<JsonObject>>() {}.getType();
            ArrayList<JsonObject> jsonObjects = gson.fromJson(json, type);
            ArrayList<T> arrayList = new ArrayList<>();
            for (JsonObject jsonObject : jsonObjects) {
                arrayList.add(new Gson().fromJson(jsonObject, cls));
            }
            return arrayList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * JsonObject put方法
     *
     * @param json1
     * @param property
     * @param value
     */
    public static void put(JSONObject json1, String property, Object value) {
        try {
            // A JSONException from put is printed and swallowed, leaving the object without that
            // property.
            json1.put(property, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断Json数据是否为空
     * @param jsonArray
     * @return
     */
    public static boolean isArrayEmpty(JSONArray jsonArray){
        // Null counts as empty, the same as an array with no elements.
        if (jsonArray == null || jsonArray.length() == 0) {
            return true;
        }
        return false;
    }
}
