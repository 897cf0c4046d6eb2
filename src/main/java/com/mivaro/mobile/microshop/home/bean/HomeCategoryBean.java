/*
 * Holds one first-level category parsed from JSON, along with a selection flag that the caller
 * toggles. Its sub-categories become HomeCategoryTwoBean objects and are also kept as raw JSON
 * text. optString turns missing fields into empty strings.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <pre>
 *     Description	:	分类 数据源<br/>
 * </pre>
 */
public class HomeCategoryBean implements Serializable{

    private String tag;
    private String id;
    private String defaultImg;
    private String name;
    private String checkedImg;
    private List<HomeCategoryTwoBean> categories = new ArrayList<>();
    /**
     * Raw text of the categories array; null when the array is absent or empty.
     */
    private String cateData;
    /**
     * Selection state, changed only through setSelect and never read from JSON.
     */
    private boolean isSelect = false;

    /**
     * Leaves every string null and categories empty; setName is the only string setter.
     */
    public HomeCategoryBean() {
    }

    public HomeCategoryBean(JSONObject object) {
        if (object == null) {
            return;
        }
        tag = object.optString("tag");
        id = object.optString("id");
        defaultImg = object.optString("defaultImg");
        name = object.optString("name");
        checkedImg = object.optString("checkedImg");
        JSONArray categoryArray = object.optJSONArray("categories");
        if (categoryArray == null) {
            return;
        }
        if (categoryArray.length() == 0) {
            return;
        }
        // Saved before the loop, so it also holds entries that are not objects, even though the
        // loop skips them: [obj, 7] keeps both in cateData but yields one bean.
        this.cateData = categoryArray.toString();
        for (int i = 0; i < categoryArray.length(); i++) {
            JSONObject homeCategoryTwoObject = categoryArray.optJSONObject(i);
            if (homeCategoryTwoObject == null) {
                continue;
            }
            categories.add(new HomeCategoryTwoBean(homeCategoryTwoObject));
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public String getId() {
        return id;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public String getName() {
        return name;
    }

    public String getCheckedImg() {
        return checkedImg;
    }

    public List<HomeCategoryTwoBean> getCategories() {
        return categories;
    }

    public String getCateData() {
        return cateData;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
