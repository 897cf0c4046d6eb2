package com.mivaro.mobile.microshop.redpacket.model;

import org.json.JSONObject;

/**
 * Shelf state of the red packet's coupon ("0": still on sale). Values are read from the response's data object; absent keys become "".
 */
public class CouponInfo {

    private String offShelfStatus;

    public CouponInfo(JSONObject jsonObject) {
        JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        offShelfStatus = data.optString("offShelfStatus");
    }

    public String getOffShelfStatus() {
        return offShelfStatus;
    }
}
