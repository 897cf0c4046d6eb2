/*
 * Turns one top-level data element into a category label taken from tag[0].elementName. Whether it
 * starts selected is decided during parsing. CategoryInfo sets buryingPoint afterwards, and only
 * for categories that parse successfully.
 */
package com.mivaro.mobile.microshop.category.bean;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分类列表
 * 位置为0的分类默认选中
 */
public class Category {
    private String category;
    private boolean isSelected;
    private String buryingPoint;

    /**
     * currentPosition is the element's raw index in the data array, not its index among accepted
     * categories. So if element 0 is skipped or is not a list_name element, no category starts
     * selected.
     */
    public static Category parseCategory(JSONObject jsonObject, int currentPosition){
        if (jsonObject == null) {
            return null;
        }
        JSONArray tagArray = jsonObject.optJSONArray("tag");
        if(tagArray != null && tagArray.optJSONObject(0) != null) {
            String category = tagArray.optJSONObject(0).optString("elementName");
            // An empty name rejects the element, so it gets no buryingPoint and does not use up a
            // number from CategoryInfo's counter.
            if (TextUtils.isEmpty(category)) {
                return null;
            }
            Category c = new Category();
            c.setCategory(category);
            c.setSelected(currentPosition == 0);

            return c;
        }
        return null;
    }

    public String getBuryingPoint() {
        return buryingPoint;
    }

    public void setBuryingPoint(String buryingPoint) {
        this.buryingPoint = buryingPoint;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
