package com.mivaro.mobile.microshop.team.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * Expected CPA reward of the team for one month: total reward, valid and total new members. A null object leaves every value null; absent keys become "".
 */
public class ProspectReward extends BaseBean {

    private String totalReward;
    private String effectiveCount;
    private String totalCount;

    public ProspectReward() {
    }

    public ProspectReward(JSONObject json) {
        if (json == null) {
            return;
        }
        totalReward = json.optString("totalReward");
        effectiveCount = json.optString("effectiveCount");
        totalCount = json.optString("totalCount");
    }

    public String getTotalReward() {
        return totalReward;
    }

    public String getEffectiveCount() {
        return effectiveCount;
    }

    public String getTotalCount() {
        return totalCount;
    }
}
