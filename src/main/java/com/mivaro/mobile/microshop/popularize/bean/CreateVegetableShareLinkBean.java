/*
 * Pulls a page URL and a QR code value straight out of a response's top-level data object. Unlike
 * the other share beans, it checks no head or successFlg, so any data object is accepted.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 创建买菜详情二维码数据
 */

public class CreateVegetableShareLinkBean extends BaseBean {

    private String spPageUrl;
    /**
     * Filled from the JSON key spelled the same way, spQrCoderl.
     */
    private String spQrCoderl;
    /**
     * Never set by the parser; only the setter assigns it.
     */
    private String spType;

    public String getSpPageUrl() {
        return spPageUrl;
    }

    public void setSpPageUrl(String spPageUrl) {
        this.spPageUrl = spPageUrl;
    }

    public String getSpQrCoderl() {
        return spQrCoderl;
    }

    public void setSpQrCoderl(String spQrCoderl) {
        this.spQrCoderl = spQrCoderl;
    }

    public String getSpType() {
        return spType;
    }

    public void setSpType(String spType) {
        this.spType = spType;
    }

    private String spQrFileInSdcard;// 二维码所在sd卡的路径

    public String getSpQrFileInSdcard() {
        return spQrFileInSdcard;
    }

    public void setSpQrFileInSdcard(String spQrFileInSdcard) {
        this.spQrFileInSdcard = spQrFileInSdcard;
    }

    /**
     * A null object returns early and all fields stay null; spType and spQrFileInSdcard are never
     * filled here.
     */
    public CreateVegetableShareLinkBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        parseStoreSpPromotionLink(jsonObject);
    }

    /**
     * 获取二维码中的连接
     *
     * @param jsonObject json对象
     */
    private void parseStoreSpPromotionLink(JSONObject jsonObject) {
        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject == null) {
            return;
        }
        // isNull skips both a missing key and an explicit JSON null. For example,
        // {"data":{"spPageUrl":null}} leaves spPageUrl null.
        if (!dataObject.isNull("spPageUrl")) {
            spPageUrl = dataObject.optString("spPageUrl");
        }

        if (!dataObject.isNull("spQrCoderl")) {
            spQrCoderl = dataObject.optString("spQrCoderl");
        }

    }
}
