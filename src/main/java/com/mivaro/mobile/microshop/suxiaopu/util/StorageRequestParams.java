package com.mivaro.mobile.microshop.suxiaopu.util;

import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;

/**
 * 橱窗位（已上架到橱窗的库存商品）查询参数：当前用户的小铺编码
 */
public class StorageRequestParams {
    private final String shopCode;

    private StorageRequestParams(String shopCode) {
        this.shopCode = shopCode == null ? "" : shopCode;
    }

    /**
     * Parameters for the shop of the logged-in user, as ShopCodeManager last fetched it.
     */
    public static StorageRequestParams create() {
        return new StorageRequestParams(ShopCodeManager.getShopCode2());
    }

    public String getShopCode() {
        return shopCode;
    }
}
