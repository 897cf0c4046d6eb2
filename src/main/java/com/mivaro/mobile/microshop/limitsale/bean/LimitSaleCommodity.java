/*
 * Holds one limit-sale commodity parsed from a JSON object, for display and promotion through the
 * ICommodity interface. The constructor copies each known key that is present and not JSON null as
 * a string; absent keys leave their fields null. Some fields never come from JSON: tag2 and
 * supplierType are filled later through setTag and setSupplierType, and selected is toggled
 * through setSelected. ICommodity members this class has no data for return 0 or null.
 */
package com.mivaro.mobile.microshop.limitsale.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;

import org.json.JSONObject;

/**
 * 限时抢购商品数据实体
 */

public class LimitSaleCommodity extends BaseBean implements ICommodity {

    private String commodityCode;
    private String supplierCode;
    private String price;
    private String snPrice;
    private String commission;
    private String pictureUrl;
    private String startTime;
    private String endTime;
    private String promotionId;
    private boolean selected;
    private String priceTypeCode;
    /**
     * Value stored by setTag and returned by getTag. It is separate from tag, which holds the
     * commodity name.
     */
    private String tag2;
    /**
     * Holds the JSON commodityName and is returned by getCommodityName.
     */
    private String tag;
    private String supplierType;

    public String getTag() {
        return tag2;
    }

    public void setTag(String tag2) {
        this.tag2 = tag2;
    }

    public LimitSaleCommodity(JSONObject jsonObject) {
        // A null object yields a commodity with every string field null and selected false.
        if (jsonObject == null) {
            return;
        }
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // leaves the field null rather than holding a string.
        if (!jsonObject.isNull("commodityName")) {
            this.tag = jsonObject.optString("commodityName");
        }
        if (!jsonObject.isNull("commodityCode")) {
            this.commodityCode = jsonObject.optString("commodityCode");
        }
        if (!jsonObject.isNull("supplierCode")) {
            this.supplierCode = jsonObject.optString("supplierCode");
        }
        if (!jsonObject.isNull("price")) {
            this.price = jsonObject.optString("price");
        }
        if (!jsonObject.isNull("snPrice")) {
            this.snPrice = jsonObject.optString("snPrice");
        }
        if (!jsonObject.isNull("pictureUrl")) {
            this.pictureUrl = jsonObject.optString("pictureUrl");
        }
        if (!jsonObject.isNull("commission")) {
            this.commission = jsonObject.optString("commission");
        }
        if (!jsonObject.isNull("startTime")) {
            this.startTime = jsonObject.optString("startTime");
        }
        if (!jsonObject.isNull("endTime")) {
            this.endTime = jsonObject.optString("endTime");
        }
        if (!jsonObject.isNull("promotionId")) {
            this.promotionId = jsonObject.optString("promotionId");
        }
        if (!jsonObject.isNull("priceTypeCode")) {
            this.priceTypeCode = jsonObject.optString("priceTypeCode");
        }
    }

    @Override
    public String getCommodityName() {
        return tag;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }


    /**
     * Set from outside after parsing; the constructor never reads a supplier type from JSON.
     */
    public void setSupplierType(String supplierType) {
        this.supplierType = supplierType;
    }

    @Override
    public String getSupplierType() {
        return supplierType;
    }

    @Override
    public String getCommodityCode() {
        return commodityCode;
    }

    @Override
    public String getSupplierCode() {
        return supplierCode;
    }

    public String getPrice() {
        return price;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public String getCommission() {
        return commission;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPromotionId() {
        return promotionId;
    }

    /**
     * Starts false and becomes true only through setSelected.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * These ICommodity members have no source in the JSON and return fixed defaults.
     */
    @Override
    public int getBaoyou() {
        return 0;
    }

    @Override
    public String getCouponActiveId() {
        return null;
    }

    @Override
    public String getMark() {
        return null;
    }

    @Override
    public String getCommodityType() {
        return null;
    }
}
