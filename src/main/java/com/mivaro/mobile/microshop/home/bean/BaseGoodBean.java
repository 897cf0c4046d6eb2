package com.mivaro.mobile.microshop.home.bean;

import com.mivaro.mobile.microshop.bean.CommodityCategory;
import com.mivaro.mobile.microshop.bean.CommodityItem;

/**
 * One row of a goods list: its layout type (the view type of the row) and what it shows, a
 * commodity or a hot-sale category.
 */
public class BaseGoodBean {

    private int layoutType;

    private CommodityItem unionCommodity;

    private CommodityCategory hotSaleCommodityList;

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public CommodityItem getUnionCommodity() {
        return unionCommodity;
    }

    public void setUnionCommodity(CommodityItem unionCommodity) {
        this.unionCommodity = unionCommodity;
    }

    public CommodityCategory getHotSaleCommodityList() {
        return hotSaleCommodityList;
    }

    public void setHotSaleCommodityList(CommodityCategory hotSaleCommodityList) {
        this.hotSaleCommodityList = hotSaleCommodityList;
    }
}
