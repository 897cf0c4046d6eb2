/*
 * Wraps one goods entry for list display. parse builds a CommodityItem from the JSON through
 * CommodityFactory.createCommodity2. imageUrl and layoutType are left for callers to set, and
 * layoutType stays 0 unless changed.
 */
package com.mivaro.mobile.microshop.carrefour.bean;

import com.mivaro.mobile.microshop.bean.CommodityFactory;
import com.mivaro.mobile.microshop.bean.CommodityItem;

import org.json.JSONObject;

/**
 * Function: 大家乐福-商品对象
 */

public class CarrefourGoodBean {

    private String imageUrl;
    private CommodityItem unionCommodity;
    /** 商品展示布局类型*/
    private int layoutType = 0;

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Does no null check; the callers shown pass only objects taken from optJSONObject and already
     * checked to be non-null.
     */
    public static CarrefourGoodBean parse(JSONObject jsonObject) {
        CarrefourGoodBean bean = new CarrefourGoodBean();
        bean.setUnionCommodity(new CommodityItem(new CommodityFactory().createCommodity2(jsonObject)));
        return bean;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public CommodityItem getUnionCommodity() {
        return unionCommodity;
    }

    public void setUnionCommodity(CommodityItem unionCommodity) {
        this.unionCommodity = unionCommodity;
    }
}
