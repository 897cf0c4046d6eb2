package com.mivaro.mobile.microshop.redpacket.model;

import org.json.JSONObject;

/**
 * Figures of a red packet: clicks, packets handed out, packets used and the estimated commission. Values are read from the response's data object; absent keys become "".
 */
public class RecordQueryResult {

    private String clickNumber;
    private String grantNumber;
    private String applyNumber;
    private String estimateCommission;

    public RecordQueryResult(JSONObject jsonObject) {
        JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        clickNumber = data.optString("clickNumber");
        grantNumber = data.optString("grantNumber");
        applyNumber = data.optString("applyNumber");
        estimateCommission = data.optString("estimateCommission");
    }

    public String getClickNumber() {
        return clickNumber;
    }

    public String getGrantNumber() {
        return grantNumber;
    }

    public String getApplyNumber() {
        return applyNumber;
    }

    public String getEstimateCommission() {
        return estimateCommission;
    }
}
