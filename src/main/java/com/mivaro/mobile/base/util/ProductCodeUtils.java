package com.mivaro.mobile.base.util;

/**
 * A product code in its 18-digit form (see EncodeUtils).
 */
public class ProductCodeUtils {

    public static String format(String productCode) {
        return EncodeUtils.encodeCommodityCode(productCode);
    }
}
