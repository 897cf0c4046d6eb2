/*
 * Holds a coupon entry for a floor. The JSON constructor reads grade, image URL and usage text
 * from a nested "coupon" object. Background URLs, login state and member number are not parsed and
 * are set later through setters.
 */
package com.mivaro.mobile.microshop.home.bean;

import org.json.JSONObject;

public class FloorCouponBean extends BaseBean {
    private String imgUrl;
    private String useLimit;
    private String grade;   //优惠券等级

    private String newCouponBgUrl;
    private String gradeCouponBgUrl;

    /**
     * Starts false and changes only through setLoginRequest.
     */
    private boolean isLoginRequest = false;//是否已登录请求
    private String custNum;//会员号

    public FloorCouponBean() {
    }

    /**
     * A null argument or a missing "coupon" object returns early and leaves all parsed fields
     * null.
     */
    public FloorCouponBean(JSONObject data) {
        super();

        if (data == null) {
            return;
        }
        JSONObject coupon = data.optJSONObject("coupon");
        if(coupon == null){
            return;
        }
        if (coupon.has("grade")) {
            grade = coupon.optString("grade");
        }

        // The image URL is stored as given, without the ImageUrlUtil conversion that other floor
        // beans apply.
        if (coupon.has("couponCmmdtyUrl")) {
            imgUrl = coupon.optString("couponCmmdtyUrl");
        }

        if (coupon.has("couponDesc")) {
            useLimit = coupon.optString("couponDesc");
        }

    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUseLimit() {
        return useLimit;
    }

    public String getNewCouponBgUrl() {
        return newCouponBgUrl;
    }

    public void setNewCouponBgUrl(String newCouponBgUrl) {
        this.newCouponBgUrl = newCouponBgUrl;
    }

    public String getGradeCouponBgUrl() {
        return gradeCouponBgUrl;
    }

    public void setGradeCouponBgUrl(String gradeCouponBgUrl) {
        this.gradeCouponBgUrl = gradeCouponBgUrl;
    }

    public String getGrade() {
        return grade;
    }

    public boolean isLoginRequest() {
        return isLoginRequest;
    }

    public void setLoginRequest(boolean loginRequest) {
        isLoginRequest = loginRequest;
    }

    public String getCustNum() {
        return custNum;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }
}
