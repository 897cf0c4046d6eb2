/*
 * Parses a recommendation response into two lists: commodities from the "commoditys" array and
 * pictures from the "commodityPic" array. It then copies each picture's URL onto the commodity
 * that has the same code. The constructor does this in one pass, filling commodityListBean, then
 * picList, then calling setImageUrl, so both lists are complete before URLs are merged.
 * RecommendationBean and RecommendationPic are inner classes built from JSON objects. A missing
 * key or a value that is not an array leaves that list empty instead of throwing.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendationListCommodityBean implements Serializable {

    /**
     * Both lists start empty, so the getters return an empty list rather than null when json is
     * null or a key is missing.
     */
    private ArrayList<RecommendationBean> commodityListBean = new ArrayList<>();
    private ArrayList<RecommendationPic> picList = new ArrayList<>();

    public RecommendationListCommodityBean(JSONObject json) {
        if (json == null) {
            return;
        }

        // has() only checks that the key is present. getJSONArray throws JSONException when the
        // value is not an array; the catch swallows it, leaves the commodity list empty, and
        // parsing continues with the pictures.
        if (json.has("commoditys")) {
            JSONArray jsonArray = null;
            try {
                jsonArray = json.getJSONArray("commoditys");

                if (jsonArray == null) {
                    return;
                }

                // optJSONObject gives null for entries that are not objects, and those entries are
                // skipped. The list can therefore be shorter than the array: [{...}, 5, {...}]
                // yields two beans.
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.optJSONObject(i) != null) {
                        commodityListBean.add
                                (new RecommendationBean(jsonArray.optJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
            }
        }

        // Handled the same way as commodities, so a malformed picture array leaves picList empty
        // but the commodities already parsed are kept.
        if (json.has("commodityPic")) {
            JSONArray jsonArray = null;
            try {
                jsonArray = json.getJSONArray("commodityPic");

                if (jsonArray == null) {
                    return;
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    if (jsonArray.optJSONObject(i) != null) {
                        picList.add
                                (new RecommendationPic(jsonArray.optJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
            }
        }
        // Must run after both lists are filled; if either list is empty it changes nothing.
        setImageUrl(commodityListBean, picList);
    }

    /**
     * Compares every commodity with every picture, matching commodityCode against cmmdtyCode with
     * TextUtils.equals, which also treats two nulls as equal. supplierCode is not compared. A
     * picture with an empty URL never overwrites, and when several pictures match, the last
     * non-empty one in the list wins: pictures [A→u1, A→u2] leave commodity A with u2.
     */
    private static void setImageUrl(ArrayList<RecommendationBean> commodity, ArrayList<RecommendationPic> pic) {
        for (RecommendationBean bean : commodity) {
            for (RecommendationPic bean1 : pic) {
                if (TextUtils.equals(bean.getCommodityCode(), bean1.getCmmdtyCode())) {
                    if (!TextUtils.isEmpty(bean1.getCmmdtyUrl())) {
                        bean.setCmmdtyUrl(bean1.getCmmdtyUrl());
                    }
                }
            }
        }
    }

    public ArrayList<RecommendationBean> getCommodityListBean() {
        return commodityListBean;
    }

    public void setCommodityListBean(ArrayList<RecommendationBean> commodityListBean) {
        this.commodityListBean = commodityListBean;
    }

    public ArrayList<RecommendationPic> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<RecommendationPic> picList) {
        this.picList = picList;
    }

    /**
     * A non-static inner class, so each instance refers to the outer bean. cmmdtyUrl is filled
     * only by the outer setImageUrl or its setter, and couponValue is not read from JSON.
     */
    public class RecommendationBean implements Serializable {
        private String cmmdtyUrl;
        private String couponValue;

        public String getCmmdtyUrl() {
            return cmmdtyUrl;
        }

        public void setCmmdtyUrl(String cmmdtyUrl) {
            this.cmmdtyUrl = cmmdtyUrl;
        }

        public String getCouponValue() {
            return couponValue;
        }

        public void setCouponValue(String couponValue) {
            this.couponValue = couponValue;
        }

        /**
         * commodityCode and supplierCode are read without a guard, so a missing key gives an empty
         * string and setImageUrl always compares non-null codes. The remaining keys are copied
         * only when present and not JSON null.
         */
        public RecommendationBean(JSONObject json) {
            if (json == null) {
                return;
            }

            commodityCode = json.optString("commodityCode");
            supplierCode = json.optString("supplierCode");

            if (!json.isNull("commodityName")) {
                commodityName = json.optString("commodityName");
            }
            // commodityType and priceTypeCode are Integers, so null means absent, while a
            // non-numeric value becomes 0 through optInt.
            if (!json.isNull("commodityType")) {
                commodityType = json.optInt("commodityType");
            }
            if (!json.isNull("priceTypeCode")) {
                priceTypeCode = json.optInt("priceTypeCode");
            }
            if (!json.isNull("activityId")) {
                activityId = json.optString("activityId");
            }
            if (!json.isNull("price")) {
                price = json.optString("price");
            }
            if (!json.isNull("snPrice")) {
                snPrice = json.optString("snPrice");
            }
            if (!json.isNull("personalRate")) {
                personalRate = json.optString("personalRate");
            }
            // isPgGood turns true only for a non-empty pgActionId, and setPgActionId later does
            // not update it.
            if (!json.isNull("pgActionId")) {
                pgActionId = json.optString("pgActionId");
                if (!TextUtils.isEmpty(pgActionId)) {
                    isPgGood = true;
                }
            }
            // saleStatus is kept as a string here, unlike the int used for the same key in
            // RecommendationItemGoodBean.
            if (!json.isNull("saleStatus")) {
                saleStatus = json.optString("saleStatus");
            }

            if (!json.isNull("pgPrice")) {
                pgPrice = json.optString("pgPrice");
            }

            // isBookCommodity stays 0 when the key is absent, which is the same value
            // getIsBookCommodity reports for a commodity that is not reserved.
            if (!json.isNull("isBookCommodity")) {
                isBookCommodity = json.optInt("isBookCommodity");
            }

            if (!json.isNull("bookSaveAmount")) {
                bookSaveAmount = json.optString("bookSaveAmount");
            }

            if (!json.isNull("bookOriginalPrice")) {
                bookOriginalPrice = json.optString("bookOriginalPrice");
            }
        }

        //商品名字
        String commodityName;
        //商品码
        String commodityCode;
        //供应商码
        String supplierCode;
        //商品类型
        Integer commodityType;
        //价格类型
        Integer priceTypeCode;
        //活动ID
        String activityId;
        //成本价
        String price;
        //售价
        String snPrice;
        //原价
        String commodityPrice;
        //佣金比率
        String personalRate;
        //是否是拼购商品
        private boolean isPgGood = false;
        //拼购活动编号
        String pgActionId;

        //销售状态 1 显示为普通 2 显示为抢光了
        String saleStatus;

        //拼购价
        String pgPrice;
        //标识是否为预约商品 0:不是 1:是
        int isBookCommodity;
        //预约节省金额
        String bookSaveAmount;
        //预约原价
        String bookOriginalPrice;

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public Integer getCommodityType() {
            return commodityType;
        }

        public void setCommodityType(Integer commodityType) {
            this.commodityType = commodityType;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public boolean isPgGood() {
            return isPgGood;
        }

        /**
         * Independent of pgActionId: setting one does not update the other.
         */
        public void setPgGood(boolean pgGood) {
            isPgGood = pgGood;
        }

        public Integer getPriceTypeCode() {
            return priceTypeCode;
        }

        public void setPriceTypeCode(Integer priceTypeCode) {
            this.priceTypeCode = priceTypeCode;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSnPrice() {
            return snPrice;
        }

        public void setSnPrice(String snPrice) {
            this.snPrice = snPrice;
        }

        /**
         * commodityPrice is not read by the JSON constructor, so it stays null unless
         * setCommodityPrice is called.
         */
        public String getCommodityPrice() {
            return commodityPrice;
        }

        public void setCommodityPrice(String commodityPrice) {
            this.commodityPrice = commodityPrice;
        }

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

        public String getPersonalRate() {
            return personalRate;
        }

        public void setPersonalRate(String personalRate) {
            this.personalRate = personalRate;
        }

        public String getPgActionId() {
            return pgActionId;
        }

        public void setPgActionId(String pgActionId) {
            this.pgActionId = pgActionId;
        }

        public String getSaleStatus() {
            return saleStatus;
        }

        public void setSaleStatus(String saleStatus) {
            this.saleStatus = saleStatus;
        }

        public String getPgPrice() {
            return pgPrice;
        }

        public void setPgPrice(String pgPrice) {
            this.pgPrice = pgPrice;
        }

        /**
         * 是否预约商品
         *
         * @return 1:是 0:不是
         */
        public int getIsBookCommodity() {
            return isBookCommodity;
        }

        public void setIsBookCommodity(int isBookCommodity) {
            this.isBookCommodity = isBookCommodity;
        }

        /**
         * 节省金额
         */
        public String getBookSaveAmount() {
            return bookSaveAmount;
        }

        public void setBookSaveAmount(String bookSaveAmount) {
            this.bookSaveAmount = bookSaveAmount;
        }

        public String getBookOriginalPrice() {
            return bookOriginalPrice;
        }

        public void setBookOriginalPrice(String bookOriginalPrice) {
            this.bookOriginalPrice = bookOriginalPrice;
        }
    }

    /**
     * Holds one picture entry. setImageUrl uses only cmmdtyCode and cmmdtyUrl, so supplierCode is
     * parsed but plays no part in matching.
     */
    public class RecommendationPic implements Serializable {

        String cmmdtyCode;
        String supplierCode;
        String cmmdtyUrl;

        /**
         * cmmdtyCode is read without a guard, so a missing key gives an empty string, which would
         * match a commodity whose commodityCode is also empty. cmmdtyUrl stays null when absent,
         * and setImageUrl then skips this picture.
         */
        public RecommendationPic(JSONObject json) {
            if (json == null) {
                return;
            }

            cmmdtyCode = json.optString("cmmdtyCode");
            supplierCode = json.optString("supplierCode");

            if (!json.isNull("cmmdtyUrl")) {
                cmmdtyUrl = json.optString("cmmdtyUrl");
            }
        }

        public String getCmmdtyUrl() {
            return cmmdtyUrl;
        }

        public void setCmmdtyUrl(String cmmdtyUrl) {
            this.cmmdtyUrl = cmmdtyUrl;
        }

        public String getCmmdtyCode() {
            return cmmdtyCode;
        }

        public void setCmmdtyCode(String cmmdtyCode) {
            this.cmmdtyCode = cmmdtyCode;
        }

        public String getSupplierCode() {
            return supplierCode;
        }

        public void setSupplierCode(String supplierCode) {
            this.supplierCode = supplierCode;
        }

    }
}
