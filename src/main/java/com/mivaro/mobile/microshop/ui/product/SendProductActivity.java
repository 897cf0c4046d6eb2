/*
 * Lets the user pick a store commodity to send: it loads store info, lists the first label's
 * commodities with paging, and returns the chosen commodity to the caller. Requests go through the
 * shared BrandRequestManager with handler23 as its handler. Store info (828) leads to showStore,
 * which loads the first label, and each commodity batch (869) is merged into the matching label of
 * store. Tapping an item opens it in a web view for a result, and on RESULT_OK the remembered
 * selectedCommodity is returned. The bottom bar opens a label picker for switching labels.
 */
package com.mivaro.mobile.microshop.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.im.clerk.util.CommodityEncoder;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase.Mode;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshListView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.CommodityListAdapter;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.entity.StoreInfo.Commodity;
import com.mivaro.mobile.microshop.entity.StoreInfo.Label;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.EmptyView;
import com.mivaro.mobile.microshop.view.LabelSelectPopup;
import com.mivaro.mobile.util.CollectionUtil;
import com.mivaro.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 发送商品
 * 
 */
public class SendProductActivity extends BaseStoreActivity implements View.OnClickListener {
	static final String TAG = SendProductActivity.class.getSimpleName();

	CommodityListAdapter adapter;
	PullToRefreshListView listView;

	StoreInfo store;

	private EmptyView emptyView;

	private List<Commodity> commodities = new ArrayList<StoreInfo.Commodity>();

	StoreInfo.Label label;

	/**
	 * Number of commodities asked for in each label request.
	 */
	private final int pageSize = 10;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the commodity view apart
	 * from the label choice by these codes.
	 */
	private final int requestCommodity = 1;
	private final int requestLabel = 2;

	/**
	 * Remembered when a commodity is opened so that onActivityResult can return it.
	 */
	private Commodity selectedCommodity;

