/*
 * Builds a member's grade profile from one combined response that has three sections: "grade",
 * "experience" and "memberEquityData". Each section is parsed on its own. A missing or failed
 * section is reported through BusiExceptionUtil against GradeActivity and leaves its fields at
 * their defaults, while the other sections still parse. After all three, the constructor derives
 * the order and buyer gaps from the experience figures. All fields are read through getters only;
 * nothing changes them after construction.
 */
package com.mivaro.mobile.microshop.grade.data;

import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.home.GradeActivity;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 会员等级
 */


public class MemberGrade implements Serializable {
    /**
     * 等级
     */
    private String grade;
    /**
     * 等级编码
     */
    private String gradeCode;
    /**
     * 当月新增订单数
     */
    private int currentMonthOrder;
    /**
     * 当月新增用户数
     */
    private int currentMonthBuyer;
    /**
     * 等级有效订单数
     */
    private int currentGradeOrder;
    /**
     * 等级有效用户数
     */
    private int currentGradeBuyer;
    /**
     * 下一个等级所需订单
     */
    private int nextOrder;
    /**
     * 下一个等级所需用户
     */
    private int nextBuyer;
    /**
     * 下一个等级所需编码
     */
    private String nextGradeCode;
    /**
     * 下一个等级名称
     */
    private String nextGradeName;
    /**
     * 保级时间
     */
    private long expireDate;
    /**
     * 当月转化佣金
     */
    private String thisMonthEconom;
    /**
     * 累计转化佣金
     */
    private String accumulativeEconom;
    /**
     * 最早加粉时间
     */
    private String fansTime;
    /**
     * 有效染粉数
     */
    private String validFansCount;
    /**
     * 最近加粉时间
     */
    private String lastFansTime;
    /**
     * 季度保级用户数
     */
    private int assureBuyer;
    /**
     * 季度保级订单数
     */
    private int assureOrder;
    /**
     * 升级等级信息
     */
    private List<GradeLevel> allGradeInfo;
    /**
     * 订单差额
     */
    private int orderGap;
    /**
     * 用户差额
     */
    private int buyerGap;

    /**
     * A null argument leaves every field at its default, with null strings, zero counts, zero gaps
     * and a null allGradeInfo, and reports nothing.
     */
    public MemberGrade(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // 等级
        parseGrade(jsonObject);

        // 等级经验值
        parseExperience(jsonObject);

        // 会员权益
        parseMemberEquity(jsonObject);

        // Must follow parseExperience, which sets these counts. For example nextOrder 30 and
        // assureOrder 12 give orderGap 18. The gap is negative when the assure count is larger,
        // and 0 when the experience section failed.
        orderGap = getNextOrder() - getAssureOrder();
        buyerGap = getNextBuyer() - getAssureBuyer();
    }

