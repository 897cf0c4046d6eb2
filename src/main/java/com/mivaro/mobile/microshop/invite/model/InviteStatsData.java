package com.mivaro.mobile.microshop.invite.model;

import org.json.JSONObject;

/**
 * Tuike invite counts: this month, last month, effective last month.
 */
public class InviteStatsData {

    private int thisMonthNum;
    private int lastMonthNum;
    private int lastMonthEffectiveNum;

    public InviteStatsData(JSONObject response) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        if (data == null) {
            return;
        }
        thisMonthNum = data.optInt("thisMonthNum");
        lastMonthNum = data.optInt("lastMonthNum");
        lastMonthEffectiveNum = data.optInt("lastMonthEffectiveNum");
    }

    public int getThisMonthNum() {
        return thisMonthNum;
    }

    public int getLastMonthNum() {
        return lastMonthNum;
    }

    public int getLastMonthEffectiveNum() {
        return lastMonthEffectiveNum;
    }
}
