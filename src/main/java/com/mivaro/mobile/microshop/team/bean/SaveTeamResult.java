package com.mivaro.mobile.microshop.team.bean;

import org.json.JSONObject;

/**
 * Result of saving the team information: result code ("1": saved) and message. A null object leaves every value null; absent keys become "".
 */
public class SaveTeamResult {

    private String resultCode;
    private String resultMsg;

    public SaveTeamResult(JSONObject json) {
        if (json == null) {
            return;
        }
        resultCode = json.optString("resultCode");
        resultMsg = json.optString("resultMsg");
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
