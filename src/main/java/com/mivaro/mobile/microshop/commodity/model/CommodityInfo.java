/*
 * Holds one product record read from a JSON object, with price, commission, presale and booking
 * fields kept as strings as the server sent them. The JSON constructor fills most fields, while
 * the no-argument constructor leaves them all null and serves as a carrier for just a label. The
 * commission field is not read from JSON. It is derived in setPrice from the price given there and
 * from rebateCommissionRate, so the JSON constructor must run before setPrice for the rate to
 * count.
 */
package com.mivaro.mobile.microshop.commodity.model;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.json.JSONObject;

public class CommodityInfo {
    private String commodityCode;
    private String supplierCode;
    private String supplierName;
    private String commodityName;
    private String ownCommodity;
    private String imgVersion;
    private String commodityPrice;
    private String couponSpecialPrice;
    private String commissionPrice;
    private String mainPicUrl;
    /**
     * 已确定的成功或者失败提示
     */
    public String label;
    private String pgActionId;
    private String finalPrice;
    private String finalCommision;
    private String internalC;
    private String storeCode;
    /**
     * popType is not read by the JSON constructor; callers set it separately after construction.
     */
    public String popType;
    public String commission;
    public String price;
    public String bookCommodity;
    public String bookOriginalPrice;
    public String rebateCommissionRate;
    public String commodityChannel;
    public String commodityType;
    public String priceTypeCode;
    public String couponPrice;
    public String presaleType;
    public String presalePrice;
    public String presaleCommissionRate;

    public CommodityInfo() {
    }

    public CommodityInfo(JSONObject json) {
        // A null object leaves every field null, the same as the no-argument constructor.
        if (json == null)
            return;

        commodityCode = json.optString("commodityCode");
        supplierCode = json.optString("supplierCode");
        supplierName = json.optString("supplierName");
        commodityName = json.optString("commodityName");
        ownCommodity = json.optString("isOwnCommodity");
        imgVersion = json.optString("imgVersion");
        commodityPrice = json.optString("commodityPrice");
        couponSpecialPrice = json.optString("couponSpecialPrice");
        // Unlike the other guarded fields, commissionPrice falls back to an empty string when the
        // key is missing or JSON null, so its getter returns a non-null value for an object built
        // from JSON.
        if (!json.isNull("commissionPrice")) {
            commissionPrice = json.optString("commissionPrice");
        } else {
            commissionPrice = "";
        }
        // These guards skip both missing keys and explicit JSON nulls, leaving the field null.
        if (!json.isNull("mainPicUrl")) {
            mainPicUrl = json.optString("mainPicUrl");
        }
        if (!json.isNull("pgActionId")) {
            pgActionId = json.optString("pgActionId");
        }
        if (!json.isNull("finalPrice")) {
            finalPrice = json.optString("finalPrice");
        }
        if (!json.isNull("finalCommision")) {
            finalCommision = json.optString("finalCommision");
        }
        if (!json.isNull("internalC")) {
            internalC = json.optString("internalC");
        }
        if (!json.isNull("storeCode")) {
            storeCode = json.optString("storeCode");
        }
        bookCommodity = json.optString("isBookCommodity");
        bookOriginalPrice = json.optString("bookOriginalPrice");
        rebateCommissionRate = json.optString("rebateCommissionRate");
        commodityChannel = json.optString("commodityChannel");
        commodityType = json.optString("commodityType");
        priceTypeCode = json.optString("priceTypeCode");
        couponPrice = json.optString("couponPrice");
        presaleType = json.optString("presaleType");
        presalePrice = json.optString("presalePrice");
        presaleCommissionRate = json.optString("presaleCommissionRate");
    }

    public String getCouponPrice() {
        return couponPrice;
    }


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCommission() {
        return commission;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Stores the price and recomputes commission as price times rebateCommissionRate, truncated to
     * two decimals. A value that cannot be parsed, including null, counts as zero, so a missing
     * rate yields "0.00". For example, price "12.99" and rate "0.05" give 0.6495, which
     * RoundingMode.DOWN cuts to "0.64" instead of rounding up to "0.65".
     */
    public void setPrice(String price) {
        this.price = price;
        double rate = 0.00;
        double price_d = 0.00;
        try {
            rate = Double.parseDouble(rebateCommissionRate);
        } catch (Exception e) {

        }
        try {
            price_d = Double.parseDouble(price);
        } catch (Exception e) {
        }
        // The pattern 0.00 prints two decimals even for whole numbers, so zero comes out as "0.00"
        // and not "0".
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.DOWN);
        commission = df.format(price_d * rate);
    }

    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    public String getCommodityType() {
        return commodityType;
    }

    public String getCommodityChannel() {
        return commodityChannel;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getOwnCommodity() {
        return ownCommodity;
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public String getCouponSpecialPrice() {
        return couponSpecialPrice;
    }

    public String getCommissionPrice() {
        return commissionPrice;
    }

    public void setCommissionPrice(String commissionPrice) {
        this.commissionPrice = commissionPrice;
    }

    public String getMainPicUrl() {
        return mainPicUrl;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getFinalCommision() {
        return finalCommision;
    }

    public String getInternalC() {
        return internalC;
    }

    public String getStoreCode() {
        return storeCode;
    }
}
