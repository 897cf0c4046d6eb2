package com.mivaro.mobile.base.util;

/**
 * A supplier code in its 10-digit form (see EncodeUtils).
 */
public class CodeUtils {

    public static String normalizeSupplierCode(String supplierCode) {
        return EncodeUtils.encodeSupplierCode(supplierCode);
    }
}
