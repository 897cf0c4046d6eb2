/*
 * Carries the four text values used to share a product: link URL, description, image and message.
 * Unlike StoreBean it implements neither Serializable nor Parcelable. All four fields start null,
 * and there is only the default constructor.
 */
package com.mivaro.mobile.microshop.entity;

public class ProductShareBean {
    private String linkUrl, shareDescribe, shareImg, shareMsg;

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getShareDescribe() {
        return shareDescribe;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setShareDescribe(String shareDescribe) {
        this.shareDescribe = shareDescribe;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }
    
    
}
