/*
 * Holds one commodity's fields as strings read from a JSON object. Tag is not read from the JSON
 * and is set only through setTag.
 */
package com.mivaro.mobile.ebuy.barcode.b;

import org.json.JSONObject;

public class CommodityInfo {
    private String commodityCode;
    private String supplierCode;
    private String supplierName;
    private String commodityName;
    private String ownCommodity;
    private String imageVersion;
    /**
     * Prices are kept as the string form of the JSON values, not parsed as numbers.
     */
    private String price;
    private String couponPrice;
    private String commissionPrice;
    private String mainPicUrl;
    private String pgActionId;
    private String tag;
    private String internalCode;
    private String storeCode;

    public CommodityInfo() {

    }

    public CommodityInfo(JSONObject obj) {
        // A null object leaves every field null. Unguarded keys use optString, which gives an
        // empty string for a missing key.
        if (obj == null)
            return;
        commodityCode = obj.optString("commodityCode");
        supplierCode = obj.optString("supplierCode");
        supplierName = obj.optString("supplierName");
        commodityName = obj.optString("commodityName");
        ownCommodity = obj.optString("isOwnCommodity");
        imageVersion = obj.optString("imgVersion");
        price = obj.optString("commodityPrice");
        couponPrice = obj.optString("couponSpecialPrice");

        // isNull is true for a missing key as well as for a JSON null. In that case
        // commissionPrice becomes an empty string, while the guarded fields below stay null, so
        // callers of their getters must allow for null.
        if (!obj.isNull("commissionPrice")) {
            commissionPrice = obj.optString("commissionPrice");
        } else {
            commissionPrice = "";
        }
        if (!obj.isNull("mainPicUrl")) {
            mainPicUrl = obj.optString("mainPicUrl");
        }
        if (!obj.isNull("pgActionId")) {
            pgActionId = obj.optString("pgActionId");
        }
        if (!obj.isNull("internalC")) {
            internalCode = obj.optString("internalC");
        }
        if (!obj.isNull("storeCode")) {
            storeCode = obj.optString("storeCode");
        }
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

    public String getMainPicUrl() {
        return mainPicUrl;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getInternalCode() {
        return internalCode;
    }

    public String getStoreCode() {
        return storeCode;
    }
}
