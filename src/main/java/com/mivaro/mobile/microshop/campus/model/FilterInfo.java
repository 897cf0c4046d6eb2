package com.mivaro.mobile.microshop.campus.model;

import org.json.JSONObject;

/**
 * Contest configuration: which score columns the billboards show. A flag of "0" hides its column.
 */
public class FilterInfo {
    private String newBuyFlag;
    private String schoolNewBuyFlag;
    private String rewardOrderFlag;
    private String rewardGmvFlag;
    private String oldBuyFlag;
    private String schoolOldBuyFlag;
    private String oldOrderFlag;
    private String oldGmvFlag;

    /**
     * Null input gives null; absent keys become "".
     */
    public static FilterInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FilterInfo info = new FilterInfo();
        info.newBuyFlag = jsonObject.optString("newBuyFlag");
        info.schoolNewBuyFlag = jsonObject.optString("schoolNewBuyFlag");
        info.rewardOrderFlag = jsonObject.optString("rewardOrderFlag");
        info.rewardGmvFlag = jsonObject.optString("rewardGmvFlag");
        info.oldBuyFlag = jsonObject.optString("oldBuyFlag");
        info.schoolOldBuyFlag = jsonObject.optString("schoolOldBuyFlag");
        info.oldOrderFlag = jsonObject.optString("oldOrderFlag");
        info.oldGmvFlag = jsonObject.optString("oldGmvFlag");
        return info;
    }

    public String getNewBuyFlag() {
        return newBuyFlag;
    }

    public String getSchoolNewBuyFlag() {
        return schoolNewBuyFlag;
    }

    public String getRewardOrderFlag() {
        return rewardOrderFlag;
    }

    public String getRewardGmvFlag() {
        return rewardGmvFlag;
    }

    public String getOldBuyFlag() {
        return oldBuyFlag;
    }

    public String getSchoolOldBuyFlag() {
        return schoolOldBuyFlag;
    }

    public String getOldOrderFlag() {
        return oldOrderFlag;
    }

    public String getOldGmvFlag() {
        return oldGmvFlag;
    }
}
