/*
 * Combines an activity info object and a monthly reward info object into one BaseBean so that both
 * can be handled as a single result. Each part stays null until its setter is called.
 */
package com.mivaro.mobile.microshop.lachine.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

public class LachineRewardMergeBean extends BaseBean {
    private LaActivityInfo laActivityInfo;
    private MonthRewardInfo monthRewardInfo;

    public LaActivityInfo getLaActivityInfo() {
        return laActivityInfo;
    }

    public void setLaActivityInfo(LaActivityInfo laActivityInfo) {
        this.laActivityInfo = laActivityInfo;
    }

    public MonthRewardInfo getMonthRewardInfo() {
        return monthRewardInfo;
    }

    public void setMonthRewardInfo(MonthRewardInfo monthRewardInfo) {
        this.monthRewardInfo = monthRewardInfo;
    }
}
