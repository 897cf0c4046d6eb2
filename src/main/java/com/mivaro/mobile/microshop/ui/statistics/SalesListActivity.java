/*
 * Shows the seller's goods with their sales. onCreate registers handler27 with SalesManager, then
 * requests the goods if the network is up, or shows a no-network view if it is not. A reply either
 * fills the shared goods list through a new GoodsAdapter or shows an error toast. Tapping a row
 * opens that item's URL in UnifyWebViewActivity, and the handler is removed again in onDestroy.
 */
package com.mivaro.mobile.microshop.ui.statistics;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.manager.SalesManager;
import com.mivaro.mobile.microshop.entity.GoodsItem;
import com.mivaro.mobile.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的商品销量列表
 */
public class SalesListActivity extends ImBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	ListView listView;
	
	GoodsAdapter adapter;
	
	/**
	 * Backing list handed to each new GoodsAdapter; it is cleared and refilled on every non-null
	 * reply.
	 */
	List<GoodsItem> goods = new ArrayList<GoodsItem>();
	
	View emptyView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_sales_list);
		
		// Registered before loadGoods sends the request, and removed in onDestroy, so it lives as
		// long as the activity.
		SalesManager.getInstance().addHandler(handler27);
		
		findViews();
		
		loadGoods();
		
		setPageName("我的商品销量");
	}
	
	private void findViews() {
		findViewById(R.id.backView).setOnClickListener(this);
		
		TextView tv = (TextView) findViewById(R.id.titleTv);
		tv.setText("我的商品销量");
		
		emptyView = findViewById(android.R.id.empty);
		
		listView = (ListView)findViewById(android.R.id.list);
		listView.setEmptyView(emptyView);
		
		// setEmptyView would show the empty view while no adapter is set; hiding it keeps it out
		// of sight until a reply arrives.
		emptyView.setVisibility(View.GONE);
		
		listView.setOnItemClickListener(this);
	}
	
	private void loadGoods() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			showProgress("");
			
			SalesManager.getInstance().requestGoods();
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			findViewById(R.id.noNet).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean processMessage(Message msg) {
		return false;
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so later SalesManager messages no longer reach this
		// screen's views.
		SalesManager.getInstance().removeHandler(handler27);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.backView: { // back
				finish();
			}
			break;
		}
	}
	
	private Handler handler27 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			hideProgress();
			
			switch (msg.what) {
				case 841: {
					showGoods(msg.obj);
				}
				break;
				case 842: {
					showToast(((Bundle) msg.obj).getString("error_msg"));
					
					// On failure, rows loaded earlier stay visible; if there are none, the empty
					// view replaces the list.
					if (adapter == null || adapter.getCount() == 0) {
						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			super.handleMessage(msg);
		};
		private void showGoods(Object response) {
			if (response != null) {
				// Clearing before addAll replaces the rows rather than appending them: a second
				// reply of 3 items leaves 3 rows, not 3 plus the earlier ones.
				goods.clear();
				goods.addAll((List<GoodsItem>)response);
				adapter = new GoodsAdapter(SalesListActivity.this, SalesListActivity.this,
						goods, imageLoader);
				listView.setAdapter(adapter);
			}
			
			if (adapter == null || adapter.getCount() == 0) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows exist only once showGoods has set an adapter, so the position indexes that
		// adapter's items.
		startActivity(UnifyWebViewActivity.newUrlOnlyIntent(adapter.getItem(position).getItemUrl()));
		overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
	}
}
