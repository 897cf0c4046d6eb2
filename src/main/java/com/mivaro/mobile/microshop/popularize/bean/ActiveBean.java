/*
 * Describes an activity or mission and its reward settings, built through the static parse method
 * from one JSON object. Most fields are copied as strings, and the threshold amount is converted
 * to a BigDecimal. Each object in the reward configuration array becomes a
 * MissionRewardConfigsBean in the bean's list. A few public fields can also be overwritten later
 * through setters.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveBean{

    private String id;
    private String name;
    public String startTime;
    public String endTime;
    private BigDecimal constrainedAmount;
    private int ruleType;
    private String memo;
    public String indicatorType;
    public String commodityType;
    public String missionDetails; // 任务详情
    public String missionName; // 任务名
    public String rewardEventUrl;// 任务地推
    public String horizontalPicture;// 图片
    public String promotionChannels;// 地推渠道code
    private String rewardType;
    /**
     * Starts empty, so getMissionRewardConfigs never returns null for a parsed bean, even when the
     * JSON has no array. The getter hands out this same list object.
     */
    private List<MissionRewardConfigsBean> missionRewardConfigs = new ArrayList<>();

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public void setMissionDetails(String missionDetails) {
        this.missionDetails = missionDetails;
    }

    public void setPromotionChannels(String promotionChannels) {
        this.promotionChannels = promotionChannels;
    }

    public void setHorizontalPicture(String horizontalPicture) {
        this.horizontalPicture = horizontalPicture;
    }

    public void setRewardEventUrl(String rewardEventUrl) {
        this.rewardEventUrl = rewardEventUrl;
    }

    public String getRewardType() {
        return rewardType;
    }

    public List<MissionRewardConfigsBean> getMissionRewardConfigs() {
        return missionRewardConfigs;
    }

    /**
     * Expects a non-null root, since its first read calls a method on it. Absent string keys
     * become empty strings, and an absent or non-numeric ruleType becomes 0.
     */
    public static ActiveBean parse(JSONObject root) {
        ActiveBean bean = new ActiveBean();
        bean.id = root.optString("id");
        bean.name = root.optString("name");
        bean.startTime = root.optString("startTime");
        bean.endTime = root.optString("endTime");
        String constrainedAmount = root.optString("constrainedAmount");
        // An empty or absent amount skips conversion and leaves the field null. For example,
        // "99.50" becomes BigDecimal 99.50. Text such as "abc" throws NumberFormatException, which
        // is logged and also leaves the field null instead of failing the whole parse.
        if (!TextUtils.isEmpty(constrainedAmount)) {
            try {
                bean.constrainedAmount = new BigDecimal(constrainedAmount);
            } catch (Exception e) {
                SuningLog.d(e.getMessage());
            }
        }
        bean.ruleType = root.optInt("ruleType");
        bean.memo = root.optString("memo");
        bean.indicatorType = root.optString("indicatorType");
        bean.commodityType = root.optString("commodityType");
        bean.missionDetails = root.optString("missionDetails");
        bean.missionName = root.optString("missionName");
        bean.rewardEventUrl = root.optString("rewardEventUrl");
        bean.horizontalPicture = root.optString("horizontalPicture");
        bean.promotionChannels = root.optString("promotionChannels");
        bean.rewardType = root.optString("rewardType");

        JSONArray missionRewardConfigsArray = root
                .optJSONArray("missionRewardConfigs");
        if (missionRewardConfigsArray != null) {

            // Entries that are not JSON objects make optJSONObject return null and are skipped, so
            // the list can be shorter than the array.
            for (int i = 0; i < missionRewardConfigsArray.length(); i++) {
                JSONObject obj = missionRewardConfigsArray.optJSONObject(i);
                if (obj != null) {
                    bean.missionRewardConfigs.add(MissionRewardConfigsBean
                            .parse(obj));
                }
            }
        }
        return bean;
    }

}
