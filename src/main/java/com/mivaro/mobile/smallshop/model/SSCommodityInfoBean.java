package com.mivaro.mobile.smallshop.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A small-shop commodity's detail as the detail service answers it (read with Gson); the share
 * page gets it as the serializable extra "smallShopCreateShareBean".
 */
public class SSCommodityInfoBean implements Serializable {
    private Commodityinfo commodityDetail;

    public Commodityinfo getCommodityDetail() {
        return commodityDetail;
    }

    public void setCommodityDetail(Commodityinfo commodityDetail) {
        this.commodityDetail = commodityDetail;
    }

    /** The commodity; commodityPic holds the picture paths by their order, from 1. */
    public static class Commodityinfo implements Serializable {
        private String commodityCode;
        private String supplierCode;
        private String shopCode;
        private String commodityName;
        private String sellingPoint;
        private String commodityPrice;
        private String commissionPrice;
        private String commissionRate;
        private int monthlySales;
        private Map<Integer, String> commodityPic;
        private String commodityType;
        private String commoditySoure;
        private String catalogCode;
        private String pgPrice;
        private String memberNum;
        private String saledStore;
        private String ysPrice;
        private String saledAmt;
        private String fullPayStartTime;
        private String fullPayEndTime;
        private String shippingStartTime;

        public String getCommodityCode() {
            return commodityCode;
        }

        public void setCommodityCode(String commodityCode) {
            this.commodityCode = commodityCode;
        }

        public String getSupplierCode() {
            return supplierCode;
        }

        public void setSupplierCode(String supplierCode) {
            this.supplierCode = supplierCode;
        }

        public String getShopCode() {
            return shopCode;
        }

        public void setShopCode(String shopCode) {
            this.shopCode = shopCode;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getSellingPoint() {
            return sellingPoint;
        }

        public void setSellingPoint(String sellingPoint) {
            this.sellingPoint = sellingPoint;
        }

        public String getCommodityPrice() {
            return commodityPrice;
        }

        public void setCommodityPrice(String commodityPrice) {
            this.commodityPrice = commodityPrice;
        }

        public String getCommissionPrice() {
            return commissionPrice;
        }

        public void setCommissionPrice(String commissionPrice) {
            this.commissionPrice = commissionPrice;
        }

        public String getCommissionRate() {
            return commissionRate;
        }

        public void setCommissionRate(String commissionRate) {
            this.commissionRate = commissionRate;
        }

        public int getMonthlySales() {
            return monthlySales;
        }

        public void setMonthlySales(int monthlySales) {
            this.monthlySales = monthlySales;
        }

        public Map<Integer, String> getCommodityPic() {
            return commodityPic;
        }

        public void setCommodityPic(Map<Integer, String> commodityPic) {
            this.commodityPic = commodityPic;
        }

        public String getCommodityType() {
            return commodityType;
        }

        public void setCommodityType(String commodityType) {
            this.commodityType = commodityType;
        }

        public String getCommoditySoure() {
            return commoditySoure;
        }

        public void setCommoditySoure(String commoditySoure) {
            this.commoditySoure = commoditySoure;
        }

        public String getCatalogCode() {
            return catalogCode;
        }

        public void setCatalogCode(String catalogCode) {
            this.catalogCode = catalogCode;
        }

        public String getPgPrice() {
            return pgPrice;
        }

        public void setPgPrice(String pgPrice) {
            this.pgPrice = pgPrice;
        }

        public String getMemberNum() {
            return memberNum;
        }

        public void setMemberNum(String memberNum) {
            this.memberNum = memberNum;
        }

        public String getSaledStore() {
            return saledStore;
        }

        public void setSaledStore(String saledStore) {
            this.saledStore = saledStore;
        }

        public String getYsPrice() {
            return ysPrice;
        }

        public void setYsPrice(String ysPrice) {
            this.ysPrice = ysPrice;
        }

        public String getSaledAmt() {
            return saledAmt;
        }

        public void setSaledAmt(String saledAmt) {
            this.saledAmt = saledAmt;
        }

        public String getFullPayStartTime() {
            return fullPayStartTime;
        }

        public void setFullPayStartTime(String fullPayStartTime) {
            this.fullPayStartTime = fullPayStartTime;
        }

        public String getFullPayEndTime() {
            return fullPayEndTime;
        }

        public void setFullPayEndTime(String fullPayEndTime) {
            this.fullPayEndTime = fullPayEndTime;
        }

        public String getShippingStartTime() {
            return shippingStartTime;
        }

        public void setShippingStartTime(String shippingStartTime) {
            this.shippingStartTime = shippingStartTime;
        }
    }
}
