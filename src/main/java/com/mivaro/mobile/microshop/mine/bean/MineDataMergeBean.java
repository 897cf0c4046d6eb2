/*
 * Merges four sections of one JSON response (equity data, experience, related info and favorite
 * count) into flat string fields. Each parse method reads only its own sub-object and writes its
 * own fields, so a missing or failed section leaves just those fields null. The success checks
 * differ: equity data has none, experience and related info need head.successFlg equal to "1", and
 * the favorite count needs returnCode equal to "0".
 */
package com.mivaro.mobile.microshop.mine.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class MineDataMergeBean implements Serializable {
    //权益数据
    private String accumulativeEconom;//累计经济节省_客户主页
    //推认会信息
    private String fansNum;//粉丝总数
    private String assets;//可提现总资金
    //体验值
    private String grade;//当前级别名称
    private String nextGradeName;//下一级别名称
    private String rangeNextOrder;//达到下一级别所需自购单量
    private String rangeNextBuyNum;//达到下一级别所需自购数量
    //关注数
    private String attention;//关注数量
    private String gradeCode;


    /**
     * Leaves every field null.
     */
    public MineDataMergeBean() {

    }

    /**
     * The four calls write separate fields, so their order does not change the result.
     */
    public MineDataMergeBean(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        parseEquityData(jsonObject);
        parseExperience(jsonObject);
        parseRelatedInfo(jsonObject);
        parseFavoriteCount(jsonObject);

    }

    /**
     * Unlike the other sections, no head or success flag is checked here; only the nested data
     * object is needed.
     */
    private void parseEquityData(JSONObject jsonObject) {
        JSONObject jsonEquityData = jsonObject.optJSONObject("memberEquityData");
        if (jsonEquityData == null) {
            return;
        }

        JSONObject jsonData = jsonEquityData.optJSONObject("data");
        if (jsonData == null) {
            return;
        }
        if (!jsonData.isNull("accumulativeEconom")) {
            this.accumulativeEconom =jsonData.optString("accumulativeEconom") ;
        }
    }

    private void parseExperience(JSONObject jsonObject) {
        JSONObject jsonExperience = jsonObject.optJSONObject("experience");
        if (jsonExperience == null) {
            return;
        }
        JSONObject headObj = jsonExperience.optJSONObject("head");
        if (headObj == null) {
            return;
        }
        // optString gives "" for a missing flag, so a head without successFlg fails the check just
        // as a wrong value does.
        String code = headObj.optString("successFlg");
        if (!"1".equals(code)) {
            return;
        }
        JSONObject jsonData = jsonExperience.optJSONObject("data");
        if (jsonData == null) {
            return;
        }
        if (!jsonData.isNull("gradeName")) {
            this.grade = jsonData.optString("gradeName");
        }
        if (!jsonData.isNull("gradeCode")) {
            this.gradeCode =jsonData.optString("gradeCode") ;
        }
        if (!jsonData.isNull("nextGradeName")) {
            this.nextGradeName = jsonData.optString("nextGradeName");
        }

        // rangeNextOrder is read from the key "assureOrder" and rangeNextBuyNum from
        // "assureBuyer", not from keys named after the fields.
        if (!jsonData.isNull("assureOrder")) {
            this.rangeNextOrder = jsonData.optString("assureOrder");
        }

        if (!jsonData.isNull("assureBuyer")) {
            this.rangeNextBuyNum = jsonData.optString("assureBuyer");
        }


    }


    private void parseRelatedInfo(JSONObject jsonObject) {
        JSONObject relatedInfoObj = jsonObject.optJSONObject("relatedInfo");
        if (relatedInfoObj == null) {
            return;
        }
        JSONObject headObj = relatedInfoObj.optJSONObject("head");
        if (headObj == null) {
            return;
        }
        String code = headObj.optString("successFlg");
        if (!"1".equals(code)) {
            return;
        }
        JSONObject jsonData = relatedInfoObj.optJSONObject("data");
        if (jsonData == null) {
            return;
        }
        // fansNum comes from the key "fans" and assets from "totalAssets".
        if (!jsonData.isNull("fans")) {
            this.fansNum = jsonData.optString("fans");
        }
        if (!jsonData.isNull("totalAssets")) {
            this.assets = jsonData.optString("totalAssets");
        }

    }

    /**
     * "favoriteCount" is both the section key and the key of the count inside that section.
     */
    private void parseFavoriteCount(JSONObject jsonObject) {
        if (!jsonObject.has("favoriteCount")) {
            return;
        }
        JSONObject favoriteCountObj = jsonObject.optJSONObject("favoriteCount");
        if (favoriteCountObj == null) {
            return;
        }
        String code = favoriteCountObj.optString("returnCode");
        // Only a returnCode of exactly "0" continues. A missing code or any other text, such as
        // "00", leaves attention null.
        if (TextUtils.isEmpty(code) || !TextUtils.equals("0", code)) {
            return;
        }
        if (!favoriteCountObj.isNull("favoriteCount")) {
            this.attention = favoriteCountObj.optString("favoriteCount");
        }
    }


    public String getAssets() {
        return assets;
    }

    public String getAttention() {
        return attention;
    }

    public String getNextGradeName() {
        return nextGradeName;
    }

    public String getRangeNextBuyNum() {
        return rangeNextBuyNum;
    }

    public String getRangeNextOrder() {
        return rangeNextOrder;
    }

    public String getAccumulativeEconom() {
        return accumulativeEconom;
    }

    public String getFansNum() {
        return fansNum;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeCode(){
        return gradeCode;
    }
}
