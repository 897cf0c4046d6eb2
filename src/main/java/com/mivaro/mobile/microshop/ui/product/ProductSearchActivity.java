/*
 * Runs an in-store product search screen: it asks for hot keys on start, shows suggestion words
 * when they arrive, and lists matching commodities page by page. Replies from searchRequester and
 * the hot-key requester all come back through handler22, which switches the list between the
 * suggestion adapter and the product adapter according to associateMode. Each fresh search sets
 * newSearch and resets pageNumber, so the first batch replaces the list and later batches append
 * to it. Tapping a product opens it in a web view, and leaving with Back returns whether
 * markModified was called.
 */
package com.mivaro.mobile.microshop.ui.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.ui.UnifyWebViewActivity;
import com.mivaro.mobile.im.clerk.util.CommodityEncoder;
import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase.Mode;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshListView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.AssociateWordAdapter;
import com.mivaro.mobile.microshop.adapter.ProductListAdapter2;
import com.mivaro.mobile.microshop.adapter.ProductModifyListener;
import com.mivaro.mobile.microshop.request.search.HotKeyRequester;
import com.mivaro.mobile.microshop.request.search.ProductSearchRequester;
import com.mivaro.mobile.microshop.entity.AssociateWord;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.entity.StoreInfo.Commodity;
import com.mivaro.mobile.microshop.entity.ShoppingList;
import com.mivaro.mobile.microshop.entity.StoreInfo.Label;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.ProductSearchListHeadView;
import com.mivaro.mobile.util.CollectionUtil;
import com.mivaro.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity passes itself to the product adapter as its modify listener, and share results that
 * arrive through onNewIntent end in onResponse.
 */
