/*
 * Carries the single page URL that a web-view floor loads when created.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import com.mivaro.mobile.microshop.home.bean.BaseBean;

public class WebBannerBean extends BaseBean{
    public String url;

    public WebBannerBean(String url) {
        this.url = url;
    }
}
