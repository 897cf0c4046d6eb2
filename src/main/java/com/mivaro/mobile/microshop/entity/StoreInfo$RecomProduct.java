package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreInfo$RecomProduct implements Serializable {
    private static final long serialVersionUID = -2500929558226884178L;

    /** 相关标签 **/
    public List<CategoryLabel> labels = new ArrayList<CategoryLabel>();
    
    /**
     * goods starts empty, like labels.
     */
    public List<StoreInfo$Commodity> goods = new ArrayList<StoreInfo$Commodity>();
}
