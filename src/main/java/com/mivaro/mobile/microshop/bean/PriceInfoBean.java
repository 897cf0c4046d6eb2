package com.mivaro.mobile.microshop.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The price of one commodity from the spot-price answer (couponCommodityList): its prices, coupon text, savings and commission rate.
 */
public class PriceInfoBean implements Serializable {

    private String commodityCode;

    private String supplierCode;

    private String partNumber;

    private String vendorCode;

    private String price;

    private String priceText;

    private String priceValue;

    private String couponPrice;

    private String couponText;

    private String finalPrice;

    private String memberPrice;

    private String arrivalPrice;

    private String saveAmount;

    private String saveMoney;

    private String title;

    private String commissionRate;

    private String displayPrice;

    /**
     * Reads each field from the key of the same name; a missing key gives "".
     */
    public static PriceInfoBean fromJson(JSONObject json) {
        PriceInfoBean bean = new PriceInfoBean();
        bean.commodityCode = json.optString("commodityCode");
        bean.supplierCode = json.optString("supplierCode");
        bean.partNumber = json.optString("partNumber");
        bean.vendorCode = json.optString("vendorCode");
        bean.price = json.optString("price");
        bean.priceText = json.optString("priceText");
        bean.priceValue = json.optString("priceValue");
        bean.couponPrice = json.optString("couponPrice");
        bean.couponText = json.optString("couponText");
        bean.finalPrice = json.optString("finalPrice");
        bean.memberPrice = json.optString("memberPrice");
        bean.arrivalPrice = json.optString("arrivalPrice");
        bean.saveAmount = json.optString("saveAmount");
        bean.saveMoney = json.optString("saveMoney");
        bean.title = json.optString("title");
        bean.commissionRate = json.optString("commissionRate");
        bean.displayPrice = json.optString("displayPrice");
        return bean;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getPriceValue() {
        return priceValue;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getCouponText() {
        return couponText;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getArrivalPrice() {
        return arrivalPrice;
    }

    public String getSaveAmount() {
        return saveAmount;
    }

    public String getSaveMoney() {
        return saveMoney;
    }

    public String getTitle() {
        return title;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }
}