    /**
     * 解析推客等级
     */
    private void parseGrade(JSONObject jsonObject) {
        // The missing section, missing head and failed flag cases report the "失败" text; missing
        // data reports the "无数据" text.
        JSONObject grade = jsonObject.optJSONObject("grade");
        if (grade == null) {
            // 上报
            String methodName = "tk_mine_combination";
            BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, AppConfig.UrlConfig.sucsUrl + "/api/tuike/grade/newCombination.json", methodName, "我的权益模块_权益主接口_失败_推客等级");
            return;
        }
        JSONObject head = grade.optJSONObject("head");
        if (head == null) {
            // 上报
            String methodName = "tk_mine_combination";
            BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, AppConfig.UrlConfig.sucsUrl + "/api/tuike/grade/newCombination.json", methodName, "我的权益模块_权益主接口_失败_推客等级");
            return;
        }
        String successFlg = head.optString("successFlg");
        if (!"1".equals(successFlg)) {
            // 上报
            String methodName = "tk_mine_combination";
            BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, AppConfig.UrlConfig.sucsUrl + "/api/tuike/grade/newCombination.json", methodName, "我的权益模块_权益主接口_失败_推客等级");
            return;
        }
        JSONObject data = grade.optJSONObject("data");
        if (data == null) {
            // 上报
            String methodName = "tk_mine_combination";
            BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, AppConfig.UrlConfig.sucsUrl + "/api/tuike/grade/newCombination.json", methodName, "我的权益模块_权益主接口_无数据_推客等级");
            return;
        }
        // grade and gradeCode stay null when their keys are missing or JSON null.
        if (!data.isNull("grade")) {
            this.grade = data.optString("grade");
        }
        if (!data.isNull("gradeCode")) {
            gradeCode = data.optString("gradeCode");
        }
        JSONArray allGradeInfo = data.optJSONArray("allGradeInfo");
        // allGradeInfo stays null, not empty, when the array is missing or has no entries, so
        // callers of getAllGradeInfo must handle null.
        if (allGradeInfo != null && allGradeInfo.length() > 0) {
            this.allGradeInfo = new ArrayList<>();

            int result = allGradeInfo.length();
            for (int i = 0; i < result; i++) {
                // opt avoids exceptions; elements that are not JSON objects are skipped, so the
                // list can be shorter than the array.
                Object object = allGradeInfo.opt(i);
                if (object instanceof JSONObject) {
                    GradeLevel gradeInfo = new GradeLevel();
                    JSONObject child = (JSONObject) object;
                    // optInt gives 0 for a missing or non-numeric value, and optDouble below gives
                    // NaN.
                    gradeInfo.setBuyNum(child.optInt("buyNum"));
                    // The JSON key "fansCount" feeds orderCount, and "orderCount" feeds fansCount.
                    gradeInfo.setOrderCount(child.optInt("fansCount"));
                    gradeInfo.setGradeTitle(child.optString("gradeTitle"));
                    gradeInfo.setFansCount(child.optInt("orderCount"));
                    gradeInfo.setPlatformFee(child.optDouble("platformFee"));
                    this.allGradeInfo.add(gradeInfo);
                }
            }
        }
    }

    /**
     * 解析经验值
     */
    private void parseExperience(JSONObject jsonObject) {
        // Uses the same four checks and report texts as parseGrade, labelled for the experience
        // data.
        JSONObject experience = jsonObject.optJSONObject("experience");
        if (experience == null) {
            // 上报
            String methodName = "tk_mine_combination";
            BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, AppConfig.UrlConfig.sucsUrl + "/api/tuike/grade/newCombination.json", methodName, "我的权益模块_权益主接口_失败_等级经验值");
            return;
        }
        JSONObject head = experience.optJSONObject("head");
        if (head == null) {
            // 上报
            String methodName = "tk_mine_combination";
            BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, AppConfig.UrlConfig.sucsUrl + "/api/tuike/grade/newCombination.json", methodName, "我的权益模块_权益主接口_失败_等级经验值");
            return;
        }
        String successFlg = head.optString("successFlg");
        if (!"1".equals(successFlg)) {
            // 上报
            String methodName = "tk_mine_combination";
            BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, AppConfig.UrlConfig.sucsUrl + "/api/tuike/grade/newCombination.json", methodName, "我的权益模块_权益主接口_失败_等级经验值");
            return;
        }
        JSONObject data = experience.optJSONObject("data");
        if (data == null) {
            // 上报
            String methodName = "tk_mine_combination";
            BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, AppConfig.UrlConfig.sucsUrl + "/api/tuike/grade/newCombination.json", methodName, "我的权益模块_权益主接口_无数据_等级经验值");
            return;
        }
        // Each isNull guard keeps the field at 0 when the key is missing or null; the default of 0
        // applies only to values present but not numeric.
        if (!data.isNull("currentMonthOrder")) {
            currentMonthOrder = data.optInt("currentMonthOrder", 0);
        }
        if (!data.isNull("currentMonthBuyer")) {
            currentMonthBuyer = data.optInt("currentMonthBuyer", 0);
        }

        if (!data.isNull("currentGradeOrder")) {
            currentGradeOrder = data.optInt("currentGradeOrder", 0);
        }
        if (!data.isNull("currentGradeBuyer")) {
            currentGradeBuyer = data.optInt("currentGradeBuyer", 0);
        }

        if (!data.isNull("assureOrder")) {
            assureOrder = data.optInt("assureOrder", 0);
        }
        if (!data.isNull("assureBuyer")) {
            assureBuyer = data.optInt("assureBuyer", 0);
        }

        if (!data.isNull("nextOrder")) {
            nextOrder = data.optInt("nextOrder", 0);
        }
        if (!data.isNull("nextBuyer")) {
            nextBuyer = data.optInt("nextBuyer", 0);
        }
        if (!data.isNull("nextBuyer")) {
            nextBuyer = data.optInt("nextBuyer", 0);
        }

        if (!data.isNull("nextGradeCode")) {
            nextGradeCode = data.optString("nextGradeCode");
        }
        if (!data.isNull("nextGradeName")) {
            nextGradeName = data.optString("nextGradeName");
        }
        // Stored as the raw long from the response, or 0 when the key is absent.
        if (!data.isNull("expireDate")) {
            expireDate = data.optLong("expireDate");
        }


    }

    /**
     * 解析会员权益数据
     */
    private void parseMemberEquity(JSONObject jsonObject) {
        // Checks only that the section and its data exist; unlike the other two sections, there is
        // no head or successFlg check.
        JSONObject memberEquityData = jsonObject.optJSONObject("memberEquityData");
        if (memberEquityData == null) {
            // 上报
            String methodName = "tk_mine_combination";
            BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, AppConfig.UrlConfig.sucsUrl + "/api/tuike/grade/newCombination.json", methodName, "我的权益模块_权益主接口_失败_会员权益数据");
            return;
        }
        JSONObject data = memberEquityData.optJSONObject("data");
        if (data == null) {
            // 上报
            String methodName = "tk_mine_combination";
            BusiExceptionUtil.reportBusiExceptionForClass(GradeActivity.class, AppConfig.UrlConfig.sucsUrl + "/api/tuike/grade/newCombination.json", methodName, "我的权益模块_权益主接口_无数据_会员权益数据");
            return;
        }
        // These values are kept as strings exactly as sent, with no numeric parsing.
        if (!data.isNull("thisMonthEconom")) {
            thisMonthEconom = data.optString("thisMonthEconom");
        }
        if (!data.isNull("accumulativeEconom")) {
            accumulativeEconom = data.optString("accumulativeEconom");
        }
        if (!data.isNull("fansTime")) {
            fansTime = data.optString("fansTime");
        }
        if (!data.isNull("validFansCount")) {
            validFansCount = data.optString("validFansCount");
        }
        if (!data.isNull("lastFansTime")) {
            lastFansTime = data.optString("lastFansTime");
        }
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeCode() {
        return gradeCode;
    }


    public int getCurrentMonthOrder() {
        return currentMonthOrder;
    }

    public int getCurrentMonthBuyer() {
        return currentMonthBuyer;
    }

    public int getCurrentGradeOrder() {
        return currentGradeOrder;
    }

    public int getCurrentGradeBuyer() {
        return currentGradeBuyer;
    }

    public int getNextOrder() {
        return nextOrder;
    }

    public int getNextBuyer() {
        return nextBuyer;
    }

    public String getNextGradeName() {
        return nextGradeName;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public String getThisMonthEconom() {
        return thisMonthEconom;
    }

    public String getAccumulativeEconom() {
        return accumulativeEconom;
    }

    public String getFansTime() {
        return fansTime;
    }

    public String getValidFansCount() {
        return validFansCount;
    }

    public String getLastFansTime() {
        return lastFansTime;
    }

    public int getAssureBuyer() {
        return assureBuyer;
    }

    public int getAssureOrder() {
        return assureOrder;
    }

    /**
     * May return null; see parseGrade.
     */
    public List<GradeLevel> getAllGradeInfo() {
        return allGradeInfo;
    }

    /**
     * Can be negative or 0; see the constructor.
     */
    public int getOrderGap() {
        return orderGap;
    }

    public int getBuyerGap() {
        return buyerGap;
    }
}
