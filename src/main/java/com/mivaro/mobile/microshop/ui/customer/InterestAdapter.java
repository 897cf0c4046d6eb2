package com.mivaro.mobile.microshop.ui.customer;

import android.content.Context;

import com.mivaro.mobile.imageloader.BaseImageLoader;
import com.mivaro.mobile.microshop.entity.RecommendCommodity;
import com.mivaro.mobile.microshop.ui.TextRowAdapter;

/**
 * The goods a customer looked at, with their prices (filled by setData).
 */
class InterestAdapter extends TextRowAdapter<RecommendCommodity> {

    InterestAdapter(Context context, CustomerCardActivity activity, BaseImageLoader imageLoader) {
        super(context, null);
    }

    @Override
    protected CharSequence text(RecommendCommodity commodity) {
        return commodity.getName() + "\n￥" + commodity.getSalePrice();
    }
}
