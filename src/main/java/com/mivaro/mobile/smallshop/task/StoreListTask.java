package com.mivaro.mobile.smallshop.task;

import com.mivaro.mobile.smallshop.model.StoreBean;

/**
 * 示例门店: the stores serving a place (poi, city, coordinates). Answers a StoreBean.
 */
public class StoreListTask extends SmallShopJsonTask {

    public void setStoreParams(String poiId, String cityCode, String locLat, String locLng, String locationType) {
        putParam("poiId", poiId);
        putParam("cityCode", cityCode);
        putParam("locLat", locLat);
        putParam("locLng", locLng);
        putParam("locationType", locationType);
    }

    @Override
    protected String getPath() {
        return "smallShop/queryStoreList.json";
    }

    @Override
    protected Class<?> getResultType() {
        return StoreBean.class;
    }
}
