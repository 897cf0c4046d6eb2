/*
 * Holds one grade tier, meaning its title, purchase count, fee and fan and order figures.
 * MemberGrade.parseGrade fills it and collects the tiers in allGradeInfo. platformFee and
 * orderCount can be set but have no getters here.
 */
package com.mivaro.mobile.microshop.grade.data;

import java.io.Serializable;

/**
 * Description : 推客等级
 */


public class GradeLevel implements Serializable {
    /**
     * 选购
     */
    private int buyNum;
    /**
     * 平台费用
     */
    private double platformFee;
    /**
     * 每月到账
     */
    private int orderCount;
    /**
     * 推客粉丝基数
     */
    private int fansCount;
    /**
     * 等级
     */
    private String gradeTitle;

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setPlatformFee(double platformFee) {
        this.platformFee = platformFee;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * MemberGrade fills this value from the JSON key "orderCount", and fills orderCount from
     * "fansCount".
     */
    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public String getGradeTitle() {
        return gradeTitle;
    }

    public void setGradeTitle(String gradeTitle) {
        this.gradeTitle = gradeTitle;
    }
}
