/*
 * Receives DataRequestManager replies for CustomerOrderActivity on the main thread and updates
 * that activity's list fields directly. Message 881 carries a list of orders to append, and 882
 * carries a Bundle whose "error_msg" text is toasted.
 */
package com.mivaro.mobile.microshop.ui.customer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase.Mode;
import com.mivaro.mobile.microshop.entity.CustomerOrder;

import java.util.List;

class CustomerOrderHandler extends Handler {
	final CustomerOrderActivity activity;

	CustomerOrderHandler(CustomerOrderActivity activity) {
		this.activity = activity;
	}

	private void showOrders(Object obj) {
		if (obj != null) {
			@SuppressWarnings("unchecked")
			List<CustomerOrder> orders = (List<CustomerOrder>) obj;
			// A full page of 10 means more orders may exist, so pulling from the end is enabled as
			// well. For example, offset 0 with 10 returned gives offset 10 and Mode.BOTH; 4 more
			// then gives offset 14 and pull-from-start only.
			if (orders.size() >= 10) {
				activity.listView.setMode(Mode.BOTH);
			} else {
				activity.listView.setMode(Mode.PULL_FROM_START);
			}
			activity.orders.addAll(orders);
			if (!orders.isEmpty()) {
				activity.offset += orders.size();
			}
		}

		if (activity.orderAdapter == null) {
			activity.orderAdapter = new CustomerOrderAdapter(activity, activity,
					activity.orders, activity.imageLoader);
			activity.listView.setAdapter(activity.orderAdapter);
		} else {
			activity.orderAdapter.notifyDataSetChanged();
		}
		activity.listView.onRefreshComplete();
		// The empty view replaces the list whenever the adapter holds no orders, including after a
		// null reply.
		if (activity.orderAdapter == null
				|| activity.orderAdapter.getCount() == 0) {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		} else {
			activity.emptyView.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		// Progress is hidden for every message, success or error.
		activity.hideProgress();
		switch (msg.what) {
		case 882:
			Bundle bundle = (Bundle) msg.obj;
			activity.listView.onRefreshComplete();
			activity.showToast(bundle.getString("error_msg"));
			break;
		case 881:
			showOrders(msg.obj);
			break;
		}
	}
}
