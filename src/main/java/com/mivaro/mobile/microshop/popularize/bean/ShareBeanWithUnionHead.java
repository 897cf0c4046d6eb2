/*
 * Collects share links and mini-program fields from three differently shaped JSON responses into
 * one read-only bean. Each static factory returns null for null input and otherwise always returns
 * a bean. Fields a factory does not read stay null. The fields have no setters, so only these
 * factories fill them.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class ShareBeanWithUnionHead {

    /** 小程序跳转二维码 */
    private String spQrCode;
    /** 小程序地址 */
    private String spPageUrl;
    /** 小程序跳转类型 */
    private String spType;
    /** 是否支持小程序跳转 */
    private String isSupportBySp;
    /** 图文分享的图片链接 */
    private String imgShareUrl;
    /** 图片数 */
    private String imgCount;
    private String shareId;
    /** 是否包邮 */
    private String baoyou;
    /** 图文分享的纯文本链接 */
    private String txtShareUrl;
    private String spShareUrl;
    private String commandUrl;

    /**
     * Each of the four sections is optional. A missing section leaves its fields null, while a
     * present section with a missing key gives an empty string for that key.
     */
    public static ShareBeanWithUnionHead parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ShareBeanWithUnionHead headBean = new ShareBeanWithUnionHead();

        JSONObject jObject = jsonObject.optJSONObject("spShareData");
        if (jObject != null) {
            headBean.spQrCode = jObject.optString("spQrCode");
            headBean.spPageUrl = jObject.optString("spPageUrl");
            headBean.spType = jObject.optString("spType");
            headBean.isSupportBySp = jObject.optString("isSupportBySp");
            headBean.spShareUrl = jObject.optString("spShareUrl");
        }
        // jObject is reassigned for each section, so a missing section does not stop the later
        // ones from being read.
        jObject = jsonObject.optJSONObject("imgShareData");
        if (jObject != null) {
            headBean.imgShareUrl = jObject.optString("imgShareUrl");
            headBean.imgCount = jObject.optString("imgCount");
            headBean.shareId = jObject.optString("shareId");
            headBean.baoyou = jObject.optString("baoyou");
        }
        jObject = jsonObject.optJSONObject("txtShareData");
        if (jObject != null) {
            headBean.txtShareUrl = jObject.optString("txtShareUrl");
        }
        jObject = jsonObject.optJSONObject("commandShareData");
        if (jObject != null) {
            headBean.commandUrl = jObject.optString("commandUrl");
        }
        return headBean;
    }

    /**
     * Reads a single data object, whose qrCodeUrl key feeds spQrCode. isSupportBySp is forced to
     * "1" whenever data exists; without data every field stays null.
     */
    public static ShareBeanWithUnionHead parseTenCommodityShare(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ShareBeanWithUnionHead headBean = new ShareBeanWithUnionHead();

        JSONObject jObject = jsonObject.optJSONObject("data");
        if (jObject != null) {
            headBean.spQrCode = jObject.optString("qrCodeUrl");
            headBean.spPageUrl = jObject.optString("spPageUrl");
            headBean.spType = jObject.optString("spType");
            headBean.isSupportBySp = "1";
            headBean.spShareUrl = jObject.optString("spShareUrl");
        }
        return headBean;
    }

    /**
     * Reads keys straight from the top level and copies htmlUrl into all three share URLs. For
     * example, {"spUrl":"","htmlUrl":"h"} gives three "h" URLs and spPageUrl "", while
     * isSupportBySp stays null.
     */
    public static ShareBeanWithUnionHead parseGift(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ShareBeanWithUnionHead headBean = new ShareBeanWithUnionHead();

        headBean.spPageUrl = jsonObject.optString("spUrl");
        headBean.commandUrl = jsonObject.optString("commandUrl");
        headBean.spQrCode = jsonObject.optString("spQrCode");

        headBean.imgShareUrl = jsonObject.optString("htmlUrl");
        headBean.txtShareUrl = jsonObject.optString("htmlUrl");
        headBean.spShareUrl = jsonObject.optString("htmlUrl");
        // TextUtils.isEmpty treats both null and "" as empty, so a missing spUrl, which optString
        // returns as "", also leaves isSupportBySp null.
        if (!TextUtils.isEmpty(headBean.spPageUrl)) {
            headBean.isSupportBySp = "1";
        }
        return headBean;
    }

    public String getSpQrCode() {
        return spQrCode;
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public String getSpType() {
        return spType;
    }

    public String getIsSupportBySp() {
        return isSupportBySp;
    }

    public String getImgShareUrl() {
        return imgShareUrl;
    }

    public String getImgCount() {
        return imgCount;
    }

    public String getShareId() {
        return shareId;
    }

    public String getBaoyou() {
        return baoyou;
    }

    public String getTxtShareUrl() {
        return txtShareUrl;
    }

    public String getSpShareUrl() {
        return spShareUrl;
    }

    public String getCommandUrl() {
        return commandUrl;
    }

}
