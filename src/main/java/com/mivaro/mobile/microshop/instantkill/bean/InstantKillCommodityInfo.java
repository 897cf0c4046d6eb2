/*
 * Holds one seckill commodity, filled from a JSON object by parseFields and read through getters,
 * some of them declared by InstantKillCommodity. Most keys are copied only when present and not
 * JSON null, so other fields keep their defaults (null, 0 or false). The name, code and supplier
 * are always set to a string, and commodityPrice falls back to "0.00". Two instances are equal
 * when commodityCode and supplierCode match, whatever their other fields hold. The no-arg
 * constructor leaves every field at its default.
 */
package com.mivaro.mobile.microshop.instantkill.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

import org.json.JSONObject;

/**
 * ClassName: InstantKillCommodityInfo <p>
 * Description: 秒杀商品Bean <p>
 */
public class InstantKillCommodityInfo extends BaseBean implements InstantKillCommodity {
    private String commodityName;
    private String commodityCode;
    private String supplierCode;
    private String priceType;
    private String priceTypeCode;
    private String originPriceTypeCode;
    private int commissionRate;
    private String commissionPrice;
    private String highCommissionRate;
    private String highCommissionPrice;
    private String commodityPrice;
    private String imgVersion;
    private int monthlySales;
    private String snPrice;
    /**
     * Becomes true only when parseFields reads a non-empty pgActionId.
     */
    private boolean hasPgAction = false;
    private String pgActionId;
    private String pgNum;
    private String commodityUrl;
    private String couponActiveId;
    private String activitySecretKey;
    private String couponRuleId;
    private int couponAmount;
    private int couponPrice;
    private String commodityType;
    private int baoyou;
    private int saleStatus;
    private String sellingPoint;
    private String noCouponCommission;
    private int isReserve;
    private int isBook;
    private String handwork;
    /**
     * Filled from the JSON key isOwnCommodity; optBoolean gives false when the key is missing.
     */
    @Deprecated
    private boolean ownCommodity;

    /**
     * Both stay 0 when the startTime or endTime key is missing or JSON null.
     */
    private long startTime;
    private long endTime;
    private String rebateCommissionRate;

    public String getCommodityUrl() {
        return commodityUrl;
    }

    public String getNoCouponCommission() {
        return noCouponCommission;
    }

