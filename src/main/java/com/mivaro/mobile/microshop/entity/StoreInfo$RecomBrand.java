package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreInfo$RecomBrand implements Serializable {
    /**
     * Both lists start empty. They are public fields and can be set to null.
     */
    private static final long serialVersionUID = -78443837837413083L;

    /** 相关标签 **/
    public List<BrandLabel> labels = new ArrayList<BrandLabel>();

    /** 品牌列表 **/
    public List<StoreInfo$BrandInfo> brandList = new ArrayList<StoreInfo$BrandInfo>();
}
