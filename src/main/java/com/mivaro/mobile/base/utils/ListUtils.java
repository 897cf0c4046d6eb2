package com.mivaro.mobile.base.utils;

/**
 * The same reads as com.mivaro.mobile.base.util.ListUtils, under the name some pages use.
 */
public class ListUtils extends com.mivaro.mobile.base.util.ListUtils {

    private ListUtils() {
    }
}
