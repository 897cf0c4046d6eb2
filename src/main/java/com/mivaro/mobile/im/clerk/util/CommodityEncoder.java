package com.mivaro.mobile.im.clerk.util;

import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.microshop.entity.StoreInfo;

/**
 * The address of a commodity's page, as the clerk's product pages open it: the base address,
 * "product/", the merchant's code and the part number.
 */
public class CommodityEncoder {

    public static String buildUrl(StoreInfo.Commodity commodity) {
        return AppContext.BASE_URL + "product/" + commodity.merchant + "/" + commodity.partNumber + ".html";
    }
}
