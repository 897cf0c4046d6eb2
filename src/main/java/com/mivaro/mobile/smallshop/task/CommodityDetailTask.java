package com.mivaro.mobile.smallshop.task;

import com.mivaro.mobile.smallshop.model.SSCommodityInfoBean;

/**
 * 小店商品详情: a commodity of a shop with its prices, pictures and sales. Answers an
 * SSCommodityInfoBean.
 */
public class CommodityDetailTask extends SmallShopJsonTask {

    public void setParams(String shopCode, String commodityCode, String supplierCode, String cityCode,
                          String districtCode, String catalogCode) {
        putParam("shopCode", shopCode);
        putParam("commodityCode", commodityCode);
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
        return "smallShop/queryCommodityDetail.json";
    }

    @Override
    protected Class<?> getResultType() {
        return SSCommodityInfoBean.class;
    }
}
