package com.mivaro.mobile.microshop.adapter;

import android.app.Activity;

import com.mivaro.mobile.imageloader.ImageFetcher;
import com.mivaro.mobile.microshop.entity.StoreInfo;

import java.util.List;

/**
 * The product rows of the store search: the label page's rows (picture, name, price, commission,
 * share) for the goods found.
 */
public class ProductListAdapter2 extends ProductListAdapter {

    public ProductListAdapter2(Activity activity, List<StoreInfo.Commodity> commodities, StoreInfo.Label label, int mode,
                               ImageFetcher imageLoader, ProductModifyListener modifyListener, boolean isSearch) {
        super(activity, commodities, label, imageLoader, null);
    }
}
