/*
 * Pairs a list of commodity items with a list of coupon summary tags. It keeps the list references
 * it is given, so later changes to those lists show through.
 */
package com.mivaro.mobile.microshop.bean;

import java.io.Serializable;
import java.util.List;

public class CommodityWithTags implements Serializable {

    private List<CouponSummaryBean> tags;
    private List<CommodityItem> commodities;

    public CommodityWithTags(List<CommodityItem> commodities, List<CouponSummaryBean> tags) {
        this.commodities = commodities;
        this.tags = tags;
    }

    public List<CouponSummaryBean> getTags() {
        return tags;
    }

    public List<CommodityItem> getCommodities() {
        return commodities;
    }
}
