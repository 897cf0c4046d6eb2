/*
 * Holds a mutable list of CommodityItem that subclasses fill through addCommodity while they
 * parse. It also offers an in-place filter that drops unnamed items and returns the same object.
 */
package com.mivaro.mobile.microshop.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCommodityList implements ICommodityList, Serializable {
    private List<CommodityItem> commodities = new ArrayList<CommodityItem>();

    AbstractCommodityList() {
    }

    @Override
    public List<CommodityItem> getCommodities() {
        return commodities;
    }

    protected void addCommodity(CommodityItem commodity) {
        commodities.add(commodity);
    }

    /**
     * With shouldFilter false nothing changes. Otherwise the list is copied, cleared and refilled
     * with only the items whose name is non-empty, so the order is kept and the list returned by
     * getCommodities shows the change. T is an unchecked cast, so asking for a type other than the
     * runtime class fails at the call site.
     */
    public <T extends AbstractCommodityList> T filterCommodities(boolean shouldFilter) {
        if (!shouldFilter) {
            return (T) this;
        }
        ArrayList<CommodityItem> tempList = new ArrayList<CommodityItem>(commodities);
        commodities.clear();
        for (CommodityItem obj : tempList) {
            if (TextUtils.isEmpty(obj.getCommodityName())) {
                continue;
            }
            commodities.add(obj);
        }
        return (T) this;
    }
}
