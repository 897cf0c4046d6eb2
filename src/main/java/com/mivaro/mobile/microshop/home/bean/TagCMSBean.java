package com.mivaro.mobile.microshop.home.bean;

import org.json.JSONObject;

/**
 * One tag of a CMS floor: texts, picture, spare picture and link. specialType marks entries that
 * the app adds itself rather than the CMS.
 */
public class TagCMSBean {

    private String elementName;

    private String elementDesc;

    private String picUrl;

    private String bakUrl;

    private String linkUrl;

    private String specialType;

    public TagCMSBean() {
    }

    public TagCMSBean(JSONObject tag) {
        if (tag == null) {
            return;
        }
        elementName = tag.optString("elementName");
        elementDesc = tag.optString("elementDesc");
        picUrl = tag.optString("picUrl");
        bakUrl = tag.optString("bakUrl");
        linkUrl = tag.optString("linkUrl");
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getElementDesc() {
        return elementDesc;
    }

    public void setElementDesc(String elementDesc) {
        this.elementDesc = elementDesc;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getBakUrl() {
        return bakUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getSpecialType() {
        return specialType;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }
}
