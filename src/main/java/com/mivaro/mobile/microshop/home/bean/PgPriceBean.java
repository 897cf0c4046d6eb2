/*
 * Parses a batch price response into one PgPriceItemBean for each object in "prices". Each item
 * takes its prices, supplier code and stock status from the first "subList" entry, or from the
 * price object itself when there is none. Sale count, stock amount and picture come from top-level
 * arrays matched by the same index. Missing or empty prices fall back to "0.00". A JSONException
 * is logged and ends the loop, and the items added before it are kept.
 */
package com.mivaro.mobile.microshop.home.bean;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取批量拼购商品价格信息响应
 *
 */
public class PgPriceBean {

    /**
     * This is an inner (non-static) class, so each instance is tied to a PgPriceBean, and outside
     * code needs an outer instance to create one. Prices are kept as strings, either as received
     * or as the "0.00" default. Fields whose keys are absent stay null or 0.
     */
    public class PgPriceItemBean {
        String commodityCode;
        String periodSaleText;
        String invStatus;
        long saledStore;
        int stockAmount;
        String price;
        String snPrice;
        String pgPrice;
        String picUrl;
        String suppilierCode;

        public String getCommodityCode() {
            return commodityCode;
        }

        public void setCommodityCode(String commodityCode) {
            this.commodityCode = commodityCode;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPeriodSaleText() {
            return periodSaleText;
        }

        public void setPeriodSaleText(String periodSaleText) {
            this.periodSaleText = periodSaleText;
        }

        public long getSaledStore() {
            return saledStore;
        }

        public void setSaledStore(long saledStore) {
            this.saledStore = saledStore;
        }

        public int getStockAmount() {
            return stockAmount;
        }

        public void setStockAmount(int stockAmount) {
            this.stockAmount = stockAmount;
        }

        public String getPgPrice() {
            return pgPrice;
        }

        public void setPgPrice(String pgPrice) {
            this.pgPrice = pgPrice;
        }

        public String getSnPrice() {
            return snPrice;
        }

        public void setSnPrice(String snPrice) {
            this.snPrice = snPrice;
        }

        public String getSuppilierCode() {
            return suppilierCode;
        }

        public void setSuppilierCode(String suppilierCode) {
            this.suppilierCode = suppilierCode;
        }

        public String getInvStatus() {
            return invStatus;
        }

        public void setInvStatus(String invStatus) {
            this.invStatus = invStatus;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }

    /**
     * The order follows "prices", but skipped entries leave no gap, so list positions can differ
     * from the index used for the parallel arrays.
     */
    private ArrayList<PgPriceItemBean> pgPriceList = new ArrayList<>(); // 拼购数组

    /**
     * A null data or a missing "prices" key leaves the list empty.
     */
    public PgPriceBean(JSONObject data) {
        if (data == null) {
            return;
        }
        if (data.has("prices")) {
            try {
                JSONArray pgPriceArray = data.getJSONArray("prices");
                // index is shared by "prices", the sale-store entity list, "hasStockAmount.data"
                // and "actPic", so these arrays must line up entry for entry.
                for (int index = 0; index < pgPriceArray.length(); index++) {
                    // Null or non-object entries are skipped without shifting index, which keeps
                    // it aligned with the other arrays.
                    if (pgPriceArray.optJSONObject(index) == null) {
                        continue;
                    }

                    JSONObject jsonPrice = pgPriceArray.optJSONObject(index);
                    PgPriceItemBean pgPriceItemBean = new PgPriceItemBean();

                    if (!jsonPrice.isNull("cmmdtyCode")) {
                        // 移除编号前面的0
                        pgPriceItemBean.setCommodityCode(jsonPrice.optString("cmmdtyCode").replaceFirst("^0*",""));
                    }

                    // This is read again on every pass, and periodSaleText is the same for every
                    // item. If "saleStore.data" is not an object or lacks
                    // "activityPeriodSaleStoreEntityList", getJSONObject or getJSONArray throws
                    // and parsing stops.
                    JSONObject saleStoreObject = data.optJSONObject("saleStore");
                    if (saleStoreObject != null && saleStoreObject.has("data")) {
                        JSONObject innerData = saleStoreObject.getJSONObject("data");
                        pgPriceItemBean.setPeriodSaleText(innerData.optString("periodSaleText"));

                        JSONArray saleStoreEntityList = innerData.getJSONArray("activityPeriodSaleStoreEntityList");
                        JSONObject saleStoreEntity = saleStoreEntityList.optJSONObject(index);
                        // An entity missing at this index, or one with a null saledStore, gives 0.
                        if (saleStoreEntity != null && !saleStoreEntity.isNull("saledStore")) {
                            pgPriceItemBean.setSaledStore(saleStoreEntity.optLong("saledStore"));
                        } else {
                            pgPriceItemBean.setSaledStore(0);
                        }
                    }

                    JSONObject hasStockAmountObject = data.optJSONObject("hasStockAmount");
                    // Stock is read only when "saleStore.data" also exists. A
                    // "hasStockAmount.data" that is not an array throws. optInt gives 0 past the
                    // end, so with data [5, 0] the third item gets 0.
                    if (hasStockAmountObject != null && saleStoreObject != null && saleStoreObject.has("data")) {
                        JSONArray innerData = hasStockAmountObject.getJSONArray("data");
                        if (innerData != null) {
                            pgPriceItemBean.setStockAmount(innerData.optInt(index));
                        }
                    }

                    if (data.has("actPic")) {
                        JSONArray picUrlArray = data.getJSONArray("actPic");
                        if (picUrlArray != null) {
                            // optString returns "" when index is past the end, so items beyond the
                            // picture list get an empty picUrl.
                            pgPriceItemBean.setPicUrl(picUrlArray.optString(index));
                        }
                    }

                    JSONArray subListArray = null;
                    if (jsonPrice.has("subList")) {
                        subListArray = jsonPrice.optJSONArray("subList");
                    }
                    // An empty "subList" array is treated like a missing one, and the item is read
                    // from jsonPrice instead.
                    if (subListArray != null && subListArray.length() > 0) {
                        JSONObject subJson = subListArray.optJSONObject(0);
                        // A non-object first entry drops the whole item, because continue runs
                        // before pgPriceList.add, even though the sale fields were already set.
                        if (subJson == null) {
                            continue;
                        }
                        if (!subJson.isNull("bizCode")) {
                            // 移除编号前面的0
                            String tempString = subJson.optString("bizCode").replaceFirst("^0*","");
                            // Leading zeros are stripped, and an all-zero code falls back to
                            // Utils.padTo10Digits("0"). With no bizCode, the supplier code stays
                            // null.
                            pgPriceItemBean.setSuppilierCode(TextUtils.isEmpty(tempString) ? Utils.padTo10Digits("0") : tempString);
                        }
                        // Price takes the first non-empty value among price, snPrice and refPrice,
                        // else "0.00". For example, {"price":"","snPrice":"12.50"} gives a price
                        // of "12.50".
                        pgPriceItemBean.setPrice(!subJson.isNull("price") && !TextUtils.isEmpty(subJson.optString("price"))
                                ? subJson.optString("price") : !subJson.isNull("snPrice") && !TextUtils.isEmpty(subJson.optString("snPrice"))
                                ? subJson.optString("snPrice") : !subJson.isNull("refPrice") && !TextUtils.isEmpty(subJson.optString("refPrice"))
                                ? subJson.optString("refPrice") : "0.00");
                        // invStatus stays null when absent, unlike the price fields, which always
                        // get at least "0.00".
                        if (!subJson.isNull("invStatus")) {
                            pgPriceItemBean.setInvStatus(subJson.optString("invStatus"));
                        }
                        if (!subJson.isNull("snPrice") && !TextUtils.isEmpty(subJson.optString("snPrice"))) {
                            pgPriceItemBean.setSnPrice(subJson.optString("snPrice"));
                        } else {
                            pgPriceItemBean.setSnPrice("0.00");
                        }
                        if (!subJson.isNull("pgPrice") && !TextUtils.isEmpty(subJson.optString("pgPrice"))) {
                            pgPriceItemBean.setPgPrice(subJson.optString("pgPrice"));
                        } else {
                            pgPriceItemBean.setPgPrice("0.00");
                        }
                    } else {
                        // The same rules as in the subList branch apply here, to the price object
                        // itself.
                        if (!jsonPrice.isNull("bizCode")) {
                            // 移除编号前面的0
                            String tempString = jsonPrice.optString("bizCode").replaceFirst("^0*","");
                            pgPriceItemBean.setSuppilierCode(TextUtils.isEmpty(tempString) ? Utils.padTo10Digits("0") : tempString);
                        }
                        pgPriceItemBean.setPrice(!jsonPrice.isNull("price") && !TextUtils.isEmpty(jsonPrice.optString("price"))
                                ? jsonPrice.optString("price") : !jsonPrice.isNull("snPrice") && !TextUtils.isEmpty(jsonPrice.optString("snPrice"))
                                ? jsonPrice.optString("snPrice") : !jsonPrice.isNull("refPrice") && !TextUtils.isEmpty(jsonPrice.optString("refPrice"))
                                ? jsonPrice.optString("refPrice") : "0.00");
                        if (!jsonPrice.isNull("invStatus")) {
                            pgPriceItemBean.setInvStatus(jsonPrice.optString("invStatus"));
                        }
                        if (!jsonPrice.isNull("pgPrice") && !TextUtils.isEmpty(jsonPrice.optString("pgPrice"))) {
                            pgPriceItemBean.setPgPrice(jsonPrice.optString("pgPrice"));
                        } else {
                            pgPriceItemBean.setPgPrice("0.00");
                        }
                        if (!jsonPrice.isNull("snPrice") && !TextUtils.isEmpty(jsonPrice.optString("snPrice"))) {
                            pgPriceItemBean.setSnPrice(jsonPrice.optString("snPrice"));
                        } else {
                            pgPriceItemBean.setSnPrice("0.00");
                        }
                    }
                    pgPriceList.add(pgPriceItemBean);
                }
            } catch (JSONException e) {
                SuningLog.e("PgPriceBean", e.toString());
            }
        }
    }


    public ArrayList<PgPriceItemBean> getPgPriceList() {
        return pgPriceList;
    }

    public void setPgPriceList(ArrayList<PgPriceItemBean> pgPriceList) {
        this.pgPriceList = pgPriceList;
    }

}
