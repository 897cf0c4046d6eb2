/*
 * Keeps all of ShareCountTask2's behaviour and only sends the request to the commodityShare
 * shareCount path.
 */
package com.mivaro.mobile.microshop.home.request;

import com.mivaro.mobile.microshop.base.config.UrlConfig;

public class ShareCountTask extends ShareCountTask2 {

    @Override
    public String getUrl() {
        return UrlConfig.sumisUrl + "commodityShare/shareCount.do";
    }
}
