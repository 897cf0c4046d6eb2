package com.mivaro.mobile.microshop.ui.statistics;

import android.content.Context;

import com.mivaro.mobile.imageloader.BaseImageLoader;
import com.mivaro.mobile.microshop.entity.OrderGoods;
import com.mivaro.mobile.microshop.ui.TextRowAdapter;

import java.util.List;

/**
 * The goods sold on one day: name, amount and payment.
 */
class SalesDetailAdapter extends TextRowAdapter<OrderGoods> {

    SalesDetailAdapter(Context context, SalesDetailByDayActivity activity, List<OrderGoods> goods, BaseImageLoader imageLoader) {
        super(context, goods);
    }

    @Override
    protected CharSequence text(OrderGoods goods) {
        return goods.getGoodsName() + "\n" + goods.getAmount() + "    ￥" + goods.getPayment();
    }
}
