package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreInfo$PhoneExclesiveBean implements Serializable {

    /**
     * All three lists start empty. The daily list and the exclusive list both hold
     * StoreInfo$BrandCommodity.
     */
    private static final long serialVersionUID = -1626922534063410310L;

    /** 每日上新商品列表 **/
    public List<StoreInfo$BrandCommodity> dailyRecomCommodityList = new ArrayList<StoreInfo$BrandCommodity>();

    /** 顶部标签 **/
    public List<BrandLabel> mPhoneExclesiveLabels = new ArrayList<BrandLabel>();

    /** 每日独家商品列表 **/
    public List<StoreInfo$BrandCommodity> PhoneExclesiveCommodityList = new ArrayList<StoreInfo$BrandCommodity>();

}
