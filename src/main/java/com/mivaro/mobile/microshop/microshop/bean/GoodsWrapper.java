package com.mivaro.mobile.microshop.microshop.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 选中的待分享商品（按选择顺序，商品编码 -> 商品），放进 Bundle 传给分享页
 */
public class GoodsWrapper implements Serializable {
    private LinkedHashMap goodsMap;

    public GoodsWrapper(LinkedHashMap goodsMap) {
        this.goodsMap = goodsMap;
    }

    public LinkedHashMap getGoodsMap() {
        return goodsMap;
    }
}
