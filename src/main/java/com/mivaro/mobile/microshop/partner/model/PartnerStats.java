/*
 * Reads the four partner statistics fields from a JSON object. Each is kept as a string exactly as
 * optString renders it, so a number like 12.5 is stored as "12.5".
 */
package com.mivaro.mobile.microshop.partner.model;

import org.json.JSONObject;

public class PartnerStats {

    private String memberNums;

    private String orderNums;

    private String dealAmount;

    private String stateAmt;

    /**
     * A null object, or a missing or JSON-null key, leaves that field null, so callers must handle
     * null from each getter.
     */
    public PartnerStats(JSONObject object) {
        if (null == object) {
            return;
        }
        if (!object.isNull("memberNums")) {
            this.memberNums = object.optString("memberNums");
        }
        if (!object.isNull("orderNums")) {
            this.orderNums = object.optString("orderNums");
        }
        if (!object.isNull("dealAmount")) {
            this.dealAmount = object.optString("dealAmount");
        }
        if (!object.isNull("stateAmt")) {
            this.stateAmt = object.optString("stateAmt");
        }
    }

    public String getMemberNums() {
        return memberNums;
    }

    public String getOrderNums() {
        return orderNums;
    }

    public String getDealAmount() {
        return dealAmount;
    }

    public String getStateAmt() {
        return stateAmt;
    }
}
