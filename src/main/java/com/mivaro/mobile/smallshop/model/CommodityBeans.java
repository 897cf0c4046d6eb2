package com.mivaro.mobile.smallshop.model;

import java.util.List;

/**
 * A page of a store's commodities of one category (the shop's home list): the total count and
 * this page's commodities. Filled from the reply by Gson.
 */
public class CommodityBeans {
    private int relCount;
    private List<QueryCommodityBean.Commodity> commodityList;

    public int getRelCount() {
        return relCount;
    }

    public List<QueryCommodityBean.Commodity> getCommodityList() {
        return commodityList;
    }
}
