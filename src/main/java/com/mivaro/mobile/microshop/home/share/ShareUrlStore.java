/*
 * Holds one process-wide String behind static methods on a private singleton: set overwrites it,
 * clear nulls it, and get returns null until it is set or after it is cleared.
 */
package com.mivaro.mobile.microshop.home.share;

public class ShareUrlStore {
    private static final ShareUrlStore INSTANCE = new ShareUrlStore();

    private String cachedValue;

    private ShareUrlStore() {
    }

    public static void setCachedValue(String cachedValue) {
        INSTANCE.cachedValue = cachedValue;
    }

    public static String getCachedValue() {
        return INSTANCE.cachedValue;
    }

    public static void clearCachedValue() {
        INSTANCE.cachedValue = null;
    }
}
