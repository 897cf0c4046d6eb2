/*
 * Chooses the URL fetcher for a poster item: poster type "1" gets PosterSunCodeDetail, and any
 * other value, including null, gets PosterPromoteDetail.
 */
package com.mivaro.mobile.microshop.popularize.helper;

import com.mivaro.mobile.microshop.popularize.bean.PosterShareListBean;

import javax.annotation.Nonnull;

public class PosterDetailFactory {

    public static PosterDetail create(@Nonnull PosterShareListBean.PosterShareItemBean item) {
        if("1".equals(item.getPosterType())){
            return new PosterSunCodeDetail();
        }else{
            return new PosterPromoteDetail();
        }
    }
}
