/*
 * Parses a full commodity detail response into a bean. fromJson copies each JSON key into a
 * private field, and the overridden getters return those fields, turning int and boolean fields
 * into text. The class declares its own commodityCode, supplierCode and commodityName, and its
 * getters for these return its own copies. Instances are Serializable and declare a fixed
 * serialVersionUID.
 */
package com.mivaro.mobile.microshop.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 商品详情
 */
class CommodityDetail extends BaseCommodity implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 290499949904L;

    private String commodityCode;//商品编码
    private String supplierCode;//供应商
    private String commodityName;//商品名称
    private String priceType;//价格类型文字描述
    private int priceTypeCode;
    private String originPriceTypeCode;
    private String commissionRate;//佣金费率
    private String commissionPrice;//佣金金额
    private String highCommissionRate;//高佣金费率
    private String highCommissionPrice;//高佣金金额
    private String commodityPrice;//原价
    private String snPrice;//售价
    private String imgVersion;//图片版本
    private int monthlySales;//月销量
    /**
     * Filled from the "isOwnCommodity" key and reported by getSupplierType as "true" or "false".
     */
    private boolean ownCommodity;//是否自营
    private String couponActiveId;//优惠券活动ID
    private String activitySecretKey;//活动ID秘钥
    private String couponRuleId;//优惠券规则ID
    private int commodityType;//商品类型
    private int saleStatus;//销售状态
    private String pgActionId;//新人专享活动ID
    private String pgNum;//新人专享购买数量
    private int baoyou;//是否包邮
    private String sellingPoint;//商品标题
    private int isReserve;//是否能预约
    private int isBook;//是否有商品预订信息
    private String dealCommodityCount;
    private String imageUrl;
    private String noCouponCommission;//未领券佣金费率
    private String rebateCommissionRate;//推广佣金的费率

    @Override
    public String getCommodityName() {
        return commodityName;
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    /**
     * A JSON value 4 returns "4"; a missing key returns "0".
     */
    @Override
    public String getPriceTypeCode() {
        return String.valueOf(priceTypeCode);
    }

    @Override
    public String getSellingPoint() {
        return sellingPoint;
    }

    @Override
    public String getBaoyou() {
        return Integer.toString(baoyou);
    }

    @Override
    public String getPgNum() {
        return pgNum;
    }

    @Override
    public String getMonthlySales() {
        return Integer.toString(monthlySales);
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public String getCommodityPrice() {
        return commodityPrice;
    }

    /**
     * saleStatus is held as an int: a JSON value 1 gives "1", and an absent key gives "0".
     */
    @Override
    public String getSaleStatus() {
        return Integer.toString(saleStatus);
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Reports the ownCommodity flag as text: "true" when isOwnCommodity was true, and "false"
     * otherwise, including when the key was absent.
     */
    @Override
    public String getSupplierType() {
        return String.valueOf(ownCommodity);
    }

    @Override
    public String getCommodityType() {
        return Integer.toString(commodityType);
    }

    @Override
    public String getOriginPriceTypeCode() {
        return originPriceTypeCode;
    }

    /**
     * Unlike the other commodity beans here, this class returns the parsed "dealCommodityCount"
     * string instead of null, and "" when the key is absent.
     */
    @Override
    public String getDealCommodityCount() {
        return dealCommodityCount;
    }

    /**
     * commissionRate and commissionPrice are kept as the raw strings from JSON with no numeric
     * parsing, so "" stands for an absent value.
     */
    @Override
    public String getCommissionRate() {
        return commissionRate;
    }

    @Override
    public String getCommissionPrice() {
        return commissionPrice;
    }

    @Override
    public String getRebateCommissionRate() {
        return rebateCommissionRate;
    }

    @Override
    public String getCommodityCode() {
        return commodityCode;
    }

    @Override
    public String getSupplierCode() {
        return supplierCode;
    }

    @Override
    public String getPriceType() {
        return priceType;
    }

    @Override
    public String getHighCommissionRate() {
        return highCommissionRate;
    }

    @Override
    public String getCouponActiveId() {
        return couponActiveId;
    }

    @Override
    public String getActivitySecretKey() {
        return activitySecretKey;
    }

    @Override
    public String getCouponRuleId() {
        return couponRuleId;
    }

    /**
     * Always returns an empty string; no brand id is parsed.
     */
    @Override
    public String getBrandId() {
        return "";
    }

    /**
     * Private, so only code in this class, namely fromJson, creates instances.
     */
    private CommodityDetail() {
        super();
    }

    /**
     * Package-private, so it is reached from this package only. Every read uses an opt method:
     * absent string keys become "", ints become 0 and the boolean becomes false, so a sparse
     * response still yields a complete object. A null json throws NullPointerException.
     */
    static CommodityDetail fromJson(JSONObject json) {
        CommodityDetail detailedCommodity = new CommodityDetail();
        detailedCommodity.commodityCode = json.optString("commodityCode");
        detailedCommodity.supplierCode = json.optString("supplierCode");
        detailedCommodity.commodityName = json.optString("commodityName");
        detailedCommodity.priceType = json.optString("priceType");
        detailedCommodity.priceTypeCode = json.optInt("priceTypeCode");
        detailedCommodity.originPriceTypeCode = json.optString("originPriceTypeCode");
        detailedCommodity.commissionRate = json.optString("commissionRate");
        detailedCommodity.commissionPrice = json.optString("commissionPrice");
        detailedCommodity.highCommissionRate = json.optString("highCommissionRate");
        detailedCommodity.highCommissionPrice = json.optString("highCommissionPrice");
        detailedCommodity.commodityPrice = json.optString("commodityPrice");
        detailedCommodity.imgVersion = json.optString("imgVersion");
        detailedCommodity.monthlySales = json.optInt("monthlySales");
        detailedCommodity.ownCommodity = json.optBoolean("isOwnCommodity");
        detailedCommodity.couponActiveId = json.optString("couponActiveId");
        detailedCommodity.activitySecretKey = json.optString("activitySecretKey");
        detailedCommodity.couponRuleId = json.optString("couponRuleId");
        detailedCommodity.commodityType = json.optInt("commodityType");
        detailedCommodity.snPrice = json.optString("snPrice");
        detailedCommodity.saleStatus = json.optInt("saleStatus");
        detailedCommodity.pgActionId = json.optString("pgActionId");
        detailedCommodity.pgNum = json.optString("pgNum");
        detailedCommodity.baoyou = json.optInt("baoyou");
        detailedCommodity.sellingPoint = json.optString("sellingPoint");
        detailedCommodity.isReserve = json.optInt("isReserve");
        detailedCommodity.isBook = json.optInt("isBook");
        detailedCommodity.dealCommodityCount = json.optString("dealCommodityCount");
        // The detail image URL comes from "commodityUrl", whereas ActivityCommodity and
        // PgCommodityInfo read "commdtyUrl".
        detailedCommodity.imageUrl = json.optString("commodityUrl");//商品详情图片url
        // The commission key is spelled "noConponCommision" here, as in ActivityCommodity, while
        // DetailedCommodity reads "noCouponCommission", so the spelling must match the response
        // being parsed.
        detailedCommodity.noCouponCommission = json.optString("noConponCommision");//未领券佣金
        detailedCommodity.rebateCommissionRate = json.optString("rebateCommissionRate");//佣金比率
        return detailedCommodity;
    }

}
