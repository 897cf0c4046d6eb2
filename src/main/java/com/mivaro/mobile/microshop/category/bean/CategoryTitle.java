/*
 * Parses the header row of a sub-category group from tag[0]: its name and text color. The color
 * falls back to the color_ff4c42 resource when the color string is empty or invalid.
 * CategoryInfo.parseMultipleEntity calls it, and a null result there skips the node together with
 * its details. getViewType returns 2 for the adapter.
 */
package com.mivaro.mobile.microshop.category.bean;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.category.interf.MultipleEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 子分类：横列部分
 * tag.elementName，tag.color
 */
public class CategoryTitle implements MultipleEntity{
    /***
     * 默认 #FF4C42
     */
    private int color;
    /**
     * 子分类的名称
     */
    private String title;


    /**
     * Unlike Category, an empty elementName is accepted here; the method returns null only when
     * jsonObject is null or tag[0] is missing.
     */
    static CategoryTitle parseCategoryTitle(JSONObject jsonObject){
        if (jsonObject == null) {
            return null;
        }
        JSONArray tagArray = jsonObject.optJSONArray("tag");
        if(tagArray != null && tagArray.optJSONObject(0) != null) {
            CategoryTitle title = new CategoryTitle();
            title.setTitle(tagArray.optJSONObject(0).optString("elementName"));
            // Color.parseColor throws IllegalArgumentException, a RuntimeException, on strings it
            // cannot read, and the catch turns that into the default color.
            try {
                String color = tagArray.optJSONObject(0).optString("color");
                if (!TextUtils.isEmpty(color)) {
                    title.setColor(Color.parseColor(color));
                } else {
                    title.setColor(ActivityCompat.getColor(SuningApplication.getInstance(), R.color.color_ff4c42));
                }
            } catch (RuntimeException e){
                title.setColor(ActivityCompat.getColor(SuningApplication.getInstance(), R.color.color_ff4c42));
            }
            return title;
        } else {
            return null;
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns this so the call can be chained.
     */
    public CategoryTitle setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
