package com.mivaro.mobile.im.clerk.util;

import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.microshop.entity.StoreInfo;

/**
 * The address of a commodity's page, as the clerk's product pages open it: the base address,
 * "product/", the merchant's (vendor's) code and the part number (commodity code).
 */
public class CommodityEncoder {

    public static String encode(StoreInfo.Commodity commodity) {
        return url(commodity.merchant, commodity.partNumber);
    }

    public static String encode(StoreInfo.BrandCommodity commodity) {
        return url(commodity.vendorCode, commodity.commodityCode);
    }

    private static String url(String merchant, String partNumber) {
        return AppContext.BASE_URL + "product/" + merchant + "/" + partNumber + ".html";
    }
}