	private RelativeLayout bottomBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_product);
		setBackIconResource(R.drawable.common_nav_btn_delete);
		setTitle2("发送商品");
	}

	@Override
	protected void findViews() {
		super.findViews();

		hideMenu();

		listView = (PullToRefreshListView) findViewById(R.id.activity_product_listview);

		adapter = new CommodityListAdapter(this, commodities, label, imageLoader, 0);
		listView.setAdapter(adapter);
		listView.setMode(Mode.DISABLED);
		listView.setOnRefreshListener(new SendProductRefreshListener(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is offset by one; the code reads the adapter's current list, which
				// appendCommodities points at the label's list.
				Commodity commodity = adapter.getCommodities().get(position - 1);
				openCommodity(commodity);
			}

		});

		emptyView = (EmptyView) findViewById(R.id.no_data_image);
		bottomBar = (RelativeLayout) findViewById(R.id.btn_bottom);
		bottomBar.setVisibility(View.GONE);
		bottomBar.setOnClickListener(SendProductActivity.this);

	}

	void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				closeWithAnimation();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}



	private void closeWithAnimation() {
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
	}

	/**
	 * Adds the batch to the store label with the same id and points the adapter at that label's
	 * growing list, so pages build up per label. If no label matches, the adapter is left
	 * unchanged.
	 */
	private void appendCommodities(StoreInfo.Label l, List<StoreInfo.Commodity> commodities) {
		for (StoreInfo.Label l2 : store.getLabels()) {
			if (l2.id.equals(l.id)) {
				l2.commodites.addAll(commodities);
				adapter.setCommodities(l2.commodites);
				adapter.notifyDataSetChanged();

				break;
			}
		}

		// A batch of 10 or more means more may follow, so pull-from-end is turned on; fewer items
		// stop paging.
		if (commodities.size() >= 10) {
			listView.setMode(Mode.PULL_FROM_END);
		} else {
			listView.setMode(Mode.DISABLED);
		}

		if (adapter.getCount() == 0) {
			showToast("老板，该分类暂无商品哦~");
		}
	}

	/**
	 * Every message hides the empty view, calls listView.onRefreshComplete() and dismisses the loading dialog
	 * before the code is checked.
	 */
	Handler handler23 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideEmptyView();
			listView.onRefreshComplete();
			hideProgress();
			switch (msg.what) {
				case 869: { // 分类商品加载成功
					StoreInfo.Label l = (StoreInfo.Label) msg.obj;
					List<StoreInfo.Commodity> commodities = l.commodites;

					appendCommodities(l, commodities);
					break;
				}
				case 870: { // 分类商品加载失败
					Bundle bundle = (Bundle) msg.obj;
					String errorMsg = bundle.getString("errorMsg");

					String labelId = bundle.getString("labelId");
					showToast(errorMsg);
					break;
				}
				case 828: { // 店铺信息查询成功
					// Store info arrives first; showStore then requests the first label's
					// commodities.
					store = (StoreInfo) msg.obj;

					showStore(store);
					break;
				}
				case 802: { // 查询失败
					Bundle b = (Bundle) msg.obj;
					String errorMsg = b.getString("errorMsg");
					showToast(errorMsg);
					break;
				}
				case 258: // 网络异常
					// A network error shows the retry screen only before the store has loaded;
					// after that a toast keeps the list visible.
					if (store == null) {
						showRetryError();
					} else {
						showToast("老板，情况有点复杂，请稍后再试…");
					}
					break;
			}
		}
	};

	/**
	 * Shows the label-picker bar and loads the first label without appending; a store with no
	 * labels only shows the bar.
	 */
	private void showStore(StoreInfo store) {
		if (store != null) {
			bottomBar.setVisibility(View.VISIBLE);
			if (!CollectionUtil.isEmpty(this.store.labels)) {
				loadLabelCommodities(this.store.labels.get(0), false);
			}
		}
	}

	void showRetryError() {
		emptyView.setEmptyImage(R.drawable.img_no_message);
		emptyView.setEmptyText("老板，情况有点复杂，请稍后再试…");
		emptyView.setEmptyDesc("");
		emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initManagers() {
		closeWithAnimation();
	}

	private void showNetworkError() {
		emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
		emptyView.setEmptyText(getString(R.string.please_check_your_network));
		emptyView.setEmptyDesc("");
		emptyView.setVisibility(View.VISIBLE);
	}

	public void openCommodity(Commodity commodity) {
		selectedCommodity = commodity;
		Logger.log("json", "code= " + commodity.partNumber);
		String v = CommodityEncoder.encode(commodity);
		Intent intent = UnifyWebViewActivity.newUrlIntent(v, "IM");
		startActivityForResult(intent, requestCommodity);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == requestCommodity) {
				selectCommodity(this.selectedCommodity);
			} else if (requestCode == requestLabel) {
				// A result with "exit" set to true closes this screen at once.
				if (data.getBooleanExtra("exit", false)) {
					finish();
					return;
				}
				// On a label switch the shown list is cleared and paging stops, and the chosen
				// label's cache is emptied so the request offset starts again at "0".
				adapter.setCommodities(new ArrayList<StoreInfo.Commodity>());
				adapter.notifyDataSetChanged();
				listView.setMode(Mode.DISABLED);
				listView.onRefreshComplete();
				int p = data.getIntExtra("position", 0);
				Label label = store.labels.get(p);
				label.commodites.clear();
				loadLabelCommodities(label,false);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The offset is the count of commodities the label already holds, not a page number: with 20
	 * loaded, it asks for 10 items starting at "20". When append is true the progress dialog is
	 * skipped, as for pull-to-load. When offline, an empty label gets the error screen and a
	 * non-empty one gets a toast.
	 */
	public void loadLabelCommodities(StoreInfo.Label label,boolean append) {
		this.label = label;
		setTitle2(label.name);
		if (!NetworkUtil.isNetworkAvailable(this)) {
			if (label.commodites.size() == 0) {
				showNetworkError();
			} else {
				showToastRes(R.string.please_check_your_network);
			}
		} else {
			if(!append)
				showProgress("");
			String curPage = label.commodites.size() + "";
			// The manager is shared, so handler23 is set again before each request.
			BrandRequestManager.getInstance().setHandler(handler23);
			BrandRequestManager.getInstance().requestLabelCommodities(label.id, curPage, pageSize + "");
		}
	}

	/**
	 * Returns the commodity under "selectCommodity" with RESULT_OK and closes with the slide-out.
	 */
	public void selectCommodity(Commodity selectCommodity) {
		Intent data = new Intent();
		data.putExtra("selectCommodity", selectCommodity);
		setResult(RESULT_OK, data);
		closeWithAnimation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_bottom:
				// Taps while offline are ignored. The popup receives the store and the current
				// label and reports back through handler23.
				if (NetworkUtil.isNetworkAvailable(this)) {
					LabelSelectPopup popup = new LabelSelectPopup(
							this, store, null, 0,
							2,label);
					popup.setHandler(handler23);
					popup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
		// When the screen starts offline, the error screen shows and no request is sent.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showNetworkError();
		} else {
			showProgress("");
			BrandRequestManager.getInstance().setHandler(handler23);
			BrandRequestManager.getInstance().requestStoreInfo();
		}
	}

	@Override
	protected void onTitleClick() {
	}
}
