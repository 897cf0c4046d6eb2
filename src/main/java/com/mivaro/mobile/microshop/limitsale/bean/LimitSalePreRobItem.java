/*
 * Holds sales and progress data for one limit-sale commodity, parsed from a JSON object and partly
 * exposed through ICommodity. Keys that are missing or JSON null leave string fields null and
 * progressBar at 0. ICommodity members with no source here return null or 0, including
 * getCommodityName.
 */
package com.mivaro.mobile.microshop.limitsale.bean;

import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;

import org.json.JSONObject;

/**
 * 限时抢购单个商品销量及进度数据实体
 */

public class LimitSalePreRobItem extends BaseBean implements ICommodity{

    private String commodityCode;
    private String supplierCode;
    private String promotionId;
    private String sales;
    /**
     * Read with optInt, so a numeric string is converted and a value that cannot be read as a
     * number yields 0.
     */
    private int progressBar;

    public LimitSalePreRobItem(JSONObject jsonObject) {
        // A null object leaves every field at its default: strings null and progressBar 0.
        if (jsonObject == null) {
            return;
        }
        if (!jsonObject.isNull("commodityCode")) {
            this.commodityCode = jsonObject.optString("commodityCode");
        }
        if (!jsonObject.isNull("supplierCode")) {
            this.supplierCode = jsonObject.optString("supplierCode");
        }
        if (!jsonObject.isNull("promotionId")) {
            this.promotionId = jsonObject.optString("promotionId");
        }
        if (!jsonObject.isNull("sales")) {
            this.sales = jsonObject.optString("sales");
        }
        if (!jsonObject.isNull("progressBar")) {
            this.progressBar = jsonObject.optInt("progressBar");
        }


    }


    /**
     * Code and supplier code are the only identifying values this item exposes through ICommodity.
     */
    @Override
    public String getCommodityCode() {
        return commodityCode;
    }

    @Override
    public String getCommodityName() {
        return null;
    }

    @Override
    public String getSupplierCode() {
        return supplierCode;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public String getSales() {
        return sales;
    }

    public int getProgressBar() {
        return progressBar;
    }

    @Override
    public String getSupplierType() {
        return null;
    }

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

    @Override
    public String getPriceTypeCode() {
        return null;
    }

}
