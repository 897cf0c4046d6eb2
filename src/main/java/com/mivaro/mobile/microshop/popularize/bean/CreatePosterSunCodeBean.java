/*
 * Wraps the spQRCode and spPageUrl strings read from a JSON object. spQRCode has no setter, so
 * only that object can supply it, while spPageUrl can be replaced later.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class CreatePosterSunCodeBean extends BaseBean {
    private String spQRCode;
    private String spPageUrl;

    public CreatePosterSunCodeBean(JSONObject jObject) {
        if (jObject == null) {
            return;
        }
        // has only guards against an absent key, and an absent key leaves the field null.
        if (jObject.has("spQRCode")) {
            spQRCode = jObject.optString("spQRCode");
        }
        if (jObject.has("spPageUrl")) {
            spPageUrl = jObject.optString("spPageUrl");
        }
    }


    public String getSpQRCode() {
        return spQRCode;
    }


    public String getSpPageUrl() {
        return spPageUrl;
    }

    public void setSpPageUrl(String spPageUrl) {
        this.spPageUrl = spPageUrl;
    }


}
