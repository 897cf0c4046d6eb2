/*
 * Groups coupon, text and product objects of the types nested in Template2MsgEntity with a boolean
 * flag, as plain mutable data with no logic beyond accessors.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

public class RelevantCouponEntity {

    /**
     * Null until setCouponList is called; the getter returns the same list reference the setter
     * stored.
     */
    private List<Template2MsgEntity.CouponObj> couponList;

    private List<Template2MsgEntity.StrObj> content;

    private Template2MsgEntity.ProductObj productObj;

    /**
     * Starts false. The bean-style isShowAll and setShowAll read and write it, and the setter
     * assigns the field without "this." because its parameter name differs.
     */
    private boolean isShowAll = false;

    public Template2MsgEntity.ProductObj getProductObj() {
        return productObj;
    }

    public void setProductObj(Template2MsgEntity.ProductObj productObj) {
        this.productObj = productObj;
    }


    public List<Template2MsgEntity.StrObj> getContent() {
        return content;
    }

    public void setContent(List<Template2MsgEntity.StrObj> content) {
        this.content = content;
    }

    public List<Template2MsgEntity.CouponObj> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<Template2MsgEntity.CouponObj> couponList) {
        this.couponList = couponList;
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    @Override
    public String toString() {
        return "RelevantCouponEntity{" +
                "isShowAll='" + isShowAll + '\'' +
                ", couponList='" + couponList + '\'' +
                ", content='" + content + '\'' +
                ", productObj='" + productObj + '\'' +
                '}';
    }
}
