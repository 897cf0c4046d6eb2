/*
 * Copies six string fields from a JSON object for a ranking picture entry. Each one is read with
 * optString, so a missing key yields "" rather than null.
 */
package com.mivaro.mobile.microshop.home.bean;

import org.json.JSONObject;

public class BestRankPicBean {
    private String id;
    private String name;
    private String headImageUrl;
    private String backgroundColor;
    private String type;
    private String description;

    /**
     * The object must be non-null, because it is dereferenced without a check.
     */
    public BestRankPicBean(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        headImageUrl = json.optString("headImageUrl");
        backgroundColor = json.optString("backgroundColor");
        type = json.optString("type");
        description = json.optString("description");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
