package com.mivaro.mobile.microshop.ui.customer;

import android.content.Context;

import com.mivaro.mobile.imageloader.BaseImageLoader;
import com.mivaro.mobile.microshop.entity.CustomerOrder;
import com.mivaro.mobile.microshop.entity.MyOrderGood;
import com.mivaro.mobile.microshop.ui.TextRowAdapter;

import java.util.List;

/**
 * A customer's orders: number, time, state and the goods bought.
 */
class CustomerOrderAdapter extends TextRowAdapter<CustomerOrder> {

    CustomerOrderAdapter(Context context, CustomerOrderActivity activity, List<CustomerOrder> orders,
            BaseImageLoader imageLoader) {
        super(context, orders);
    }

    @Override
    protected CharSequence text(CustomerOrder order) {
        StringBuilder text = new StringBuilder();
        text.append(order.getOrderNum()).append("  ").append(order.getBuyTime()).append("  ").append(order.getOrderStatus());
        if (order.getMyOrderGoods() != null) {
            for (MyOrderGood good : order.getMyOrderGoods()) {
                text.append('\n').append(good.getGoodsName()).append(" x").append(good.getGoodsNum())
                        .append("  ￥").append(good.getRealPay());
            }
        }
        return text;
    }
}
