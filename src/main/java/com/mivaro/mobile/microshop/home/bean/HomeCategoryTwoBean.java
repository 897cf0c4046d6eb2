/*
 * Read-only name, icon and id taken from a JSON object. Missing keys become empty strings, a null
 * object leaves all three null, and no setters exist.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class HomeCategoryTwoBean implements Serializable {

    private String name;
    private String icon;
    private String id;

    public HomeCategoryTwoBean(JSONObject obj) {
        if (obj == null) {
            return;
        }
        this.name = obj.optString("name");
        this.icon = obj.optString("icon");
        this.id = obj.optString("id");
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }
}
