/*
 * Contract for fetching a poster's URL asynchronously, with the result delivered through a
 * PosterCallback.
 */
package com.mivaro.mobile.microshop.popularize.helper;

import com.mivaro.mobile.microshop.popularize.bean.PosterShareListBean;

public interface PosterDetail {
    void fetchPosterUrl(PosterShareListBean.PosterShareItemBean item,
                      String commodityUrl,
                      PosterCallback callback);
}
