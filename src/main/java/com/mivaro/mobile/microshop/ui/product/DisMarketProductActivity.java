/*
 * Lists distribution-market commodities one page at a time and opens a tapped one as a product web
 * page. onViewsReady reads the label extra, registers handler with CommodityRepository and asks
 * for the first page at currentOffset 0. handler receives the page or an error, and
 * showCommodities appends the page, advances the offset and switches pull-up loading on or off.
 * The back key closes the screen with RESULT_OK and a modif extra that tells whether the adapter
 * reported a change through onModified.
 */
package com.mivaro.mobile.microshop.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.mivaro.mobile.im.clerk.config.AppContext;
import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.util.NetworkHelper;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase.Mode;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshListView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.CommodityAdapter;
import com.mivaro.mobile.microshop.adapter.OnModifyListener;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.entity.StoreInfo.Commodity;
import com.mivaro.mobile.microshop.entity.StoreInfo.Label;
import com.mivaro.mobile.microshop.manager.CommodityRepository;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.EmptyView;
import com.mivaro.mobile.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分销市场
 * 
 */
public class DisMarketProductActivity extends BaseStoreActivity implements OnModifyListener {

	/**
	 * 下拉列表
	 */
	PullToRefreshListView pullToRefreshList;
	/**
	 * 商品列表适配器
	 */
	private CommodityAdapter adapter;

	/**
	 * One placeholder serves both the no-commodities and the no-network states; showCommodities
	 * hides it once the list has items.
	 */
	private EmptyView emptyView;

	/**
	 * Assigned only in onViewsReady from the label extra, which also hands it to the adapter.
	 */
	private StoreInfo.Label label;

	/**
	 * Set by the adapter's onModified callback and returned to the caller as the modif extra.
	 */
	private boolean modified;

	/**
	 * 商品集合
	 */
	List<Commodity> commodities = new ArrayList<StoreInfo.Commodity>();

	/**
	 * 每次请求返回的第一个商品的序号，初始为0
	 */
	int currentOffset = 0;

	/**
	 * Number of items sent with each request, and also the step by which currentOffset moves.
	 */
	private final int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dis_market);
	}

	@Override
	protected void findViews() {
		super.findViews();
		setTitle2((CharSequence) "分销市场");
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.dismarket_list);
		pullToRefreshList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表首项为下拉头部，故位置减一
				StoreInfo.Commodity commodity = commodities.get(position - 1);
				LogUtils.debug("json", "code= " + commodity.partNumber);
				// The product page URL is built from the commodity's merchant and partNumber under
				// AppContext.BASE_URL.
				String url = AppContext.BASE_URL
						+ "product/" + commodity.merchant + "/"
						+ commodity.partNumber + ".html";
				startActivity(UnifyWebViewActivity.newUrlOnlyIntent(url));
				overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
			}
		});
		emptyView = (EmptyView) findViewById(R.id.no_data_image);
		// Pull-up loading stays off until a full page has arrived.
		pullToRefreshList.setMode(Mode.DISABLED);
		pullToRefreshList.setOnRefreshListener(new LoadMoreListener(this));

		// label has no value yet at this point; onViewsReady passes it in later through setLabel.
		adapter = new CommodityAdapter(this, commodities, label, 1, imageLoader, this);
		pullToRefreshList.setAdapter(adapter);

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply ends the progress indicator first.
			hideProgress();
			switch (msg.what) {
			// When a request fails and the list is empty, the empty view is shown; when items are
			// already shown, a toast appears and the items stay visible.
			case 789:
				pullToRefreshList.onRefreshComplete();
				if (commodities.size() == 0) {
					showNoCommodities();
				} else {
					showToast((CharSequence) "店主，服务器繁忙~");
				}
				break;
			case 879:
				// Code 879 carries the page as a List of Commodity in msg.obj.
				List<Commodity> data = (List<Commodity>) msg.obj;
				showCommodities(data);
				break;
			case 880:
				pullToRefreshList.onRefreshComplete();
				if (commodities.size() == 0) {
					showNoCommodities();
				} else {
					// Code 880 carries a Bundle, and its error_msg is shown only when items are
					// already listed.
					String errorMsg = ((Bundle) msg.obj)
							.getString("error_msg");
					showToast((CharSequence) errorMsg);
				}
				break;
			}
		}
	};

	private void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
		Bundle bundle = getIntent().getExtras();
		label = (Label) bundle.getSerializable("label");
		adapter.setLabel(label);
		// When offline, no request is made and the network placeholder is shown.
		if (!NetworkHelper.isNetworkAvailable(DisMarketProductActivity.this)) {
			showNetworkError();
			pullToRefreshList.onRefreshComplete();
		} else {
			showProgress("");
			CommodityRepository.getInstance().setHandler(handler);
			// The first request asks for offset 0 and a page size of 10, both sent as strings.
			CommodityRepository.getInstance().requestCommodities(new StringBuilder(currentOffset + "").toString(),
					pageSize + "");
		}

	}

	private void finishWithResult() {
		Intent intent = new Intent();
		// The result code is always RESULT_OK; the caller learns from modif whether anything was
		// changed.
		intent.putExtra("modif", modified);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * 显示商品
	 * 
	 * @param data 本次返回的商品
	 */
	private void showCommodities(List<StoreInfo.Commodity> data) {
		pullToRefreshList.onRefreshComplete();
		// Only the first page replaces the list; later pages are appended.
		if (currentOffset == 0) {
			commodities.clear();
		}
		commodities.addAll(data);
		adapter.notifyDataSetChanged();
		// A page of 10 items turns on pull-from-end loading for the next page, while a page of 4
		// is taken as the last and turns it off.
		if (data.size() >= pageSize) {
			pullToRefreshList.setMode(Mode.PULL_FROM_END);
		} else {
			pullToRefreshList.setMode(Mode.DISABLED);
		}
		// The offset steps by pageSize, not by data.size(), so after the first page it moves from
		// 0 to 10 in either case.
		currentOffset += pageSize;
		if (commodities.size() == 0) {
			showNoCommodities();
		} else {
			hideEmptyView();
		}
	}

	/**
	 * The empty-list placeholder has its own image and text, and its description is left blank.
	 */
	final void showNoCommodities() {
		emptyView.setEmptyImage(R.drawable.img_no_message);
		emptyView.setEmptyText("店主，暂无商品数据…");
		emptyView.setEmptyDesc("");
		emptyView.setVisibility(View.VISIBLE);
	}

	private void showNetworkError() {
		emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
		emptyView.setEmptyText("店主，请检查网络设置哦~");
		emptyView.setEmptyDesc("");
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void initManagers() {
		finishWithResult();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyHandled = false;
		// The back key is consumed here, so the activity finishes through finishWithResult and
		// never through the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			keyHandled = true;
		} else {
			keyHandled = super.onKeyDown(keyCode, event);
		}
		return keyHandled;
	}

	@Override
	public void onModified() {
		modified = true;
	}

}
