/*
 * Holds a team's full score sheet parsed from JSON: rank, total score, predicted reward, old and
 * new buyer points and counts, order counts for reward and common goods, both sales totals and the
 * gaps in score and reward. Nearly every value is kept as the server's string; only the two sales
 * totals pass through BigDecimal before being stored back as strings. The team name can be
 * replaced with setTeamName after parsing.
 */
package com.mivaro.mobile.microshop.campus.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONObject;

public class TeamDetail implements Serializable {

    private String headPic;
    private String teamName;
    private String ranking;                           //战队排名
    private String scoreSum;                          //战队总分
    private String predictReward;                     //预计奖励
    private String oldBuyerSum;                       //老用户积分
    private String newBuyerSum;                       //新用户积分
    private String schoolOldBuyerCountSum;            //本校老用户总数
    private String schoolNewBuyerCountSum;            //本校新用户总数
    private String rewardCommodityOrderCountSum;      //奖励商品总订单数
    private String commonCommodityOrderCountSum;      //普通商品总订单数
    private String rewardGmvSum;                      //奖励商品总金额
    private String commonGmvSum;                      //普通商品总金额
    private String gapScore;                          //积分差值
    private String gapReward;                         //奖励差值


    /**
     * Returns null for a null object. Missing string keys become empty strings, except
     * rewardGmvSum and commonGmvSum, which stay null when the key is missing, JSON null or empty.
     */
    public static TeamDetail fromJson(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        TeamDetail teamRank = new TeamDetail();
        teamRank.headPic = jsonObject.optString("headPic");
        teamRank.teamName = jsonObject.optString("teamName");
        teamRank.ranking = jsonObject.optString("ranking");
        teamRank.scoreSum = jsonObject.optString("scoreSum");
        teamRank.predictReward = jsonObject.optString("predictReward");
        teamRank.oldBuyerSum = jsonObject.optString("oldBuyerSum");
        teamRank.newBuyerSum = jsonObject.optString("newBuyerSum");
        teamRank.schoolOldBuyerCountSum = jsonObject.optString("schoolOldBuyerCountSum");
        teamRank.schoolNewBuyerCountSum = jsonObject.optString("schoolNewBuyerCountSum");
        teamRank.rewardCommodityOrderCountSum = jsonObject.optString("rewardCommodityOrderCountSum");
        teamRank.commonCommodityOrderCountSum = jsonObject.optString("commonCommodityOrderCountSum");
        // The value is re-read with opt and toString, so a JSON number 1280.5 becomes BigDecimal
        // 1280.5 and is stored as "1280.5", while a string "12.50" keeps its scale and is stored
        // as "12.50". A present but non-numeric value such as "abc" makes the BigDecimal
        // constructor throw NumberFormatException out of fromJson.
        if (!jsonObject.isNull("rewardGmvSum") && !TextUtils.isEmpty(jsonObject.optString("rewardGmvSum"))) {
            BigDecimal b = new BigDecimal(jsonObject.opt("rewardGmvSum").toString());
            teamRank.rewardGmvSum = b + "";
        }
        // Same conversion and null rule as rewardGmvSum above.
        if (!jsonObject.isNull("commonGmvSum") && !TextUtils.isEmpty(jsonObject.optString("commonGmvSum"))) {
            BigDecimal b = new BigDecimal(jsonObject.opt("commonGmvSum").toString());
            teamRank.commonGmvSum = b + "";
        }
        teamRank.gapScore = jsonObject.optString("gapScore");
        teamRank.gapReward = jsonObject.optString("gapReward");
        return teamRank;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getTeamName() {
        return teamName;
    }

    /**
     * Overwrites only the parsed name; no other field changes.
     */
    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getPredictReward() {
        return predictReward;
    }

    public String getRewardGmvSum() {
        return rewardGmvSum;
    }

    public String getCommonGmvSum() {
        return commonGmvSum;
    }

    public String getGapReward() {
        return gapReward;
    }

    public String getRanking() {
        return ranking;
    }

    public String getScoreSum() {
        return scoreSum;
    }

    public String getOldBuyerSum() {
        return oldBuyerSum;
    }

    public String getNewBuyerSum() {
        return newBuyerSum;
    }

    public String getSchoolOldBuyerCountSum() {
        return schoolOldBuyerCountSum;
    }

    public String getSchoolNewBuyerCountSum() {
        return schoolNewBuyerCountSum;
    }

    public String getRewardCommodityOrderCountSum() {
        return rewardCommodityOrderCountSum;
    }

    public String getCommonCommodityOrderCountSum() {
        return commonCommodityOrderCountSum;
    }

    public String getGapScore() {
        return gapScore;
    }
}
