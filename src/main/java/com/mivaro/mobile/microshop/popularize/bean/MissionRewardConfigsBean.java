/*
 * Holds one reward rate taken from a JSON object.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import org.json.JSONObject;

public class MissionRewardConfigsBean {

    // 收益比例
    private String rewardRate;

    /**
     * jsonObject must be non-null. A missing "rewardRate" gives "" from optString, not null.
     */
    public static MissionRewardConfigsBean parse(JSONObject jsonObject) {
        MissionRewardConfigsBean bean = new MissionRewardConfigsBean();
        bean.rewardRate = jsonObject.optString("rewardRate");
        return bean;
    }

    public String getRewardRate() {
        return rewardRate;
    }

}
