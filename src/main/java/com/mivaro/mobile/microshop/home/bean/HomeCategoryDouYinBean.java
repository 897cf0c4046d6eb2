/*
 * Holds one category entry read from JSON (id, name, icon and a second icon) plus a selection flag
 * that lives only in memory. The JSON constructor uses optString, so absent keys become empty
 * strings. The no-arg constructor leaves the strings null until their setters run. The flag is not
 * transient, so it is serialized along with the strings.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class HomeCategoryDouYinBean implements Serializable {

    private String categroyId;

    private String categroyIcon;

    private String categroyName;

    private String selectedIcon;

    /**
     * Never read from JSON. It stays false until setSelect changes it.
     */
    private boolean isSelect = false;

    public HomeCategoryDouYinBean() {
    }

    public HomeCategoryDouYinBean(JSONObject jsonObject) {
        // A null object leaves all four strings null, whereas an object missing the keys yields
        // empty strings.
        if (jsonObject == null) {
            return;
        }
        this.categroyId = jsonObject.optString("id");
        this.categroyName = jsonObject.optString("name");
        this.categroyIcon = jsonObject.optString("icon");
        this.selectedIcon = jsonObject.optString("selectedIcon");
    }

    public String getCategroyId() {
        return categroyId;
    }

    public void setCategroyId(String categroyId) {
        this.categroyId = categroyId;
    }

    public String getCategroyIcon() {
        return categroyIcon;
    }

    public void setCategroyIcon(String categroyIcon) {
        this.categroyIcon = categroyIcon;
    }

    public String getCategroyName() {
        return categroyName;
    }

    public void setCategroyName(String categroyName) {
        this.categroyName = categroyName;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
