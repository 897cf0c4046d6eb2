package com.mivaro.mobile.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Objects to JSON text and back (Gson). Unreadable text gives null.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    protected JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            Logger.e("JsonUtils", "unreadable json for " + type.getSimpleName(), e);
            return null;
        }
    }

    /**
     * The same as fromJson.
     */
    public static <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }
}