    @Override
    public String getCommodityName() {
        return commodityName;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    public InstantKillCommodityInfo() {
        super();
    }

    /**
     * A null object makes parseFields return at once, leaving every field at its default.
     */
    public InstantKillCommodityInfo(JSONObject object) {
        parseFields(object, false);
    }

    public String getImgVersion() {
        return imgVersion;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    @Override
    public int getBaoyou() {
        return baoyou;
    }

    public String getPgActionId() {
        return pgActionId;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public String getSnPrice() {
        return snPrice;
    }

    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    private void parseFields(JSONObject object, boolean isCache) {
        if (object == null)
            return;
        // These three use optString with no null check, so a missing key gives "" rather than
        // null; equals and hashCode depend on commodityCode and supplierCode being non-null.
        commodityName = object.optString("commodityName");
        commodityCode = object.optString("commodityCode");
        supplierCode = object.optString("supplierCode");
        if (!object.isNull("priceType")) {
            priceType = object.optString("priceType");
        }
        if (!object.isNull("priceTypeCode")) {
            priceTypeCode = object.optString("priceTypeCode");
        }
        if (!object.isNull("originPriceTypeCode")) {
            originPriceTypeCode = object.optString("originPriceTypeCode");
        }
        if (!object.isNull("commissionRate")) {
            commissionRate = object.optInt("commissionRate");
        }
        if (!object.isNull("commissionPrice")) {
            commissionPrice = object.optString("commissionPrice");
        }
        if (!object.isNull("highCommissionRate")) {
            highCommissionRate = object.optString("highCommissionRate");
        }
        if (!object.isNull("highCommissionPrice")) {
            highCommissionPrice = object.optString("highCommissionPrice");
        }
        // A missing or empty commodityPrice becomes "0.00"; for example, "" gives "0.00" and
        // "12.50" is kept as it is.
        commodityPrice = TextUtils.isEmpty(object.optString("commodityPrice")) ? "0.00" : object.optString("commodityPrice");
        imgVersion = object.optString("imgVersion");
        if (!object.isNull("monthlySales")) {
            monthlySales = object.optInt("monthlySales");
        }
        ownCommodity = object.optBoolean("isOwnCommodity");
        if (!object.isNull("couponActiveId")) {
            couponActiveId = object.optString("couponActiveId");
        }
        if (!object.isNull("activitySecretKey")) {
            activitySecretKey = object.optString("activitySecretKey");
        }
        if (!object.isNull("couponRuleId")) {
            couponRuleId = object.optString("couponRuleId");
        }
        if (!object.isNull("couponAmount")) {
            couponAmount = object.optInt("couponAmount");
        }
        if (!object.isNull("couponPrice")) {
            couponPrice = object.optInt("couponPrice");
        }
        if (!object.isNull("commodityType")) {
            commodityType = object.optString("commodityType");
        }
        if (!object.isNull("snPrice")) {
            // Unlike commodityPrice, snPrice stays null when the key is missing; only a present
            // but empty value becomes "0.00".
            snPrice = TextUtils.isEmpty(object.optString("snPrice")) ? "0.00" : object.optString("snPrice");
        }
        if (!object.isNull("saleStatus")) {
            // Because isNull has already ruled out a missing key, the fallback 1 applies only when
            // the value cannot be read as an int; for example, "abc" gives 1. When the key is
            // absent, saleStatus stays 0.
            saleStatus = object.optInt("saleStatus", 1);
        }
        // The assignment inside the condition stores pgActionId whenever the key is not null, even
        // when it is empty; for example, "" sets pgActionId to "" and leaves hasPgAction false.
        if (!object.isNull("pgActionId") && !TextUtils.isEmpty(pgActionId = object.optString("pgActionId"))) {
            hasPgAction = true;
        }
        if (!object.isNull("pgNum")) {
            pgNum = object.optString("pgNum");
        }
        if (!object.isNull("baoyou")) {
            baoyou = object.optInt("baoyou");
        }
        if (!object.isNull("sellingPoint")) {
            sellingPoint = object.optString("sellingPoint");
        }
        if (!object.isNull("isReserve")) {
            isReserve = object.optInt("isReserve");
        }
        if (!object.isNull("isBook")) {
            isBook = object.optInt("isBook");
        }
        // The JSON key is read as spelled, noConponCommision, which differs from the field name; a
        // change here must match the key the server sends.
        if (!object.isNull("noConponCommision")) {
            noCouponCommission = object.optString("noConponCommision");
        }
        if (!object.isNull("rebateCommissionRate")) {
            rebateCommissionRate = object.optString("rebateCommissionRate");
        }
        if (!object.isNull("handwork")) {
            handwork = object.optString("handwork");
        }
        if (!object.isNull("commodityUrl")) {
            commodityUrl = object.optString("commodityUrl");
        }
        if (!object.isNull("startTime")) {
            startTime = object.optLong("startTime");
        }
        if (!object.isNull("endTime")) {
            endTime = object.optLong("endTime");
        }
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        InstantKillCommodityInfo other = (InstantKillCommodityInfo) obj;
        // Compares only the code and supplier pair. Both fields must be non-null, which
        // parseFields ensures for any non-null JSON object.
        return commodityCode.equals(other.commodityCode) && supplierCode.equals(other.supplierCode);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals with the usual multiplier 31, so equal objects
        // get equal hashes: hash = 31 * code.hashCode() + supplier.hashCode().
        int hash = commodityCode.hashCode();
        hash = 31 * hash + supplierCode.hashCode();
        return hash;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    public int getMonthlySales() {
        return monthlySales;
    }

    public int getCouponPrice() {
        return couponPrice;
    }

    /**
     * Autoboxes the primitive field, so this returns 0 rather than null when no start time was
     * parsed.
     */
    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }
}
