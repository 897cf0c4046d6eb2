/*
 * Reads a red-packet share response into a ToShareInfoAbs implementation. The constructor runs two
 * independent parsers: one reads mini-program data from spResult.data, the other reads the share
 * link from shareResult.data. Image, topic and packet id are supplied later through setters.
 * Several inherited getters return fixed empty values.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import org.json.JSONObject;

public class RedPacketsCreateShareBean extends ToShareInfoAbs {
    private String topic;
    private String redPacketsID;
    private String imgUrl;
    private String shareUrl;
    private String miniShareFileInSdCard;
    /**小程序码图片下载链接*/
    private String miniShareUrl;
    /**小程序分享参数的用户类型*/
    private String miniShareType = "0";
    /**小程序跳转链接*/
    private String spPageUrl;
    private String isPgShiftEgo;


    /**
     * A null object returns before either parser runs, leaving miniShareType at "0". shareUserType
     * only chooses which keys are read and is not stored, so miniShareType changes only through
     * its setter.
     */
    public RedPacketsCreateShareBean(JSONObject jsonObj, String shareUserType) {
        if (jsonObj == null) {
            return;
        }
        parseSpResult(jsonObj, shareUserType);
        parseShareResult(jsonObj);
    }

    /**
     * If spResult or its data object is missing, this returns and leaves miniShareUrl, spPageUrl
     * and isPgShiftEgo null. Only the exact string "0" selects the spYg keys. Any other value,
     * including null, selects the spPg keys and also reads isPgShiftEgo.
     */
    private void parseSpResult(JSONObject jsonObj, String shareUserType) {
        JSONObject spResultObject = jsonObj.optJSONObject("spResult");
        if (spResultObject == null) {
            return;
        }
        JSONObject dataObject = spResultObject.optJSONObject("data");
        if (dataObject == null) {
            return;
        }
        if ("0".equals(shareUserType)) {
            miniShareUrl = dataObject.optString("spYgQRCode");
            spPageUrl=dataObject.optString("spYgUrl");
        } else {
            miniShareUrl = dataObject.optString("spPgQRCode");
            spPageUrl=dataObject.optString("spPgUrl");
            isPgShiftEgo=dataObject.optString("isPgShiftEgo");
        }
    }

    /**
     * This runs whatever parseSpResult found; a missing shareResult or data object leaves only
     * shareUrl null.
     */
    private void parseShareResult(JSONObject jsonObj) {
        JSONObject shareResultObject = jsonObj.optJSONObject("shareResult");
        if (shareResultObject == null) {
            return;
        }
        JSONObject dataObject = shareResultObject.optJSONObject("data");
        if (dataObject == null) {
            return;
        }
        shareUrl = dataObject.optString("URL");
    }

    /**
     * These return fixed values whatever JSON was parsed: activity type and URL are null, while
     * id, spQrCode and qrFlag are empty strings.
     */
    @Override
    public String getActivityType() {
        return null;
    }

    @Override
    public String getActivityUrl() {
        return null;
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public String getSpQrCode() {
        return "";
    }

    @Override
    public String getQrFlag() {
        return "";
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public String getImg() {
        return imgUrl;
    }

    @Override
    public String getShareUrl() {
        return shareUrl;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public String getTopic() {
        return topic;
    }

    public String getRedPacketsID() {
        return redPacketsID;
    }

    public void setRedPacketsID(String redPacketsID) {
        this.redPacketsID = redPacketsID;
    }

    public String getMiniShareFileInSdCard() {
        return miniShareFileInSdCard;
    }

    public void setMiniShareFileInSdCard(String miniShareFileInSdCard) {
        this.miniShareFileInSdCard = miniShareFileInSdCard;
    }

    public String getMiniShareUrl() {
        return miniShareUrl;
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public String getMiniShareType() {
        return miniShareType;
    }

    public void setMiniShareType(String miniShareType) {
        this.miniShareType = miniShareType;
    }

    public String getIsPgShiftEgo() {
        return isPgShiftEgo;
    }

    public void setIsPgShiftEgo(String isPgShiftEgo) {
        this.isPgShiftEgo = isPgShiftEgo;
    }
}
