/*
 * Builds one home tab entry from a JSON object. It copies id, name, tag, the two image URLs and
 * handwork only when each key is present and not JSON null, so absent fields keep their defaults
 * of 0 or null. The categories array is not parsed here but kept as JSON text in cateData for
 * later conversion.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页规则实体类
 */
public class HomeTabItemBean extends BaseBean {
    private int id;
    private String name;
    private int tag;
    private String imgUrl;
    private String selectImgUrl;
    private String handwork;
    private String cateData;
    /**
     * Not read from JSON; starts false and changes only through setSelect.
     */
    private boolean isSelect = false;

    /**
     * Leaves every field at its default; values can only come from the setters, and the two image
     * URLs have none.
     */
    public HomeTabItemBean() {
    }

    public HomeTabItemBean(JSONObject object) {
        if (null == object) return;
        if (!object.isNull("id"))
            id = object.optInt("id");
        if (!object.isNull("name"))
            name = object.optString("name");
        if (!object.isNull("tag"))
            tag = object.optInt("tag");
        if (!object.isNull("defaultImg"))
            imgUrl = object.optString("defaultImg");
        if (!object.isNull("checkedImg"))
            selectImgUrl = object.optString("checkedImg");
        if (!object.isNull("handwork"))
            handwork = object.optString("handwork");
        // cateData stays null when categories is absent, empty or not an array; the last case
        // throws inside getJSONArray and is only logged.
        if (object.has("categories")) {
            try {
                JSONArray jsonArray = object.getJSONArray("categories");
                if (jsonArray != null && jsonArray.length() != 0) {
                    // Kept as array text, the form of input that HomeTabMenuBean.getCateList
                    // parses back into menu beans.
                    cateData = jsonArray.toString();
                }
            } catch (JSONException e) {
                SuningLog.e("HomeTabItemBean", e.toString());
            }
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }


    public String getHandwork() {
        return handwork;
    }

    public void setHandwork(String handwork) {
        this.handwork = handwork;
    }

    public String getCateData() {
        return cateData;
    }

    public void setCateData(String cateData) {
        this.cateData = cateData;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSelectImgUrl() {
        return selectImgUrl;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
