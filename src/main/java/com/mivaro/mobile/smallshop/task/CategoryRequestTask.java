package com.mivaro.mobile.smallshop.task;

import com.mivaro.mobile.smallshop.bean.CategoryDataBean;

/**
 * 商品一级分类 of a store in a city and district, one page of them. Answers a CategoryDataBean.
 */
public class CategoryRequestTask extends SmallShopJsonTask {

    public void setCategoryParams(String categoryCode, String categoryDesc, String storeCode, String supplierCode,
                                  String cityCode, String districtCode, int pageIndex, int pageSize) {
        putParam("categoryCode", categoryCode);
        putParam("categoryDesc", categoryDesc);
        putParam("storeCode", storeCode);
        putParam("supplierCode", supplierCode);
        putParam("cityCode", cityCode);
        putParam("districtCode", districtCode);
        putParam("pageIndex", pageIndex);
        putParam("pageSize", pageSize);
    }

    @Override
    protected String getPath() {
        return "smallShop/queryCategoryList.json";
    }

    @Override
    protected Class<?> getResultType() {
        return CategoryDataBean.class;
    }
}
