/*
 * Carries the commission rate and price, image count, share URL and baoyou string for a share,
 * read from a JSON object or set one at a time.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class CreateShareBean extends BaseBean {
    private String myCommissionRate;
    private String myCommissionPrice;
    private String imgCount;
    private String shareUrl;
    /**
     * Keeps "0" only with the no-argument constructor or a null object, because the JSON
     * constructor always overwrites it.
     */
    private String baoyou = "0";

    public CreateShareBean() {
    }

    public CreateShareBean(JSONObject jObject) {

        if (jObject == null) {
            return;
        }
        // optString is called with no guard, so an absent key becomes an empty string rather than
        // null. For example, an object without baoyou sets baoyou to "" and not "0".
        myCommissionRate = jObject.optString("myCommissionRate");
        myCommissionPrice = jObject.optString("myCommissionPrice");
        imgCount = jObject.optString("imgCount");
        shareUrl = jObject.optString("shareUrl");
        baoyou = jObject.optString("baoyou");
    }

    public String getMyCommissionRate() {
        return myCommissionRate;
    }

    public void setMyCommissionRate(String myCommissionRate) {
        this.myCommissionRate = myCommissionRate;
    }

    public String getMyCommissionPrice() {
        return myCommissionPrice;
    }

    public void setMyCommissionPrice(String myCommissionPrice) {
        this.myCommissionPrice = myCommissionPrice;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImgCount() {
        return imgCount;
    }

    public void setImgCount(String imgCount) {
        this.imgCount = imgCount;
    }

    public String getBaoyou() {
        return baoyou;
    }

    public void setBaoyou(String baoyou) {
        this.baoyou = baoyou;
    }
}
