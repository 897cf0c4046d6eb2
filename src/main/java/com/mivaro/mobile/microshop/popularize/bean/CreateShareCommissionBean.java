/*
 * Holds only the commission rate and price strings, filled from a JSON object or through the
 * setters.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class CreateShareCommissionBean extends BaseBean{

    private String myCommissionRate;
    private String myCommissionPrice;

    public CreateShareCommissionBean() {
    }

    /**
     * A null object or a missing key leaves the matching field null. CreateShareBean differs here,
     * because its unguarded reads turn a missing key into an empty string.
     */
    public CreateShareCommissionBean(JSONObject jObject) {
        if (jObject == null) {
            return;
        }
        // has checks only that the key is present, so a key present with a JSON null value is
        // still passed to optString.
        if (jObject.has("myCommissionRate")) {
            myCommissionRate = jObject.optString("myCommissionRate");
        }
        if (jObject.has("myCommissionPrice")) {
            myCommissionPrice = jObject.optString("myCommissionPrice");
        }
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

}