public class ProductSearchActivity extends BaseStoreActivity implements
		ProductModifyListener, com.sina.weibo.sdk.api.share.IWeiboHandler.Response {

	AssociateWordAdapter associateAdapter;

	ProductListAdapter2 productAdapter;
	ProductSearchRequester searchRequester;
	SearchViewHolder searchViewHolder;
	PullToRefreshListView listView;
	private InputMethodManager inputMethodManager;
	String storeId;
	private StoreInfo.Label label;

	String keyword;

	List<AssociateWord> associateWords = new ArrayList<AssociateWord>();
	List<Commodity> commodities = new ArrayList<Commodity>();

	/**
	 * True while the list shows suggestion words; item clicks and handler22 use it to decide what
	 * a list position refers to.
	 */
	boolean associateMode = true;

	String categoryId = "0";
	/**
	 * Zero-based page index sent with each search; handler22 advances it only after a full page of
	 * 10 arrives.
	 */
	int pageNumber = 0;
	/**
	 * Set before each fresh request so that handler22 replaces, rather than appends to, the
	 * current results.
	 */
	boolean newSearch = false;
	ProductSearchListHeadView headView;
	private boolean modified;
	private LinearLayout hotKeyContainer;
	private int hotKeyIndex;
	String[] hotKeys;
	LinearLayout hotKeyOuter;
	boolean fromHotKey=false;


	/**
	 * Filter values copied from the head view before each hot-key or suggestion search and sent as
	 * sort key, value and order; "-1" and "" are the values held before any copy.
	 */
	public String sortKey = "-1";
	String sortValue="";
	public String sortOrder = "-1";



	private void initListView() {

		headView = (ProductSearchListHeadView) findViewById(R.id.list_table1);
		headView.setVisibility(View.GONE);
		listView = (PullToRefreshListView) findViewById(R.id.search_product_list);
		// Paging stays off until a full page of results turns it on.
		listView.setScrollingWhileRefreshingEnabled(false);
		listView.setMode(Mode.DISABLED);
		listView.setOnRefreshListener(new ProductSearchRefreshListener(this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are offset by one, so position 1 maps to index 0 of the backing list.
				if (associateMode) {
					if (!CollectionUtil.isEmpty(associateWords) && associateWords.size() >= position) {
						associateMode = false;
						fromHotKey=true;
						newSearch = true;
						hideKeyboard();
						showProgress("");
						keyword = associateWords.get(position-1).getKeyword();
						searchViewHolder.searchInput.setText(keyword);
						searchViewHolder.searchInput.setSelection(searchViewHolder.searchInput.getText().length());
						// A suggestion click starts a new search: category "0", first page, and
						// the head view's current filters.
						categoryId = "0";
						pageNumber = 0;
						sortKey = headView.suningServiceFilter;
						sortValue = headView.promotionFilter;
						sortOrder = headView.stockFilter;
						searchRequester.search(keyword, storeId,
								String.valueOf(pageNumber), categoryId, sortKey, sortValue,
								sortOrder);
						// Suggestions are cleared right after the request, so the suggestion
						// adapter stays empty until handler22 installs the product adapter.
						associateWords.clear();
						associateAdapter.notifyDataSetChanged();
					}
				} else {
					if (!CollectionUtil.isEmpty(commodities) && commodities.size() >= position) {
						Commodity c = commodities.get(position - 1);
						Logger.log("json", "code= " + c.partNumber);
						String encode = CommodityEncoder.encode(c);
						startActivity(UnifyWebViewActivity.newObjectIntent(c, encode,true));
						overridePendingTransition(R.anim.silde_in_right, R.anim.slide_out_left);
						// The click record joins the three account codes, the merchant and the
						// part number with hyphens and adds a fixed suffix.
						recordClick(AccountManager.entryCode + "-" + AccountManager.sourceCode + "-" + AccountManager.positionCode + "-"+c.merchant+"-"+c.partNumber+"-act006");
					}
				}
			}

		});

	}

	/**
	 * Re-runs the current keyword with the given category and sort values, always from page 0, and
	 * does nothing while keyword is empty.
	 */
	public void searchProducts(int categoryId, String sortKey, String sortValue,
			String sortOrder) {
		if (!TextUtils.isEmpty(keyword)) {
			searchViewHolder.emptyView.setVisibility(View.GONE);
			associateMode = false;

			newSearch = true;
			hideKeyboard();
			showProgress("");
			pageNumber = 0;
			searchRequester.search(keyword, storeId, String.valueOf(pageNumber),
					String.valueOf(categoryId), sortKey, sortValue, sortOrder);
		}
	}
	/**
	 * Every message first calls listView.onRefreshComplete() and hides the empty view. Codes: 843 associated
	 * words, 845 results, 846 failure, 921 hot keys.
	 */
	Handler handler22 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			listView.onRefreshComplete();
			searchViewHolder.emptyView.setVisibility(View.GONE);
			switch (msg.what) {
			case 843: // 联想词
				ArrayList<AssociateWord> words = (ArrayList<AssociateWord>) msg.obj;
				// An empty suggestion list is ignored, which leaves the current list on screen.
				if (!CollectionUtil.isEmpty(words)) {
					listView.setMode(Mode.DISABLED);
					associateMode = true;
					pageNumber = 0;

					associateWords.clear();
					associateWords.addAll(words);
					listView.setAdapter(associateAdapter);
					headView.setVisibility(View.GONE);
					hotKeyOuter.setVisibility(View.GONE);
				}
				break;
			case 845: // 搜索结果
				hideKeyboard();
				hideProgress();
				ArrayList<Commodity> items = (ArrayList<Commodity>) msg.obj;
				// Exactly 10 items counts as a full page. For example, 10 items on page 0 leave
				// pageNumber at 1 with pull-to-load on, while 7 items turn paging off.
				if (items.size() == 10) {
					pageNumber++;
					listView.setMode(Mode.PULL_FROM_END);
				} else {
					listView.setMode(Mode.DISABLED);
				}
				if (!CollectionUtil.isEmpty(items)) {

					// The first batch of a new search replaces earlier results and shows the
					// filter header; later pages only append.
					if (newSearch) {

						newSearch = false;
						commodities.clear();
						commodities.addAll(items);
						headView.setVisibility(View.VISIBLE);
						listView.setAdapter(productAdapter);
					} else {
						commodities.addAll(items);
					}
					productAdapter.notifyDataSetChanged();
				} else {
					// An empty batch ends paging. For a new search it also clears old results, so
					// the no-result view appears only when nothing is listed.
					listView.setMode(Mode.DISABLED);
					if (newSearch) {
						commodities.clear();
						commodities.addAll(items);
						listView.setAdapter(productAdapter);
						productAdapter.notifyDataSetChanged();
					}
					if (commodities.isEmpty()) {
						showNoResult();
					}
				}

				break;
			case 846: // 搜索失败
				hideProgress();
				// After a failed new search the product adapter is still installed, so suggestion
				// words do not stay on screen.
				if (newSearch)
					listView.setAdapter(productAdapter);

				if (commodities.isEmpty()) {
					showNoResult();
					headView.setVisibility(View.GONE);
				}
				hideKeyboard();
				break;
			case 921: // 热词
				showHotKeys((String) msg.obj);
				break;
			}
		}
	};

	void showNoResult() {
		searchViewHolder.emptyView.setEmptyImage(R.drawable.search_nothing_pic);
		searchViewHolder.emptyView.setEmptyText("非常抱歉");
		searchViewHolder.emptyView.setEmptyDesc("没有找到相关商品  去试试其他关键词");
		searchViewHolder.emptyView.setVisibility(View.VISIBLE);
	}

	void showNetworkError() {
		searchViewHolder.emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
		searchViewHolder.emptyView.setEmptyText(getResources().getString(
				R.string.please_check_your_network));
		searchViewHolder.emptyView.setEmptyDesc("");
		searchViewHolder.emptyView.setVisibility(View.VISIBLE);
	}

	void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(searchViewHolder.searchInput
				.getApplicationWindowToken(), 0);
	}
	/**
	 * Puts the markModified flag under "modif" so the caller can tell whether products changed,
	 * then finishes with a slide-out.
	 */
	void exitWithResult() {

		Intent result = new Intent();

		result.putExtra("modif", modified);
		setResult(RESULT_OK, result);
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}
	@Override
	protected void findViews() {
		super.findViews();
		initListView();

		searchViewHolder = new SearchViewHolder(this);
		searchViewHolder.initViews();
		searchViewHolder.initListeners();
		// The hot-key views are looked up here; showHotKeys fills them once handler22 receives the
		// hot keys.
		hotKeyOuter=(LinearLayout) findViewById(R.id.hotkey_out_ll);
		hotKeyContainer = (LinearLayout) findViewById(R.id.hotkey_ll);

	}

	private float measureText2(TextView view, String text) {
		return  view.getPaint().measureText(text) ;
	}

	@Override
	protected void onViewsReady() {
		storeId = AccountManager.getAccount().getStoreId();
		label = (Label) getIntent().getSerializableExtra("Label");

		searchRequester = new ProductSearchRequester(handler22);
		associateAdapter = new AssociateWordAdapter(this, associateWords);

		productAdapter = new ProductListAdapter2(ProductSearchActivity.this, commodities, label,
				2, imageLoader, this,true);

		listView.setAdapter(productAdapter);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		requestHotKeys();
	}

	/**
	 * Splits the comma-separated keys and lays them out in rows that wrap at the usable width;
	 * empty entries are skipped.
	 */
	private void showHotKeys(String content) {
		int index = 0;
		if (!TextUtils.isEmpty(content)) {
			hotKeys = content.split(",");
			if (hotKeys != null && hotKeys.length > 0) {
				hotKeyOuter.setVisibility(View.VISIBLE);
				searchViewHolder.emptyView.setVisibility(View.GONE);

				hotKeyContainer.removeAllViews();

				// The usable width is the screen width less 20 dp, and each key takes its text
				// width plus 40 dp.
				float totalWidth = DensityUtil2.getScreenWidth(this)
						- DensityUtil2.dip2px(this, 20);
				int length = hotKeys.length;

				// 按行排列热词，一行放不下时换到下一行
				for (; index < length; index++) {
					LinearLayout sub = new LinearLayout(this);
					float linewidths = 0;
					while (index < length) {
						if (TextUtils.isEmpty(hotKeys[index])) {
							index++;
							continue;
						}
						View tView = LayoutInflater.from(this).inflate(
								R.layout.hot_key_item_view, null);
						((TextView) tView.findViewById(R.id.hot_key_tv))
								.setText(hotKeys[index]);
						tView.setTag(index);

						float width = measureText2(((TextView) tView
								.findViewById(R.id.hot_key_tv))
								, hotKeys[index])
								+ DensityUtil2.dip2px(this, 40);

						// 本行已有热词且放不下时，留到下一行
						if (!(width + linewidths < totalWidth) && sub.getChildCount() > 0) {
							index--;
							break;
						}
						sub.addView(tView);
						index++;
						linewidths = width + linewidths;
					}
					hotKeyContainer.addView(sub);
				}
				// Clicks are bound after layout because each view's tag, its index into hotKeys,
				// is set during layout.
				bindHotKeyClicks();
			}
		}
	}

	/**
	 * Each view uses the tag set when it was laid out as its index into hotKeys.
	 */
	private void bindHotKeyClicks() {
		int count = hotKeyContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout sub = (LinearLayout) hotKeyContainer.getChildAt(i);
			int subC = sub.getChildCount();
			for (int j = 0; j < subC; j++) {
				final int index = (Integer) sub.getChildAt(j).getTag();
				sub.getChildAt(j).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When offline, the full error screen shows only if there is nothing to
						// display (no hot keys and no products); otherwise a toast appears.
						if (!NetworkUtil.isNetworkAvailable(ProductSearchActivity.this)) {
							if ((hotKeys == null || hotKeys.length == 0)
									&& commodities.size() == 0) {
								showNetworkError();
							} else {
								ProductSearchActivity.this.showToastRes(R.string.please_check_your_network);
							}
						} else {
							// This entry code becomes part of later click records.
							AccountManager.entryCode = "SS_002";//入口编码
							associateMode = false;
							fromHotKey=true;
							newSearch = true;
							hideKeyboard();
							showProgress("");
							keyword = hotKeys[index];
							searchViewHolder.searchInput.setText(keyword);
							searchViewHolder.searchInput
									.setSelection(searchViewHolder.searchInput.getText()
											.length());

							categoryId = "0";
							pageNumber = 0;
							sortKey = headView.suningServiceFilter;
							sortValue = headView.promotionFilter;
							sortOrder = headView.stockFilter;
							// 关键字 商铺id 第几页 类别id
							searchRequester.search(keyword, storeId,
									String.valueOf(pageNumber), categoryId,
									sortKey, sortValue, sortOrder);
							associateWords.clear();
							associateAdapter.notifyDataSetChanged();
							// The hot-key panel is hidden once a search starts.
							hotKeyOuter.setVisibility(View.GONE);
						}
					}
				});
				hotKeyIndex++;
			}
		}
	}

	private void requestHotKeys() {
		// Asks for 10 hot keys; the reply reaches handler22 as code 921.
		HotKeyRequester hotKeyRequester = new HotKeyRequester(handler22);
		hotKeyRequester.requestHotKeys("10");
	}

	@Override
	public void markModified() {
		modified = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_product);
		setTitle2("商品搜索");
		// The source and position codes are reset for this screen, and recordClick later joins
		// them into click records.
		AccountManager.sourceCode = "&";
		AccountManager.positionCode = "&";

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Authorization results go to the share helper's auth handler, but only when a helper and
		// handler exist.
		if(productAdapter.getShareHelper()!=null&&productAdapter.getShareHelper().getAuthHandler()!=null)
			productAdapter.getShareHelper().getAuthHandler().authorizeCallBack(requestCode, resultCode, data);
	}

	/**
	 * The search for a shopping list: the list stands as the label of its id and name.
	 */
	public static Intent createIntent(Context context, String cityId, ShoppingList shoppingList) {
		return createIntent(context, cityId, new Label(String.valueOf(shoppingList.id), shoppingList.name, shoppingList.total, ""));
	}

	public static Intent createIntent(Context context, String cityId, Label label) {
		Intent intent = new Intent();
		intent.setClass(context, ProductSearchActivity.class);
		intent.putExtra("CityId", cityId);
		intent.putExtra("Label", label);
		return intent;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A share response comes back as a new intent and is passed to the Weibo share API
		// together with this activity as its response handler.
		if(productAdapter.getShareHelper()!=null)
			productAdapter.getShareHelper().getShareApi().handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResponse) {
		if (baseResponse != null) {
			// Codes 0, 1 and 2 toast success, cancel and failure; any other code shows nothing.
			switch (baseResponse.errCode) {
			case 0: // 分享成功
				Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
				break;
			case 1: // 分享取消
				Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
				break;
			case 2: // 分享失败
				Toast.makeText(this,
						getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResponse.errMsg,
						Toast.LENGTH_LONG).show();
				break;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back sets the result and finishes, and the key event is still passed on to the
		// superclass.
		case KeyEvent.KEYCODE_BACK:
			exitWithResult();
			break;

		}
		return super.onKeyDown(keyCode, event); 
	}

}
