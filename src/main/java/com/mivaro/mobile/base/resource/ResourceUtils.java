package com.mivaro.mobile.base.resource;

/**
 * The same reads as com.mivaro.mobile.base.util.ResourceUtils, under the name some pages use.
 */
public class ResourceUtils extends com.mivaro.mobile.base.util.ResourceUtils {

    private ResourceUtils() {
    }
}
