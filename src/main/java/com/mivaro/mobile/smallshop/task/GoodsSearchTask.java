package com.mivaro.mobile.smallshop.task;

import com.mivaro.mobile.smallshop.model.QueryCommodityBean;

/**
 * 小店商品搜索: one page of a store's commodities found for a keyword. Answers a QueryCommodityBean.
 */
public class GoodsSearchTask extends SmallShopJsonTask {

    public void setParams(String storeCode, String keyword, String sortType, String pageSize, String pageIndex,
                          String supplierCode, String cityCode, String districtCode) {
        putParam("storeCode", storeCode);
        putParam("keyword", keyword);
        putParam("sortType", sortType);
        putParam("pageSize", pageSize);
        putParam("pageIndex", pageIndex);
        putParam("supplierCode", supplierCode);
        putParam("cityCode", cityCode);
        putParam("districtCode", districtCode);
    }

    @Override
    protected String getPath() {
        return "smallShop/searchCommodity.json";
    }

    @Override
    protected Class<?> getResultType() {
        return QueryCommodityBean.class;
    }
}
