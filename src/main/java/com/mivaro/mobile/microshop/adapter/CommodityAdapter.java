package com.mivaro.mobile.microshop.adapter;

import android.app.Activity;

import com.mivaro.mobile.imageloader.ImageFetcher;
import com.mivaro.mobile.microshop.entity.StoreInfo;

import java.util.List;

/**
 * The goods of the distribution market: the label page's rows (picture, name, price, commission,
 * share).
 */
public class CommodityAdapter extends ProductListAdapter {

    public CommodityAdapter(Activity activity, List<StoreInfo.Commodity> commodities, StoreInfo.Label label, int mode,
                            ImageFetcher imageLoader, OnModifyListener modifyListener) {
        super(activity, commodities, label, imageLoader, null);
    }
}
