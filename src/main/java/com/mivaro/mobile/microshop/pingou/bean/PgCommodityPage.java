/*
 * Parses one page of a group-buy commodity list response: a last-page flag, a share-count flag and
 * a commodities array. Each object in that array becomes a PgCommodityDetail through its fromJson
 * factory and is wrapped in a CommodityItem, keeping array order. PgCommodityDetail keeps one
 * commodity's values as strings, exposes them through the BaseCommodity getters it overrides, and
 * converts itself to a PgGoodItemBean with toGoodItem. The commodity list stays null when the
 * input is null or the array is missing or empty, so callers of getCommodities must handle null.
 */
package com.mivaro.mobile.microshop.pingou.bean;

import com.mivaro.mobile.microshop.bean.BaseCommodity;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.home.bean.PgGoodItemBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description: 拼购商品列表页
 */
public class PgCommodityPage {

    private int lastPageFlag;
    private String shareCountFlag;
    private List<CommodityItem> commodities;

    public PgCommodityPage(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        lastPageFlag = jsonObject.optInt("isLastPage");
        shareCountFlag = jsonObject.optString("shareCountFlag");

        JSONArray jsonArray = jsonObject.optJSONArray("commodities");
        // A missing or empty array returns before the list is created, which is why getCommodities
        // can return null rather than an empty list.
        if (jsonArray != null && jsonArray.length() != 0) {
            commodities = new ArrayList<>();
        } else {
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            Object mixed = jsonArray.opt(i);
            // Entries that are not objects, such as strings or numbers, are skipped without error.
            if (!(mixed instanceof JSONObject)) {
                continue;
            }

            commodities.add(new CommodityItem(PgCommodityDetail.fromJson((JSONObject) mixed)));
        }

    }

    public boolean isLastPage() {
        // Only the value 1 counts as the last page; a missing isLastPage reads as 0 through
        // optInt, so the page is then treated as not last.
        return lastPageFlag == 1;
    }

    public String getShareCountFlag() {
        return shareCountFlag;
    }

    public List<CommodityItem> getCommodities() {
        return commodities;
    }

    /**
     * Keeps each commodity value as the raw string received; nothing is parsed to a number until
     * toGoodItem.
     */
    public static class PgCommodityDetail extends BaseCommodity {

        private String priceType;
        private String priceTypeCode;
        private String originPriceTypeCode;
        private String isMinPrice;
        private String commissionRate;
        private String unionCommissionRate;
        private String isHighRate;
        private String commissionPrice;
        private String commodityPrice;
        private String commodityUrl;
        private String imgVersion;
        private String monthlySales;
        private String isOwnCommodity;
        private String couponActiveId;
        private String activitySecretKey;
        private String couponRuleId;
        private String couponAmount;
        private String couponPrice;
        private String commodityType;
        private String snPrice;
        private String saleStatus;
        private String pgActionId;
        private String pgNum;
        private String baoyou;
        private String sellingPoint;
        private String isReserve;
        private String isBook;
        private String pushCount;
        private String noCouponCommission;
        private String commission;
        private String mark;

        /**
         * Private so instances come only from fromJson; the codes start as empty strings and
         * fromJson then overwrites them directly.
         */
        private PgCommodityDetail() {
            setCommodityCode("");
            setSupplierCode("");
        }

