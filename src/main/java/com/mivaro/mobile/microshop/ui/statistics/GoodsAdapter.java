package com.mivaro.mobile.microshop.ui.statistics;

import android.content.Context;

import com.mivaro.mobile.imageloader.BaseImageLoader;
import com.mivaro.mobile.microshop.entity.GoodsItem;
import com.mivaro.mobile.microshop.ui.TextRowAdapter;

import java.util.List;

/**
 * The goods the store sold, each with the quantity.
 */
class GoodsAdapter extends TextRowAdapter<GoodsItem> {

    GoodsAdapter(Context context, SalesListActivity activity, List<GoodsItem> goods, BaseImageLoader imageLoader) {
        super(context, goods);
    }

    @Override
    protected CharSequence text(GoodsItem item) {
        return item.getName() + "\n" + item.getSaleQuantity();
    }
}
