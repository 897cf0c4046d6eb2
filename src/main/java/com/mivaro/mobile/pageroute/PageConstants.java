package com.mivaro.mobile.pageroute;

/**
 * Keys of a page link's parameters: the page code and the page's content id.
 */
public interface PageConstants {

    String AD_TYPE_CODE = "adTypeCode";

    String AD_ID = "adId";
}