        /**
         * Fills the fields with optString, so a missing key becomes an empty string; commission is
         * not read here and stays null until setCommission is called.
         */
        private static PgCommodityDetail fromJson(JSONObject json) {
            PgCommodityDetail commodity = new PgCommodityDetail();
            commodity.commodityCode = json.optString("commodityCode");
            commodity.supplierCode = json.optString("supplierCode");
            commodity.commodityName = json.optString("commodityName");
            commodity.priceType = json.optString("priceType");
            commodity.priceTypeCode = json.optString("priceTypeCode");
            commodity.originPriceTypeCode = json.optString("originPriceTypeCode");
            commodity.commissionRate = json.optString("commissionRate");
            commodity.commissionPrice = json.optString("commissionPrice");
            commodity.commodityPrice = json.optString("commodityPrice");
            commodity.imgVersion = json.optString("imgVersion");
            commodity.monthlySales = json.optString("monthlySales");
            commodity.isOwnCommodity = json.optString("isOwnCommodity");
            commodity.couponActiveId = json.optString("couponActiveId");
            commodity.activitySecretKey = json.optString("activitySecretKey");
            commodity.couponRuleId = json.optString("couponRuleId");
            commodity.couponAmount = json.optString("couponAmount");
            commodity.couponPrice = json.optString("couponPrice");
            commodity.commodityType = json.optString("commodityType");
            commodity.snPrice = json.optString("snPrice");
            commodity.saleStatus = json.optString("saleStatus");
            commodity.pgActionId = json.optString("pgActionId");
            commodity.pgNum = json.optString("pgNum");
            commodity.baoyou = json.optString("baoyou");
            commodity.sellingPoint = json.optString("sellingPoint");
            commodity.isReserve = json.optString("isReserve");
            commodity.isBook = json.optString("isBook");
            commodity.commodityUrl = json.optString("commodityUrl");
            commodity.pushCount = json.optString("pushCount");
            // Reads the key noConponCommision exactly as spelled in the response; changing the
            // spelling here would leave the field empty.
            commodity.noCouponCommission = json.optString("noConponCommision");
            // rebateCommissionRate is stored in unionCommissionRate, so getUnionCommissionRate and
            // getRebateCommissionRate return the same value.
            commodity.unionCommissionRate = json.optString("rebateCommissionRate");
            commodity.isMinPrice = json.optString("isMinPrice");
            commodity.isHighRate = json.optString("isHighRate");
            commodity.mark = json.optString("mark");
            return commodity;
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
        public String getOriginPriceTypeCode() {
            return originPriceTypeCode;
        }

        @Override
        public String getCommissionRate() {
            return commissionRate;
        }

        @Override
        public String getUnionCommissionRate() {
            return unionCommissionRate;
        }

        @Override
        public String getCommissionPrice() {
            return commissionPrice;
        }

        @Override
        public String getMonthlySales() {
            return monthlySales;
        }

        @Override
        public String getIsOwnCommodity() {
            return isOwnCommodity;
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

        @Override
        public String getCouponAmount() {
            return couponAmount;
        }

        @Override
        public String getCouponPrice() {
            return couponPrice;
        }

        @Override
        public String getCommodityType() {
            return commodityType;
        }

        @Override
        public String getCommodityPrice() {
            return commodityPrice;
        }

        @Override
        public String getSnPrice() {
            return snPrice;
        }

        @Override
        public String getSaleStatus() {
            return saleStatus;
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
        public String getBaoyou() {
            return baoyou;
        }

        @Override
        public String getSellingPoint() {
            return sellingPoint;
        }

        @Override
        public String getPushCount() {
            return pushCount;
        }

        @Override
        public String getRebateCommissionRate() {
            return unionCommissionRate;
        }

        public String getIsHighRate() {
            return isHighRate;
        }

        public String getIsMinPrice() {
            return isMinPrice;
        }

        /**
         * Returns the same pgActionId as getPgActionId.
         */
        @Override
        public String getActivityId() {
            return pgActionId;
        }

        /**
         * The image URL is the commodityUrl value.
         */
        @Override
        public String getImageUrl() {
            return commodityUrl;
        }

        @Override
        public String getCommission() {
            return commission;
        }

        /**
         * The only way commission gets a value, since fromJson leaves it unset.
         */
        public void setCommission(String commission) {
            this.commission = commission;
        }

        @Override
        public String getMark() {
            return mark;
        }

        /**
         * Copies the identifying fields into a PgGoodItemBean; the price comes from
         * commissionPrice, not commodityPrice, and both price and rate go through
         * Utils.parseDoubleSafe because they are held as strings.
         */
        public PgGoodItemBean toGoodItem() {
            PgGoodItemBean item = new PgGoodItemBean();
            item.setActId(pgActionId);
            item.setItemName(commodityName);
            item.setPrice(Utils.parseDoubleSafe(commissionPrice));
            item.setCommissionRate(Utils.parseDoubleSafe(commissionRate));
            item.setProductCode(commodityCode);
            item.setVenderCode(supplierCode);
            return item;
        }
    }


}
