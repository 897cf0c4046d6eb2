/*
 * Reads the status header of a response section; the JSON key is "successFlg", and errorCode and
 * errorMsg are stored but have no getter.
 */
package com.mivaro.mobile.microshop.superredpacket.competition.a;

import org.json.JSONObject;

public class ResultHead {

    private String errorCode;
    private String errorMsg;
    private String successFlag;

    public ResultHead(JSONObject json) {
        successFlag = json.optString("successFlg");
        errorCode = json.optString("errorCode");
        errorMsg = json.optString("errorMsg");
    }

    public String getSuccessFlag() {
        return successFlag;
    }
}
