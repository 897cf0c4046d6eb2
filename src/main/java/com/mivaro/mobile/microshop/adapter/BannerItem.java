package com.mivaro.mobile.microshop.adapter;

import android.view.View;

import com.mivaro.mobile.microshop.entity.StoreInfo;

/**
 * One page of the daily recommendation banner: its view and the brand commodity it shows.
 */
public class BannerItem {

    public final View view;

    public final StoreInfo.BrandCommodity commodity;

    public BannerItem(View view, StoreInfo.BrandCommodity commodity) {
        this.view = view;
        this.commodity = commodity;
    }
}
