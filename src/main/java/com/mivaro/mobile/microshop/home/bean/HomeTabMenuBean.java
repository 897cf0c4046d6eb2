/*
 * Holds one category of a home tab and builds it from either of two JSON key schemes or from plain
 * values. The boolean constructor reads cateId, bandCateId, cateName and cateIconUrl when
 * isNewFormat is true, and id, name and icon otherwise. getCateList turns JSON array text into
 * beans using the second scheme. Equality and hashing depend only on cateId and cateName.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页规则 分类 实体类
 */
public class HomeTabMenuBean extends BaseBean {
    private String cateId;
    /**
     * -1 means no value; it changes only when the new-format constructor finds bandCateId or when
     * setBandCateId is called.
     */
    private int bandCateId = -1;
    private String cateName;
    private String cateIconUrl;
    /**
     * isSelect, position and isPgInterface are never read from JSON; they start false or 0 and
     * change only through their setters.
     */
    boolean isSelect;
    private int position;
    boolean isPgInterface;
    private String categoryDesc;
    public HomeTabMenuBean() {

    }

    /**
     * Only position 0 copies the arguments; any other position yields a bean with null strings and
     * bandCateId -1. The argument is not stored in the position field.
     */
    public HomeTabMenuBean(String cateId, String cateName, String cateIconUrl, int position) {
        if (position == 0) {
            this.cateId = cateId;
            this.cateName = cateName;
            this.cateIconUrl = cateIconUrl;
        }
    }

    public HomeTabMenuBean(JSONObject data, int position) {
        if (data == null) return;
        // As in the constructor above, a non-zero position leaves the bean empty. This is the only
        // path that fills categoryDesc.
        if (position == 0) {
            if (!data.isNull("categoryCode"))
                cateId = data.optString("categoryCode");
            if (!data.isNull("categoryName"))
                cateName = data.optString("categoryName");
            if (!data.isNull("categoryPicture"))
                cateIconUrl = data.optString("categoryPicture");
            if (!data.isNull("categoryDesc"))
                categoryDesc = data.optString("categoryDesc");
        }
    }


    public HomeTabMenuBean(JSONObject data, boolean isNewFormat) {
        if (data == null) return;
        if (isNewFormat) {
            if (!data.isNull("cateId"))
                cateId = data.optString("cateId");
            if (!data.isNull("bandCateId"))
                bandCateId = data.optInt("bandCateId");
            if (!data.isNull("cateName"))
                cateName = data.optString("cateName");
            if (!data.isNull("cateIconUrl"))
                cateIconUrl = data.optString("cateIconUrl");
        } else {
            if (!data.isNull("id"))
                cateId = data.optString("id");
            if (!data.isNull("name"))
                cateName = data.optString("name");
            if (!data.isNull("icon"))
                cateIconUrl = data.optString("icon");
        }
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    /**
     * 将categories转换成对象列表
     *
     * @return 对象列表
     */
    public ArrayList<HomeTabMenuBean> getCateList(String json) {
        // Uses no instance state, so any bean can serve as the receiver. A JSONException from
        // invalid text, or from an element that is not an object, stops the loop and returns the
        // beans parsed before it; invalid text therefore yields an empty list.
        ArrayList<HomeTabMenuBean> cateList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                if (array.getJSONObject(i) != null)
                    cateList.add(new HomeTabMenuBean(array.getJSONObject(i), false));
            }
        } catch (JSONException e) {
            SuningLog.e("HomeTabMenuBean", e.toString());
        }
        return cateList;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public int getBandCateId() {
        return bandCateId;
    }

    public void setBandCateId(int bandCateId) {
        this.bandCateId = bandCateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateIconUrl() {
        return cateIconUrl;
    }

    public void setCateIconUrl(String cateIconUrl) {
        this.cateIconUrl = cateIconUrl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isPgInterface() {
        return isPgInterface;
    }

    public void setPgInterface(boolean pgInterface) {
        isPgInterface = pgInterface;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HomeTabMenuBean cate = (HomeTabMenuBean) o;

        // bandCateId, the icon, the description, position and both flags are ignored, so beans
        // built from the two formats with the same id and name are equal.
        return (cateId == null ? cate.cateId == null : cateId.equals(cate.cateId))
                && (cateName == null ? cate.cateName == null : cateName.equals(cate.cateName));
    }

    @Override
    public int hashCode() {
        // Mirrors equals so that equal beans hash alike, and a null field contributes 0. For
        // example, cateId "12" and cateName "A" give 31 * 1569 + 65 = 48704.
        int result = cateId != null ? cateId.hashCode() : 0;
        result = 31 * result + (cateName != null ? cateName.hashCode() : 0);
        return result;
    }
}
