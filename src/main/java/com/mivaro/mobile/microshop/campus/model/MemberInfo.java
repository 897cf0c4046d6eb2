package com.mivaro.mobile.microshop.campus.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A contestant's standing in the campus contest: rank, points and the counts each score is made
 * of. Every value is kept as the text the server sent; absent keys become "".
 */
public class MemberInfo implements Serializable {
    private String avatarUrl;
    private String name;
    private String rank;
    private String estimateIntegral;
    private String estimateIntegralTips;
    private String newBuyNum;
    private String schoolNewBuyNum;
    private String rewardOrderNum;
    private String rewardGmvNum;
    private String oldBuyNum;
    private String schoolOldBuyNum;
    private String oldOrderNum;
    private String oldGmvNum;
    private String wechat;
    private String leaderFlag;

    /**
     * Null input gives null.
     */
    public static MemberInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        MemberInfo info = new MemberInfo();
        info.avatarUrl = jsonObject.optString("headPic");
        info.name = jsonObject.optString("nickName");
        info.rank = jsonObject.optString("ranking");
        info.estimateIntegral = jsonObject.optString("estimateIntegral");
        info.estimateIntegralTips = jsonObject.optString("estimateIntegralTips");
        info.newBuyNum = jsonObject.optString("newBuyNum");
        info.schoolNewBuyNum = jsonObject.optString("schoolNewBuyNum");
        info.rewardOrderNum = jsonObject.optString("rewardOrderNum");
        info.rewardGmvNum = jsonObject.optString("rewardGmv");
        info.oldBuyNum = jsonObject.optString("oldBuyNum");
        info.schoolOldBuyNum = jsonObject.optString("schoolOldBuyNum");
        info.oldOrderNum = jsonObject.optString("oldOrderNum");
        info.oldGmvNum = jsonObject.optString("oldGmv");
        info.wechat = jsonObject.optString("wxNo");
        info.leaderFlag = jsonObject.optString("leaderFlag");
        return info;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getEstimateIntegral() {
        return estimateIntegral;
    }

    public String getEstimateIntegralTips() {
        return estimateIntegralTips;
    }

    public String getNewBuyNum() {
        return newBuyNum;
    }

    public String getSchoolNewBuyNum() {
        return schoolNewBuyNum;
    }

    public String getRewardOrderNum() {
        return rewardOrderNum;
    }

    public String getRewardGmvNum() {
        return rewardGmvNum;
    }

    public String getOldBuyNum() {
        return oldBuyNum;
    }

    public String getSchoolOldBuyNum() {
        return schoolOldBuyNum;
    }

    public String getOldOrderNum() {
        return oldOrderNum;
    }

    public String getOldGmvNum() {
        return oldGmvNum;
    }

    public String getWechat() {
        return wechat;
    }

    public String getLeaderFlag() {
        return leaderFlag;
    }
}
