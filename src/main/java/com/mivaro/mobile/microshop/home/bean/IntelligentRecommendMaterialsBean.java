/*
 * Read-only holder for a recommendation's material settings: style, type, title, link, link type
 * and several image addresses. Every field is read with optString, so an absent key becomes an
 * empty string rather than null, and only a null argument leaves the fields null. There are no
 * setters, so values are fixed once constructed.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class IntelligentRecommendMaterialsBean implements Serializable{
    private String materialStyle;
    private String bgImg;
    private String hrefUrl;
    private String couponBgImg;
    private String materialType;
    private String hrefType;
    private String title;
    private String beforeButImg;
    private String haveReceiveImg;
    private String afterButImg;

    /**
     * All values stay raw text; materialStyle, materialType and hrefType are not checked against
     * any set of allowed values here.
     */
    public IntelligentRecommendMaterialsBean(JSONObject materialsBean) {
        if (materialsBean == null) return;
        materialStyle = materialsBean.optString("materialStyle");
        bgImg = materialsBean.optString("bgImg");
        hrefUrl = materialsBean.optString("hrefUrl");
        couponBgImg = materialsBean.optString("couponBgImg");
        materialType = materialsBean.optString("materialType");
        hrefType = materialsBean.optString("hrefType");
        title = materialsBean.optString("title");
        beforeButImg = materialsBean.optString("beforeButImg");
        haveReceiveImg = materialsBean.optString("haveReceiveImg");
        afterButImg = materialsBean.optString("afterButImg");
    }



    public String getMaterialStyle() {
        return materialStyle;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getHrefUrl() {
        return hrefUrl;
    }

    public String getCouponBgImg() {
        return couponBgImg;
    }

    public String getMaterialType() {
        return materialType;
    }

    public String getHrefType() {
        return hrefType;
    }

    public String getTitle() {
        return title;
    }

    public String getBeforeButImg() {
        return beforeButImg;
    }

    public String getHaveReceiveImg() {
        return haveReceiveImg;
    }

    public String getAfterButImg() {
        return afterButImg;
    }
}
