/*
 * Reads three strings, each from the data field nested inside the searchDefaultKeyword,
 * searchHotKeywords and searchOrigin wrapper objects. A missing wrapper, a wrapper that is not an
 * object, or a missing data key leaves that field null, as does a null input object.
 */
package com.mivaro.mobile.microshop.instantkill.bean;

import org.json.JSONObject;

/**
 * ClassName: SearchKeywords <p>
 * Description: 查询关键词bean <p>
 */
public class SearchKeywords {
    private String defaultKeyword;
    private String hotKeywords;
    private String origin;

    public SearchKeywords(JSONObject object) {
        if (object == null)
            return;
        if (object.has("searchDefaultKeyword")) {
            // optJSONObject returns null when the wrapper value is not an object, such as a plain
            // string, so the null check is needed. optString turns a non-string data value into
            // its JSON text; for example, ["a","b"] is stored as the string ["a","b"].
            JSONObject tempObject = object.optJSONObject("searchDefaultKeyword");
            if (tempObject != null && tempObject.has("data")) {
                defaultKeyword = tempObject.optString("data");
            }
        }
        if (object.has("searchHotKeywords")) {
            JSONObject tempObject = object.optJSONObject("searchHotKeywords");
            if (tempObject != null && tempObject.has("data")) {
                hotKeywords = tempObject.optString("data");
            }
        }
        if (object.has("searchOrigin")) {
            JSONObject tempObject = object.optJSONObject("searchOrigin");
            if (tempObject != null && tempObject.has("data")) {
                origin = tempObject.optString("data");
            }
        }
    }
}
