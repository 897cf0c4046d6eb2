package com.mivaro.mobile.smallshop.task;

import com.mivaro.mobile.smallshop.model.QueryCommodityBean;

/**
 * 店铺更多商品 shown under a commodity's detail: other commodities of the shop in its catalog.
 * Answers a QueryCommodityBean.
 */
public class MoreCommodityTask extends SmallShopJsonTask {

    public void setParams(String shopCode, String commodityCode, String pageSize, String pageIndex,
                          String supplierCode, String cityCode, String districtCode, String catalogCode) {
        putParam("shopCode", shopCode);
        putParam("commodityCode", commodityCode);
        putParam("pageSize", pageSize);
        putParam("pageIndex", pageIndex);
        putParam("supplierCode", supplierCode);
        putParam("cityCode", cityCode);
        putParam("districtCode", districtCode);
        putParam("catalogCode", catalogCode);
    }

    /**
     * "1" for a group-buy commodity.
     */
    public void setPgCommodity(String pgCommodity) {
        putParam("pgCommodity", pgCommodity);
    }

    @Override
    protected String getPath() {
        return "smallShop/queryMoreCommodity.json";
    }

    @Override
    protected Class<?> getResultType() {
        return QueryCommodityBean.class;
    }
}
