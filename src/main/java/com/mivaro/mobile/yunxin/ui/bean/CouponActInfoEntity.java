/*
 * Carries one coupon activity's data (identifiers, coupon rule, type and value, start and end
 * times, verification times, company and city) and lets it cross Android component boundaries
 * through Parcelable. writeToParcel writes all twenty-one fields as strings in a fixed order, and
 * the protected Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Any field added, removed or moved must therefore change in both places together, or every later
 * field lands in the wrong slot. Every accessor except getCouponType returns its field as stored;
 * getCouponType passes the stored code through CouponUtils first.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.yunxin.ui.utils.biz.CouponUtils;

public class CouponActInfoEntity implements Parcelable{
    private String activityId;      //活动id
    private String activityName;    //活动名称
    private String activitySecretKey;//活动secretkey
    private String couponType;      //红包类型
    private String couponValue;     //红包金额
    private String couponRuleName;  //红包规则名称
    private String promotionLabel;  //描述
    private String couponStartTime;
    private String couponEndTime;
    private String appCode;
    private String couponState;     //红包状态
    private String dynamicDistanceTimeDelay;  //剩余时间
    private String dynamicTime;
    private String couponRuleId;    //红包规则ID
    private String activityInitiator;
    private String companyCode;     //公司编码
    private String companyName;     //公司名称
    private String verifyEndTime;   //核销过期时间
    private String verifyStartTime; //校验开始时间

    private String cityId;//city id
    private String preferentialType;//优惠活动类型



    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getDynamicDistanceTimeDelay() {
        return dynamicDistanceTimeDelay;
    }

    public void setDynamicDistanceTimeDelay(String dynamicDistanceTimeDelay) {
        this.dynamicDistanceTimeDelay = dynamicDistanceTimeDelay;
    }

    public String getDynamicTime() {
        return dynamicTime;
    }

    public void setDynamicTime(String dynamicTime) {
        this.dynamicTime = dynamicTime;
    }

    public String getCouponRuleId() {
        return couponRuleId;
    }

    public void setCouponRuleId(String couponRuleId) {
        this.couponRuleId = couponRuleId;
    }

    public String getActivityInitiator() {
        return activityInitiator;
    }

    public void setActivityInitiator(String activityInitiator) {
        this.activityInitiator = activityInitiator;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getVerifyEndTime() {
        return verifyEndTime;
    }

    public void setVerifyEndTime(String verifyEndTime) {
        this.verifyEndTime = verifyEndTime;
    }

    public String getVerifyStartTime() {
        return verifyStartTime;
    }

    public void setVerifyStartTime(String verifyStartTime) {
        this.verifyStartTime = verifyStartTime;
    }

    /**
     * Declaring any constructor removes the implicit no-argument one, so this one is spelled out.
     * It leaves all fields null for setter-based filling.
     */
    public CouponActInfoEntity() {
    }

    /**
     * Sets nine of the twenty-one fields. The secret key, appCode, both dynamic time fields, rule
     * id, initiator, company code and name, both verification times, cityId and preferentialType
     * stay null. The couponTyoe argument is stored straight into couponType without conversion.
     */
    public CouponActInfoEntity(String activityId,String activityName,String couponTyoe,String couponValue,
                               String couponRuleName,String promotionLabel,String couponStartTime,
                               String couponEndTime,String couponState){
        this.activityId = activityId;
        this.activityName = activityName;
        this.couponType = couponTyoe;
        this.couponValue = couponValue;
        this.couponRuleName = couponRuleName;
        this.promotionLabel = promotionLabel;
        this.couponStartTime = couponStartTime;
        this.couponEndTime = couponEndTime;
        this.couponState = couponState;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    public void setActivitySecretKey(String activitySecretKey) {
        this.activitySecretKey = activitySecretKey;
    }

    /**
     * Returns CouponUtils.getCouponName(couponType) rather than the raw field, while setCouponType
     * and the parcel methods use the raw value. Get and set are therefore not a round trip:
     * copying one entity into another through getCouponType and setCouponType stores the converted
     * result instead of the original code.
     */
    public String getCouponType() {
        return CouponUtils.getCouponName(couponType);
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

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

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(String couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public String getCouponState() {
        return couponState;
    }

    public void setCouponState(String couponState) {
        this.couponState = couponState;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getPreferentialType() {
        return preferentialType;
    }

    public void setPreferentialType(String preferentialType) {
        this.preferentialType = preferentialType;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(activityId);
        dest.writeString(activityName);
        dest.writeString(activitySecretKey);
        dest.writeString(couponType);
        dest.writeString(couponValue);
        dest.writeString(couponRuleName);
        dest.writeString(promotionLabel);
        dest.writeString(couponStartTime);
        dest.writeString(couponEndTime);
        dest.writeString(appCode);
        dest.writeString(couponState);
        dest.writeString(dynamicDistanceTimeDelay);
        dest.writeString(dynamicTime);
        dest.writeString(couponRuleId);
        dest.writeString(activityInitiator);
        dest.writeString(companyCode);
        dest.writeString(companyName);
        dest.writeString(verifyEndTime);
        dest.writeString(verifyStartTime);
        dest.writeString(cityId);
        dest.writeString(preferentialType);
    }

    /**
     * Android looks up this public static field by name when unparceling. createFromParcel
     * delegates to the protected constructor, and newArray only allocates a typed array of nulls
     * of the given size.
     */
    public static final Creator<CouponActInfoEntity> CREATOR = new Creator<CouponActInfoEntity>(){

        @Override
        public CouponActInfoEntity createFromParcel(Parcel source) {
            return new CouponActInfoEntity(source);
        }

        @Override
        public CouponActInfoEntity[] newArray(int size) {
            return new CouponActInfoEntity[size];
        }
    };

    /**
     * Must read in writeToParcel's order. For example, swapping the appCode and couponState reads
     * would silently put each value into the other field, because every slot is a string and no
     * error is raised.
     */
    protected CouponActInfoEntity(Parcel in){
        activityId = in.readString();
        activityName = in.readString();
        activitySecretKey = in.readString();
        couponType = in.readString();
        couponValue = in.readString();
        couponRuleName = in.readString();
        promotionLabel = in.readString();
        couponStartTime = in.readString();
        couponEndTime = in.readString();
        appCode = in.readString();
        couponState = in.readString();
        dynamicDistanceTimeDelay = in.readString();
        dynamicTime = in.readString();
        couponRuleId = in.readString();
        activityInitiator = in.readString();
        companyCode = in.readString();
        companyName = in.readString();
        verifyEndTime = in.readString();
        verifyStartTime = in.readString();
        cityId = in.readString();
        preferentialType = in.readString();
    }
}
