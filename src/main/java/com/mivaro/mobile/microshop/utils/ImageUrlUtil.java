/*
 * Builds image URLs by prefixing a relative path with an environment-dependent base, and reads
 * optional fields from product JSON.
 */
package com.mivaro.mobile.microshop.utils;

import com.mivaro.mobile.microshop.base.config.UrlConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUrlUtil {

    //预发布环境使用预发布图片地址
    public static String toImageUrl(String baseurl) {
        // The two pre-release environment names get a fixed pre-release image host; every other
        // environment uses UrlConfig.libUrl.
        if (UrlConfig.environment.equals("prexg") || UrlConfig.environment.equals("pre")) {
            baseurl = "http://img-pre.example/" + baseurl;
        } else {
            StringBuilder stringBuilder = new StringBuilder(UrlConfig.libUrl);
            baseurl = stringBuilder.append(baseurl).toString();
        }
        return baseurl;
    }

    //拼接图片地址
    public static String toBaseUrl(String baseurl) {
        return new StringBuilder(UrlConfig.image2Url).append(baseurl).toString();
    }

    /**
     * 获取modelFullCode，无则返回空串
     */
    public static String getModelFullCode(JSONObject tempItem) {
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // yields an empty string.
        return !tempItem.isNull("modelFullCode") ? tempItem.optString("modelFullCode") : "";
    }

    /**
     * 获取tag数组，无则返回null
     * @param tempItem
     * @return
     */
    public static JSONArray getTagArray(JSONObject tempItem) throws JSONException {
        JSONArray jsonArray = null;
        if (!tempItem.isNull("tag")) {
            // A present value that is not an array makes getJSONArray throw JSONException to the
            // caller.
            jsonArray = tempItem.getJSONArray("tag");
        }

        return jsonArray;
    }

}
