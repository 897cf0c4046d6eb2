/*
 * Holds one coupon-receipt record, copying custNum, couponType, bounsAmount, recevieDate and
 * nickName as strings from a JSON object. The no-argument constructor and the setters let callers
 * build or change a record without JSON.
 */
package com.mivaro.mobile.microshop.mine.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * 我的-查询优惠券领取记录返回数据
 */

public class VolumeRecordItemBean extends BaseBean{

    //用户custNum
    private String custNum;

    //优惠券类型
    private String couponType;

    //优惠券金额
    private String bounsAmount;

    //领取时间
    private String recevieDate;

    //昵称
    private String nickName;

    public VolumeRecordItemBean() {
    }

    /**
     * Keys that are missing or JSON null leave their fields null, and a null object leaves all
     * five fields null.
     */
    public VolumeRecordItemBean(JSONObject reponse) {
        if(reponse == null){
            return;
        }
        if(!reponse.isNull("custNum")){
            custNum = reponse.optString("custNum");
        }
        if(!reponse.isNull("couponType")){
            couponType = reponse.optString("couponType");
        }
        // The amount stays a string, so any arithmetic needs the caller to parse it first.
        if(!reponse.isNull("bounsAmount")){
            bounsAmount = reponse.optString("bounsAmount");
        }
        // The key must be spelled recevieDate to match the reply. The value is kept as raw text,
        // without date parsing.
        if(!reponse.isNull("recevieDate")){
            recevieDate = reponse.optString("recevieDate");
        }
        if(!reponse.isNull("nickName")){
            nickName = reponse.optString("nickName");
        }
    }

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getBounsAmount() {
        return bounsAmount;
    }

    public void setBounsAmount(String bounsAmount) {
        this.bounsAmount = bounsAmount;
    }

    public String getRecevieDate() {
        return recevieDate;
    }

    public void setRecevieDate(String recevieDate) {
        this.recevieDate = recevieDate;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
