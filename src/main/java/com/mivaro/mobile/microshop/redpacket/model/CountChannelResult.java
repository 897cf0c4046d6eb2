package com.mivaro.mobile.microshop.redpacket.model;

import org.json.JSONObject;

/**
 * Whether a red packet has any left to hand out ("1": some left) and the mini-program type of its share. Values are read from the response's data object; absent keys become "".
 */
public class CountChannelResult {

    private String remainFlag;
    private String miniType;

    public CountChannelResult(JSONObject jsonObject) {
        JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        remainFlag = data.optString("remainFlag");
        miniType = data.optString("miniType");
    }

    public String getRemainFlag() {
        return remainFlag;
    }

    public String getMiniType() {
        return miniType;
    }
}
