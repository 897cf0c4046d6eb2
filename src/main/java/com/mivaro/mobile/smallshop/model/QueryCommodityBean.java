package com.mivaro.mobile.smallshop.model;

import java.util.List;

/**
 * A page of a store's commodities (search, more of the shop): how many there are in all
 * (relCount) and this page's commodities. Filled from the reply by Gson.
 */
public class QueryCommodityBean {
    private String relCount;
    private List<Commodity> commodityList;

    public String getRelCount() {
        return relCount;
    }

    public List<Commodity> getCommodityList() {
        return commodityList;
    }

    /**
     * One commodity of a store: codes, name, picture, prices, monthly sales and whether it is on
     * sale ("0" sold out).
     */
    public static class Commodity {
        private String commodityCode;
        private String supplierCode;
        private String shopCode;
        private String commodityName;
        private String sellingPoint;
        private String pictureUrl;
        private String commodityPrice;
        private String commissionPrice;
        private String pgPrice;
        private String monthlySales;
        private String isSale;
        private String catalogCode;
        private String commodityType;
        private String unSoldAmt;

        public String getCommodityCode() {
            return commodityCode;
        }

        public String getSupplierCode() {
            return supplierCode;
        }

        public String getShopCode() {
            return shopCode;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getSellingPoint() {
            return sellingPoint;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getCommodityPrice() {
            return commodityPrice;
        }

        public String getCommissionPrice() {
            return commissionPrice;
        }

        public String getPgPrice() {
            return pgPrice;
        }

        public String getMonthlySales() {
            return monthlySales;
        }

        public String getIsSale() {
            return isSale;
        }

        public String getCatalogCode() {
            return catalogCode;
        }

        public String getCommodityType() {
            return commodityType;
        }

        public String getUnSoldAmt() {
            return unSoldAmt;
        }
    }
}
