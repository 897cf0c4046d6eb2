package com.mivaro.mobile.microshop.home.bean;

import java.io.Serializable;

/**
 * The share urls of the team poster, read by Gson from the answer's data object: the keys are
 * the field names, "url" (the plain link) and "spQrCodePromotionUrl" (the promotion QR link).
 */
public class QueryShareBean implements Serializable {

    private String url;
    private String spQrCodePromotionUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSpQrCodePromotionUrl() {
        return spQrCodePromotionUrl;
    }

    public void setSpQrCodePromotionUrl(String spQrCodePromotionUrl) {
        this.spQrCodePromotionUrl = spQrCodePromotionUrl;
    }
}
