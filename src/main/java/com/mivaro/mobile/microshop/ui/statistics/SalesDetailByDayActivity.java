/*
 * Lists one day's sales. The day string comes from the "day" extra and is formatted both for the
 * title and for the SalesManager request. The reply arrives on handler26, which fills the list or
 * shows an error toast. With no network no request is made, and a no-network view replaces the
 * list.
 */
package com.mivaro.mobile.microshop.ui.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.application.IMPlusApplication;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.manager.SalesManager;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.util.DateFormatter;
import com.mivaro.mobile.util.NetworkUtils;

import java.util.List;

/**
 * 每日销售额详情
 */
public class SalesDetailByDayActivity extends BaseStoreActivity {
	
	/**
	 * Uses the application instance as the context, so callers need no activity; the day string is
	 * passed through unchanged.
	 */
	public static Intent createIntent(String day) {
		Intent intent = new Intent(IMPlusApplication.getInstance(), SalesDetailByDayActivity.class);
		intent.putExtra("day", day);
		return intent;
	}
	
	private String day;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is registered before the day is checked, so it is added even when the
		// activity finishes at once.
		SalesManager.getInstance().addHandler(handler26);
		
		day = getIntent().getStringExtra("day");
		// A missing or empty day shows a toast and finishes before any layout is set.
		if (TextUtils.isEmpty(day)) {
			showToast("illegal argument day");
			finish();
		} else {
			setContentView(R.layout.activity_sales_detail_by_day);
			setPageName("每日销售额详情");
		}
	}
	
	@Override
	protected void findViews() {
		super.findViews();
		
		((TextView)findViewById(R.id.titleTv)).setText(DateFormatter.formatTitle(day));
		
		emptyView = findViewById(android.R.id.empty);
		
		noNetView = findViewById(R.id.noNet);
		
		listView = (ListView)findViewById(android.R.id.list);
		listView.setEmptyView(emptyView);
		
		// setEmptyView shows the empty view while the list has no adapter; hiding it here keeps it
		// out of sight until the first reply.
		emptyView.setVisibility(View.GONE);
	}

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
		
		if (NetworkUtils.isNetworkAvailable(this)) {
			// handler26 hides the progress indicator on whatever message arrives.
			showProgress("");
			
			SalesManager.getInstance().requestDaySales(DateFormatter.formatRequest(day));
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
		}
	}

	View emptyView;
	
	private View noNetView;
	
	ListView listView;
	
	SalesDetailAdapter adapter;
	
	@Override
	protected void initManagers() {
		super.initManagers();
		finish();
	}
	
	private Handler handler26 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			hideProgress();
			switch (msg.what) {
				case 839: {
					bindResults(msg.obj);
				}
				break;
				case 840: {
					showToast(((Bundle) msg.obj).getString("error_msg"));
				}
				break;
			}
			super.handleMessage(msg);
		};
		// A null response keeps any earlier adapter. The empty view is shown when there is no
		// adapter or it has no rows; otherwise the list is shown.
		private void bindResults(Object response) {
			if (response != null) {
				adapter = new SalesDetailAdapter(SalesDetailByDayActivity.this, SalesDetailByDayActivity.this,
						(List)response, imageLoader);
				listView.setAdapter(adapter);
			}
			
			if (adapter == null || adapter.getCount() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
		}
	};
}
