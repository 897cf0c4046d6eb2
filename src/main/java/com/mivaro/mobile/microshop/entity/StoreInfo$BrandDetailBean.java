package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 品牌详情列表
 */
public class StoreInfo$BrandDetailBean implements Serializable {
    /**
     * brandInfo and brandCommodityList start non-null, but they are public fields and can still be
     * set to null.
     */
    private static final long serialVersionUID = -78443837837413083L;

    /** 品牌基础信息 **/
    public StoreInfo$BrandInfo brandInfo = new StoreInfo$BrandInfo();

    /** 品牌商品列表 **/
    public List<StoreInfo$BrandCommodity> brandCommodityList = new ArrayList<StoreInfo$BrandCommodity>();
}
