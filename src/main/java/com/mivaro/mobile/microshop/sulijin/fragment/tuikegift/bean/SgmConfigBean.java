/*
 * Reads a configuration JSON object into twenty-one string fields covering switches, amount and
 * percentage limits, durations and record metadata. Each key is read with optString, and no number
 * or boolean conversion happens here. Callers receive raw text through the getters and must
 * interpret or parse it themselves.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean;

import org.json.JSONObject;

public class SgmConfigBean {

    /**
     * Switches stay as strings, so a JSON boolean true is stored as "true" and a number as its
     * decimal text. A comparison must therefore match the exact form the reply uses.
     */
    private String enableSgm;
    private String enablePay;
    private String enablePt;
    private String enableReward;
    /**
     * Amount limits are strings too, so compare them only after parsing, for example with
     * BigDecimal. Compared as text, "100" sorts before "20" and the limit check would come out
     * wrong.
     */
    private String maxPayAmounts;
    private String minPayAmounts;
    private String maxTotalAmounts;
    private String maxWithdrawAmounts;
    private String minWithdrawAmounts;
    private String selfMaxPercent;
    private String nonSelfMaxPercent;
    /**
     * The delay and duration values are kept as unparsed text, and their units are not fixed by
     * this class.
     */
    private String maxDrawDelay;
    private String maxDrawDuration;
    private String maxAbsoluteUseDuration;
    private String minActiveValue;
    private String minPerSgmValue;
    private String id;
    private String updateUser;
    private String memberType;
    private String updateTime;
    private String isEnough;

    /**
     * Each key maps to the field of the same name, and a missing key yields "". Treat empty text
     * as unset before parsing a number from it, because new BigDecimal("") throws
     * NumberFormatException. A null argument throws NullPointerException on the first optString
     * call.
     */
    public static SgmConfigBean parse(JSONObject result) {

        SgmConfigBean configBean = new SgmConfigBean();

        configBean.enableSgm = result.optString("enableSgm");
        configBean.enablePay = result.optString("enablePay");
        configBean.enablePt = result.optString("enablePt");
        configBean.enableReward = result.optString("enableReward");
        configBean.maxPayAmounts = result.optString("maxPayAmounts");
        configBean.minPayAmounts = result.optString("minPayAmounts");
        configBean.maxTotalAmounts = result.optString("maxTotalAmounts");
        configBean.maxWithdrawAmounts = result.optString("maxWithdrawAmounts");
        configBean.minWithdrawAmounts = result.optString("minWithdrawAmounts");
        configBean.selfMaxPercent = result.optString("selfMaxPercent");
        configBean.nonSelfMaxPercent = result.optString("nonSelfMaxPercent");
        configBean.maxDrawDelay = result.optString("maxDrawDelay");
        configBean.maxDrawDuration = result.optString("maxDrawDuration");
        configBean.maxAbsoluteUseDuration = result.optString("maxAbsoluteUseDuration");
        configBean.minActiveValue = result.optString("minActiveValue");
        configBean.minPerSgmValue = result.optString("minPerSgmValue");
        configBean.id = result.optString("id");
        configBean.updateUser = result.optString("updateUser");
        configBean.memberType = result.optString("memberType");
        configBean.updateTime = result.optString("updateTime");
        configBean.isEnough = result.optString("isEnough");

        return configBean;
    }

    public String getEnableSgm() {
        return enableSgm;
    }

    public String getEnablePay() {
        return enablePay;
    }

    public String getEnablePt() {
        return enablePt;
    }

    public String getMaxPayAmounts() {
        return maxPayAmounts;
    }

    public String getMinPayAmounts() {
        return minPayAmounts;
    }

    public String getSelfMaxPercent() {
        return selfMaxPercent;
    }

    public String getNonSelfMaxPercent() {
        return nonSelfMaxPercent;
    }

    public String getMaxDrawDelay() {
        return maxDrawDelay;
    }

    public String getMaxDrawDuration() {
        return maxDrawDuration;
    }

    public String getMaxAbsoluteUseDuration() {
        return maxAbsoluteUseDuration;
    }

    public String getMinActiveValue() {
        return minActiveValue;
    }

    public String getMinPerSgmValue() {
        return minPerSgmValue;
    }
}
