/*
 * Pairs a list of CouponSummaryBean price summaries with a list of CommodityItem entries, keeping
 * both references exactly as given, without copying or null checks.
 */
package com.mivaro.mobile.microshop.bean;

import java.util.List;

public class CommodityGroup {
    List<CouponSummaryBean> priceList;
    List<CommodityItem> commodityList;
    public CommodityGroup(List<CouponSummaryBean> priceList,List<CommodityItem> commodityList)
    {
        this.priceList=priceList;
        this.commodityList=commodityList;
    }
    public List<CouponSummaryBean> getPriceList()
    {
        return priceList;
    }
    public List<CommodityItem> getCommodityList()
    {
        return commodityList;
    }
}
