/*
 * Holds reward, order count and member count strings copied from a JSON object. The no-arg
 * constructor, or any missing or JSON-null key, leaves the matching field null, and a number such
 * as 25.5 is kept as its string form "25.5".
 */
package com.mivaro.mobile.microshop.team.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

public class TeamReward extends BaseBean {

    private String reward;
    private String orderCount;
    private String memberCount;

    public TeamReward() {
    }

    public TeamReward(JSONObject jsonobj) {
        if (jsonobj == null) {
            return;
        }
        if (!jsonobj.isNull("reward")) {
            this.reward = jsonobj.optString("reward");
        }
        if (!jsonobj.isNull("orderCount")) {
            this.orderCount = jsonobj.optString("orderCount");
        }
        if (!jsonobj.isNull("memberCount")) {
            this.memberCount = jsonobj.optString("memberCount");
        }

    }

    public String getReward() {
        return reward;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public String getMemberCount() {
        return memberCount;
    }

}
