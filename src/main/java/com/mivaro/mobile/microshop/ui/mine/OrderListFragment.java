package com.mivaro.mobile.microshop.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.ui.BaseFragment;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.MyOrder;
import com.mivaro.mobile.microshop.entity.MyOrderGood;
import com.mivaro.mobile.microshop.ui.TextRowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the buyers' orders: a row per ordered good; a tap shows the good's delivery.
 * getOrders is empty until the tab's first page arrives (MyOrderActivity asks only then).
 */
public class OrderListFragment extends BaseFragment<MyOrderActivity> {

    private final List<MyOrder> orders = new ArrayList<MyOrder>();
    private final List<MyOrderGood> goods = new ArrayList<MyOrderGood>();
    private final List<String> buyers = new ArrayList<String>();
    private TextRowAdapter<MyOrderGood> adapter;
    private TextView messageView;

    public List<MyOrder> getOrders() {
        return orders;
    }

    public void setOrders(List<MyOrder> newOrders) {
        if (newOrders != null) {
            orders.addAll(newOrders);
            for (MyOrder order : newOrders) {
                if (order.getMyOrderGoods() != null) {
                    for (MyOrderGood good : order.getMyOrderGoods()) {
                        goods.add(good);
                        buyers.add(order.getBuyerName() + "  " + order.getBuyTime());
                    }
                }
            }
        }
        if (messageView != null) {
            messageView.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
            messageView.setText("老板，还没有订单~");
            adapter.notifyDataSetChanged();
        }
    }

    public void showNetworkError() {
        if (messageView != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(R.string.please_check_your_network);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.widget.LinearLayout page = new android.widget.LinearLayout(getActivity());
        page.setOrientation(android.widget.LinearLayout.VERTICAL);
        messageView = new TextView(getActivity());
        messageView.setPadding(30, 30, 30, 30);
        messageView.setVisibility(View.GONE);
        page.addView(messageView);
        ListView list = new ListView(getActivity());
        adapter = new TextRowAdapter<MyOrderGood>(getActivity(), goods) {
            @Override
            protected CharSequence text(MyOrderGood good) {
                return good.getGoodsName() + " x" + good.getGoodsNum() + "  ￥" + good.getRealPay()
                        + "\n" + buyers.get(goods.indexOf(good));
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderLogisticsActivity.class);
                intent.putExtra("orderItemId", goods.get(position).getOmsOrderItemId());
                startActivity(intent);
            }
        });
        page.addView(list);
        return page;
    }
}
