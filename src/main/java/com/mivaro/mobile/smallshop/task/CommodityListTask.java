package com.mivaro.mobile.smallshop.task;

import com.mivaro.mobile.smallshop.model.CommodityBeans;

/**
 * 分类商品列表 of a store: one page of a category's commodities, in a sort order. The screen keeps
 * the index of the category shown with the task. Answers CommodityBeans.
 */
public class CommodityListTask extends SmallShopJsonTask {
    private int categoryIndex;

    public void setRequestParams(String storeCode, String categoryCode, int pageSize, int pageIndex, String categoryDesc,
                                 String sortType, String supplierCode, String tag, String cityCode, String districtCode,
                                 String storeShareId, String specialType) {
        putParam("storeCode", storeCode);
        putParam("categoryCode", categoryCode);
        putParam("pageSize", pageSize);
        putParam("pageIndex", pageIndex);
        putParam("categoryDesc", categoryDesc);
        putParam("sortType", sortType);
        putParam("supplierCode", supplierCode);
        putParam("cityCode", cityCode);
        putParam("districtCode", districtCode);
        putParam("storeShareId", storeShareId);
        putParam("specialType", specialType);
    }

    public void setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    @Override
    protected String getPath() {
        return "smallShop/queryCommodityList.json";
    }

    @Override
    protected Class<?> getResultType() {
        return CommodityBeans.class;
    }
}
