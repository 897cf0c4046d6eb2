package com.mivaro.mobile.microshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaro.mobile.microshop.entity.MyOrder;
import com.mivaro.mobile.microshop.entity.MyOrderGood;

import java.util.List;

/**
 * The orders that earned the store commission: order number and status, then buyer, time and
 * each good with its forecast commission.
 */
public class CommissionOrderAdapter extends BaseAdapter {

    private final Context context;
    private final List<MyOrder> orders;

    public CommissionOrderAdapter(Context context, List<MyOrder> orders, View overlayView) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public MyOrder getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        MyOrder order = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(
                "订单号：" + order.getOrderNum() + "  " + order.getOrderStatus());
        StringBuilder detail = new StringBuilder();
        detail.append(order.getBuyerName()).append("  ").append(order.getBuyTime());
        if (order.getMyOrderGoods() != null) {
            for (MyOrderGood good : order.getMyOrderGoods()) {
                detail.append('\n').append(good.getGoodsName()).append(" x").append(good.getGoodsNum())
                        .append("  佣金：").append(good.getForecastCommission());
            }
        }
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(detail);
        return convertView;
    }
}
