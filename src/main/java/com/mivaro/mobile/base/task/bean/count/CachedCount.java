package com.mivaro.mobile.base.task.bean.count;

import org.json.JSONObject;

/**
 * The sales count of one commodity of one supplier, as the batch sales interface answers it.
 */
public class CachedCount {

    private String commodityCode;

    private String supplierCode;

    private long count;

    public CachedCount(JSONObject json) {
        commodityCode = json.optString("commodityCode", null);
        supplierCode = json.optString("supplierCode", null);
        count = json.optLong("count", json.optLong("saleCount"));
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public long getCount() {
        return count;
    }

    /**
     * The same number as getCount().
     */
    public long getSaleCount() {
        return count;
    }

    /**
     * The same number as getCount().
     */
    public long getSaleNum() {
        return count;
    }
}
