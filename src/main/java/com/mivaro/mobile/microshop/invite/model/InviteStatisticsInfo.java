package com.mivaro.mobile.microshop.invite.model;

import org.json.JSONObject;

/**
 * Small-shop invite counts: invited this month, invited last month, effective last month.
 */
public class InviteStatisticsInfo {

    private int invitedNumThisMonth;
    private int invitedNumLastMonth;
    private int efficientNumLastMonth;

    public InviteStatisticsInfo(JSONObject response) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        if (data == null) {
            return;
        }
        invitedNumThisMonth = data.optInt("invitedNumThisMonth");
        invitedNumLastMonth = data.optInt("invitedNumLastMonth");
        efficientNumLastMonth = data.optInt("efficientNumLastMonth");
    }

    public int getInvitedNumThisMonth() {
        return invitedNumThisMonth;
    }

    public int getInvitedNumLastMonth() {
        return invitedNumLastMonth;
    }

    public int getEfficientNumLastMonth() {
        return efficientNumLastMonth;
    }
}
