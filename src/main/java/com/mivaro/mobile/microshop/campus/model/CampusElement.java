/*
 * Holds one operations-module entry built from JSON, with its picture path turned into a full
 * image URL through ImageUrlUtil; link and picture can be overwritten by setters.
 */
package com.mivaro.mobile.microshop.campus.model;

import com.mivaro.mobile.microshop.utils.ImageUrlUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 运营模块内容：名称、跳转链接和图片url
 */
public class CampusElement implements Serializable {
    private String elementName;
    private String linkUrl;
    private String picUrl;

    /**
     * Lets callers build an element by hand and fill it with the setters.
     */
    public CampusElement() {
    }

    /**
     * oPage must not be null, since it is dereferenced right away.
     */
    public CampusElement(JSONObject oPage) {
        elementName = oPage.optString("elementName");
        linkUrl = oPage.optString("linkUrl");
        // isNull is true for a missing key or JSON null, so in either case picUrl stays null and
        // ImageUrlUtil is not called.
        if (!oPage.isNull("picUrl")) {
            picUrl = ImageUrlUtil.toImageUrl(oPage.optString("picUrl"));
        }
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
