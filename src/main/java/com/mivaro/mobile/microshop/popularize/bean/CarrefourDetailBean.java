/*
 * Commodity detail built only through parse, which copies string keys from one JSON object into
 * fields that back the BaseCommodity getters. Pictures come from a JSON object keyed by position
 * rather than from an array. The private constructor makes parse the only way to create an
 * instance, so every field reflects the JSON it was given, with absent keys as empty strings.
 */
package com.mivaro.mobile.microshop.popularize.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.bean.BaseCommodity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Getters return the raw strings with no number conversion or validation.
 */
public class CarrefourDetailBean extends BaseCommodity {
    private String snPrice; // 易购价
    private String price; // 商品售价
    private String priceType;
    private String priceTypeCode;
    private String commissionRate;
    private String commissionPrice; // 佣金额
    private String originalCommissionRate;
    private String saleStatus;
    private String supplierType;
    private String commodityType;
    private String monthlySales; // 商品销量
    private String baoyou;
    private String pgPrice;
    private String pgActionId;
    private String pgNum;
    private String isOwnCommodity;
    private String isUnion;
    private String sellingPoint;
    private String imgVersion;
    private String goodsGroupCatalog;
    private List<String> commodityPic = new ArrayList<>();

    private CarrefourDetailBean() {
    }

    @Override
    public String getCommodityPrice() {
        return price;
    }

    @Override
    public String getSnPrice() {
        return snPrice;
    }

    @Override
    public String getPgPrice() {
        return pgPrice;
    }

    @Override
    public String getPriceType() {
        return priceType;
    }

    @Override
    public String getPriceTypeCode() {
        return priceTypeCode;
    }

    @Override
    public String getUnionCommissionRate() {
        return commissionRate;
    }

    @Override
    public String getCommissionPrice() {
        return commissionPrice;
    }

    @Override
    public String getSaleStatus() {
        return saleStatus;
    }

    @Override
    public String getSupplierType() {
        return supplierType;
    }

    @Override
    public String getCommodityType() {
        return commodityType;
    }

    @Override
    public String getMonthlySales() {
        return monthlySales;
    }

    /**
     * Returns null whatever the JSON holds, since parse reads no deal count key.
     */
    @Override
    public String getDealCommodityCount() {
        return null;
    }

    @Override
    public String getBaoyou() {
        return baoyou;
    }

    @Override
    public String getPgActionId() {
        return pgActionId;
    }

    @Override
    public String getPgNum() {
        return pgNum;
    }

    @Override
    public String getIsOwnCommodity() {
        return isOwnCommodity;
    }

    /**
     * Backed by the isUnion JSON key.
     */
    @Override
    public String getIsUnionCommodity() {
        return isUnion;
    }

    @Override
    public String getSellingPoint() {
        return sellingPoint;
    }

    @Override
    public String getImageVersion() {
        return imgVersion;
    }

    @Override
    public List<String> getImageUrlList() {
        return commodityPic;
    }

    /**
     * Expects a non-null root. Every scalar key is read with optString, so a missing key gives an
     * empty string and a number in the JSON comes back as its text, for example a price of 12.5
     * becomes "12.5".
     */
    public static CarrefourDetailBean parse(JSONObject root) {
        CarrefourDetailBean bean = new CarrefourDetailBean();
        bean.commodityCode = root.optString("commodityCode");
        bean.supplierCode = root.optString("supplierCode");
        bean.commodityName = root.optString("commodityName");
        bean.price = root.optString("price");
        bean.snPrice = root.optString("snPrice");
        bean.pgPrice = root.optString("pgPrice");
        bean.priceType = root.optString("priceType");
        bean.priceTypeCode = root.optString("priceTypeCode");
        bean.commissionRate = root.optString("commissionRate");
        bean.commissionPrice = root.optString("commissionPrice");
        bean.originalCommissionRate = root.optString("originalCommissionRate");
        bean.saleStatus = root.optString("saleStatus");
        bean.supplierType = root.optString("supplierType");
        bean.commodityType = root.optString("commodityType");
        bean.monthlySales = root.optString("monthlySales");
        bean.baoyou = root.optString("baoyou");
        bean.pgActionId = root.optString("pgActionId");
        bean.pgNum = root.optString("pgNum");
        bean.isOwnCommodity = root.optString("isOwnCommodity");
        bean.isUnion = root.optString("isUnion");
        bean.sellingPoint = root.optString("sellingPoint");
        bean.goodsGroupCatalog = root.optString("goodsGroupCatalog");
        bean.imgVersion = root.optString("imgVersion");
        // Picture URLs sit under the keys "1" to "4", and any other key is ignored. Keys are tried
        // in ascending order and empty or missing ones are skipped, so {"3":"c","1":"a"} yields
        // [a, c] and at most four URLs are kept. An absent or non-object commodityPic leaves the
        // list empty.
        JSONObject picObject = root.optJSONObject("commodityPic");
        if (picObject != null) {
            for (int i = 1; i <= 4; i++) {
                String s = picObject.optString(Integer.toString(i));
                if (!TextUtils.isEmpty(s)) {
                    bean.commodityPic.add(s);
                }
            }
        }
        return bean;
    }

}
