package com.mivaro.mobile.microshop.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Readers of CMS page models: a model has a "modelFullCode" and its nodes under "tag".
 */
public class AppTools extends ImageUrlUtil {

    /** The model's "modelFullCode"; "" when it is absent or JSON null. */
    public static String getModelFullCode(JSONObject model) {
        if (model == null || model.isNull("modelFullCode")) {
            return "";
        }
        return model.optString("modelFullCode");
    }

    /**
     * The model's "tag" nodes; null when "tag" is absent or JSON null. Throws JSONException if
     * "tag" is not an array.
     */
    public static JSONArray getTagArray(JSONObject model) throws JSONException {
        if (model == null || model.isNull("tag")) {
            return null;
        }
        return model.getJSONArray("tag");
    }
}
