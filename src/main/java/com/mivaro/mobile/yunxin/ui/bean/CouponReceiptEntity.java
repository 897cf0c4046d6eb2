/*
 * Holds the response of a coupon-issuing request: the business kind, a return flag, an error code
 * and message, text to show, and a nested CouponInfo with the rule name and promotion label. All
 * values are strings filled through setters, and nothing checks that returnFlag, couponInfo and
 * the error fields agree.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 发放红包返回实体类
 */
public class CouponReceiptEntity {
    /**
     * 红包
     */
    public static String BIZ_TYPE_COUPON = "1";
    /**
     * 售后
     */
    public static String BIZ_TYPE_REFUND = "2";

    private String bizType; //售后红包/坐席转接红包
    private String returnFlag;//0有红包1没红包2失败
    private String errorCode;
    private String errorMsg;
    private CouponInfo couponInfo;
    private String showMsg;

    /**
     * Static nested, so it can be built without an outer CouponReceiptEntity instance. It has no
     * toString of its own.
     */
    public static class CouponInfo {
        private String couponRuleName;
        private String promotionLabel;

        public String getCouponRuleName() {
            return couponRuleName;
        }

        public void setCouponRuleName(String couponRuleName) {
            this.couponRuleName = couponRuleName;
        }

        public String getPromotionLabel() {
            return promotionLabel;
        }

        public void setPromotionLabel(String promotionLabel) {
            this.promotionLabel = promotionLabel;
        }
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getReturnFlag() {
        return returnFlag;
    }

    public void setReturnFlag(String returnFlag) {
        this.returnFlag = returnFlag;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public void setShowMsg(String showMsg) {
        this.showMsg = showMsg;
    }

    /**
     * couponInfo is concatenated directly, so the output shows Object's default class-and-hash
     * text for a set CouponInfo, or 'null' when it is absent, rather than its two fields.
     */
    @Override
    public String toString() {
        return "CouponReceiptEntity{" +
                "bizType='" + bizType + '\'' +
                ", returnFlag='" + returnFlag + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", couponInfo='" + couponInfo + '\'' +
                ", showMsg='" + showMsg + '\'' +
                '}';
    }
}
