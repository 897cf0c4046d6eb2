/*
 * Reads the default keyword, hot keywords and search origin from a response, each from the data
 * value of its own nested object. A field stays null when the input is null, its key is missing,
 * the value is not an object, or that object has no data key.
 */
package com.mivaro.mobile.microshop.pingou.bean;

import org.json.JSONObject;

public class SearchKeywordBean {

    private String defaultKeyword;
    private String hotKeywords;
    private String searchOrigin;

    public SearchKeywordBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // 默认搜索关键字
        if (jsonObject.has("searchDefaultKeyword")) {
            JSONObject obj = jsonObject.optJSONObject("searchDefaultKeyword");
            if (obj != null && obj.has("data")) {
                defaultKeyword = obj.optString("data");
            }
        }

        // 热门关键字
        if (jsonObject.has("searchHotKeywords")) {
            JSONObject obj = jsonObject.optJSONObject("searchHotKeywords");
            if (obj != null && obj.has("data")) {
                // hotKeywords is kept as the single string found under data and is not split into
                // a list.
                hotKeywords = obj.optString("data");
            }
        }

        // 搜索来源
        if (jsonObject.has("searchOrigin")) {
            JSONObject obj = jsonObject.optJSONObject("searchOrigin");
            if (obj != null && obj.has("data")) {
                searchOrigin = obj.optString("data");
            }
        }
    }

    public String getDefaultKeyword() {
        return defaultKeyword;
    }

    public String getHotKeywords() {
        return hotKeywords;
    }

    public String getSearchOrigin() {
        return searchOrigin;
    }
}
