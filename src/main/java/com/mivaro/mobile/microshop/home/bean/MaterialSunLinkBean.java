/*
 * Parses a JSON object into a bean with two optional strings, spQRCode and spPageUrl.
 */
package com.mivaro.mobile.microshop.home.bean;

import org.json.JSONObject;

public class MaterialSunLinkBean extends BaseBean {
    private String spQRCode;
    private String spPageUrl;

    public String getSpQRCode() {
        return spQRCode;
    }

    public String getSpPageUrl() {
        return spPageUrl;
    }

    /**
     * Returns null for a null object. Otherwise it returns a bean whose fields stay null when
     * their keys are absent or JSON null.
     */
    public static MaterialSunLinkBean parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }
        MaterialSunLinkBean bean = new MaterialSunLinkBean();
        if (!jsonObject.isNull("spQRCode")) {
            bean.spQRCode = jsonObject.optString("spQRCode");
        }
        if (!jsonObject.isNull("spPageUrl")) {
            bean.spPageUrl = jsonObject.optString("spPageUrl");
        }
        return bean;
    }

}
