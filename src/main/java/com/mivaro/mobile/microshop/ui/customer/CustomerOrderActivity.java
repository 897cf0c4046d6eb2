/*
 * Shows one customer's orders in a pull-to-refresh list, ten orders per request. onCreate
 * registers CustomerOrderHandler with the shared DataRequestManager before the first loadOrders
 * call, so the order reply reaches that handler. The handler appends the orders, advances offset
 * and refreshes the adapter. The orders list, offset, adapter and views are package-visible fields
 * shared with that handler. Without a network the list is hidden, the no-network view is shown and
 * a delayed task closes the list's pull indicator.
 */
package com.mivaro.mobile.microshop.ui.customer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase.Mode;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshListView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.CustomerOrder;
import com.mivaro.mobile.microshop.request.DataRequestManager;
import com.mivaro.mobile.util.DateUtils;
import com.mivaro.mobile.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Note：
 * 
 * 我的客户订单详情
 */
public class CustomerOrderActivity extends ImBaseActivity implements
		View.OnClickListener {
	private View noNetView;

	PullToRefreshListView listView;

	View emptyView;
	List<CustomerOrder> orders;
	CustomerOrderAdapter orderAdapter;

	private String customerName = "";
	private String customerNum = "";
	/** 已加载的订单数量，用作分页偏移 */
    int offset = 0;

	private Handler handler = new CustomerOrderHandler(this);

	/**
	 * @param showProgress
	 *            显示进度条
	 * @param isRefreshAction
	 *            是否为下拉刷新
	 */
	void loadOrders(boolean showProgress, boolean isRefreshAction) {
		// A refresh resets offset to 0, so the request asks for the first page. Otherwise the next
		// page starts after the orders already counted; for example, offset 20 requests from 20
		// onward with page size "10".
		if (NetUtils.isNetworkAvailable(this)) {
			if (showProgress) {
				this.showProgress("");
			}
			if (isRefreshAction) {
				this.offset = 0;
			}
			DataRequestManager.getInstance().requestCustomerOrders(customerNum, offset + "", "10");
			noNetView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			// Closes the list's refresh indicator after 100 ms, because no request is sent and no
			// reply will arrive to close it.
			new Handler().postDelayed(new CustomerOrderRefreshTask(this), 100);
			noNetView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// customerName becomes the title in initViews, so this must run first. customerNum is
			// sent with every order request.
			customerName = bundle.getString("name");
			customerNum = bundle.getString("custNum");
		}
	}

	// 初始化界面
	private void initViews() {
		View backBtn = findViewById(R.id.backView);
		backBtn.setOnClickListener(this);

		TextView titleTv = (TextView) findViewById(R.id.titleTv);
		titleTv.setText(customerName);

		emptyView = findViewById(android.R.id.empty);
		noNetView = findViewById(R.id.noNet);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(new CustomerOrderRefreshListener(this));
		// Pulling starts disabled; the handler picks a pull mode once a page of results shows
		// whether more may follow.
		listView.setMode(Mode.DISABLED);
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentTime());
		orders = new ArrayList<CustomerOrder>();
		orderAdapter = new CustomerOrderAdapter(this, this, orders, imageLoader);
		listView.setAdapter(orderAdapter);
	}

	@Override
	public boolean processMessage(Message msg) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backView:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_order);
		// The handler is set on the singleton before loadOrders sends the first request, so the
		// reply is delivered to this screen.
		DataRequestManager.getInstance().setHandler(handler);
		initData();
		initViews();
		loadOrders(true, true);
		setPageName("我的客户订单详情");
	}
}
