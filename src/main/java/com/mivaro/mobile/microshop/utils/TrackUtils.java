package com.mivaro.mobile.microshop.utils;

import android.content.Context;

/**
 * The statistics calls of UnionStatisticsUtil, under the name and call forms the shop pages use.
 */
public class TrackUtils extends UnionStatisticsUtil {

    public static void trackExposure(String pageId, String modId, String eleId, String shopId, String prdId) {
        exposureWithShop(pageId, modId, eleId, shopId, prdId);
    }

    public static void onPageResume(Context context) {
        pagerOnResume(context);
    }

    public static void onPagePause(Context context, String prePageName, String prePageURL, String nextPageName, String url) {
        pagerOnPause(context, prePageName, prePageURL, nextPageName, url);
    }

}
