/*
 * Reads a single "isShow" flag from the "data" object of a response, but only when head.successFlg
 * is exactly "1"; any missing level or a failed flag leaves isShow null.
 */
package com.mivaro.mobile.microshop.team.bean;

import org.json.JSONObject;

public class TeamVisibility {

    private String isShow;

    public TeamVisibility(JSONObject jsonObject) {
        parseShow(jsonObject);
    }

    private void parseShow(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        JSONObject head = jsonObject.optJSONObject("head");
        if (head == null) {
            return;
        }
        if (!"1".equals(head.optString("successFlg"))) {
            return;
        }
       JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        // The value is kept as text, so a numeric 1 is stored as "1".
        if (!data.isNull("isShow")) {
            this.isShow = data.optString("isShow", "0");
        }
    }

    public String getIsShow() {
        return isShow;
    }

}
