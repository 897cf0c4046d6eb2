/*
 * Shows a store's products in two tabs, "recommended" (mode 1) and "hot" (mode 2), each with a row
 * of category labels above a ViewPager holding one ProductListFragment per label. Picking a tab in
 * the radio group or swiping to a page asks ProductRequestManager for goods, with this activity's
 * handler registered to get the reply. The handler fills a tab's label list from that tab's first
 * reply and builds its fragments; later replies and failures go to the fragment whose label id
 * matches. mode tracks the visible tab, while each tab's labels and fragments are filled once and
 * kept; isModified goes back to the caller as the "modif" extra on finish.
 */
package com.mivaro.mobile.microshop.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.ProductPagerAdapter;
import com.mivaro.mobile.microshop.request.ProductRequestManager;
import com.mivaro.mobile.microshop.manager.StoreManager;
import com.mivaro.mobile.microshop.entity.CategoryLabel;
import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.ColumnHorizontalScrollView;
import com.mivaro.mobile.microshop.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class RecomHotProductActivity extends BaseStoreActivity implements View.OnClickListener {
	/**
	 * Static, so it outlives the instance; onCreate resets it, onActivityResult sets it from the
	 * search screen's "modif" extra, and finishWithResult returns it.
	 */
	public static boolean isModified = false;
	ViewPager recomPager;
	ViewPager hotPager;
	private ProductPagerAdapter recomAdapter;
	private ProductPagerAdapter hotAdapter;
	/**
	 * Index of the selected label per tab, written by selectLabel and read by selectTab to check
	 * whether the shown page still needs loading.
	 */
	private int recomLabelIndex;
	private int hotLabelIndex;
	/**
	 * Read from the "label" intent extra in findViews; passed to every fragment and to the search
	 * screen.
	 */
	private StoreInfo.Label label;
	/** The clerk's store, handed to the goods pages. */
	StoreInfo storeInfo = AccountManager.getStoreInfo();
	private RadioGroup topRadioGroup;
	private EmptyView emptyView;
	ColumnHorizontalScrollView recomScrollView;
	ColumnHorizontalScrollView hotScrollView;
	LinearLayout recomColumnContent;
	LinearLayout hotColumnContent;
	private int screenWidth = 0;

	//1推荐 2热销
	int mode = 1;
	/**
	 * This class never changes these two, so each request sends page "0" with size "10" as
	 * strings.
	 */
	int pageNo = 0;
	int pageSize = 10;
	/**
	 * Index i of a fragment list pairs with index i of the same tab's label list; both stay empty
	 * until the tab's first reply with labels.
	 */
	ArrayList<Fragment> recomFragments = new ArrayList<Fragment>();
	ArrayList<Fragment> hotFragments = new ArrayList<Fragment>();
	List<CategoryLabel> recomLabels = new ArrayList<CategoryLabel>();
	List<CategoryLabel> hotLabels = new ArrayList<CategoryLabel>();

	/**
	 * Both messages clear the progress and empty views first; the reply Bundle carries
	 * "recordedId" and the tab as a "mode" string, parsed to an int.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideProgress();
			hideEmptyView();
			switch (msg.what) {
			case 875: // products loaded
				Bundle msgData = (Bundle) msg.obj;
				StoreInfo.RecomProduct rp = (StoreInfo.RecomProduct) msgData.getSerializable("recomProduct");
				String recordedId = msgData.getString("recordedId");
				int modecode = Integer.parseInt(msgData.getString("mode"));
				List<CategoryLabel> labels;
				if (modecode == 1) {
					labels = recomLabels;
				} else {
					labels = hotLabels;
				}
				// 查看标签
				if (labels.size() == 0) {
					if (rp.labels != null && rp.labels.size() > 0) {
						labels.addAll(rp.labels);
					} else {
						recomScrollView.setVisibility(View.GONE);
						hotScrollView.setVisibility(View.GONE);
						recomPager.setVisibility(View.GONE);
						hotPager.setVisibility(View.GONE);
						showNoProducts();
						return;
					}
					// 切换显示标签
					if (mode == modecode) {
						if (modecode == 1) {
							renderLabels(modecode, 0, recomColumnContent);
						} else if (modecode == 2) {
							renderLabels(modecode, 0, hotColumnContent);
						}
					}
				}
				updateProducts(modecode, recordedId, rp.goods);
				break;
			case 876: // loading products failed
				Bundle failedData = (Bundle) msg.obj;
				String failedCategoryId = failedData.getString("recordedId");
				int failedMode = Integer.parseInt(failedData.getString("mode"));
				ArrayList<Fragment> fragments;
				if (failedMode == 1) {
					fragments = recomFragments;
				} else {
					fragments = hotFragments;
				}
				List<CategoryLabel> failedLabels;
				if (failedMode == 1) {
					failedLabels = recomLabels;
				} else {
					failedLabels = hotLabels;
				}

				// The failure goes to the fragment at the index whose label id matches; with no
				// match nothing happens.
				int failedSize = fragments.size();
				if (failedLabels != null && failedLabels.size() > 0) {
					for (int i = 0; i < failedSize; i++) {
						if (failedLabels.get(i).id.equals(failedCategoryId)) {
							((ProductListFragment) fragments.get(i)).onLoadFailed();
							break;
						}
					}
				} else if (failedLabels != null && failedLabels.size() == 0 && !NetworkUtil.isNetworkAvailable(RecomHotProductActivity.this)) {
					showNetworkError();
				} else if (failedLabels != null && failedLabels.size() == 0 && NetworkUtil.isNetworkAvailable(RecomHotProductActivity.this)) {
					recomScrollView.setVisibility(View.GONE);
					hotScrollView.setVisibility(View.GONE);
					recomPager.setVisibility(View.GONE);
					hotPager.setVisibility(View.GONE);
					showNoProducts();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Full-screen message asking the shopkeeper to check the network settings.
	 */
	final void showNetworkError() {
		emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
		emptyView.setEmptyText("店主，请检查网络设置哦~");
		emptyView.setEmptyDesc("");
		emptyView.setVisibility(View.VISIBLE);
	}

	final void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * Radio ids other than the two tabs leave mode as it was. Example: opening the hot tab for the
	 * first time finds hotLabels empty and calls requestProducts("", "0", "10", 2), whose reply
	 * brings the labels; once labels exist, a request is sent only if the selected page has no
	 * products.
	 */
	private void selectTab(int checkedId) {
		List<CategoryLabel> labels = null;
		int labelIndex = 0;
		ArrayList<Fragment> fragments = null;
		if (checkedId == R.id.tuijian_bt) {
			mode = 1;
		} else if (checkedId == R.id.rexiao_bt) {
			mode = 2;
		}
		//选中推荐标签
		if (mode == 1) {
			hotPager.setVisibility(View.GONE);
			hotScrollView.setVisibility(View.GONE);
			recomPager.setVisibility(View.VISIBLE);
			recomScrollView.setVisibility(View.VISIBLE);
			labels = recomLabels;
			labelIndex = recomLabelIndex;
			fragments = recomFragments;
		} else if (mode == 2) {
			recomPager.setVisibility(View.GONE);
			recomScrollView.setVisibility(View.GONE);
			hotScrollView.setVisibility(View.VISIBLE);
			hotPager.setVisibility(View.VISIBLE);
			labels = hotLabels;
			labelIndex = hotLabelIndex;
			fragments = hotFragments;
		}
		//判断标签是否有数据 有数据则显示标签否则隐藏标签
		if (labels.size()>0) {
			if (mode == 1) {
				recomScrollView.setVisibility(View.VISIBLE);
			}else if(mode == 2){
				hotScrollView.setVisibility(View.VISIBLE);
			}
		}else{
			recomScrollView.setVisibility(View.GONE);
			hotScrollView.setVisibility(View.GONE);
		}
		//判断无数据则获取数据
		if (labels.size()==0) {
			// With no labels, checkNetwork shows the full-screen error instead of a toast.
			if(checkNetwork(labels)){
				showProgress("");
				ProductRequestManager.getInstance().setHandler(handler);
				ProductRequestManager.getInstance().requestProducts("", new StringBuilder(String.valueOf(pageNo)).toString(), new StringBuilder(String.valueOf(pageSize)).toString(), mode);
			}		
		} else {
			//有数据 有标签 无fragment数据 则重新获取数据
			if (((ProductListFragment) fragments.get(labelIndex)).getProducts().size() == 0) {
				if(checkNetwork(labels)){
					showProgress("");
					ProductRequestManager.getInstance().setHandler(handler);
					ProductRequestManager.getInstance().requestProducts(labels.get(labelIndex).id, new StringBuilder(String.valueOf(pageNo)).toString(),
							new StringBuilder(String.valueOf(pageSize)).toString(), mode);
				}
			}
		}

	}

	/**
	 * Rebuilds the row from scratch, one product_lable view per label, marking selectIndex as
	 * selected with its underline visible. Tapping a label moves the pager to the same child
	 * index, so the row order must match the fragment order.
	 */
	private void renderLabels(final int tabMode, int selectIndex, final LinearLayout layout) {
		List<CategoryLabel> labels;
		if (tabMode == 1) {
			labels = recomLabels;
		} else {
			labels = hotLabels;
		}
		layout.removeAllViews();
		if (labels == null || labels.size() <= 0) {
			return;
		}
		int count = labels.size();
		if (tabMode == 1) {
			recomScrollView.setup(this, screenWidth, layout, null, null);
		} else {
			hotScrollView.setup(this, screenWidth, layout, null, null);
		}
		View view;
		for (int i = 0; i < count; i++) {
			view = LayoutInflater.from(this).inflate(R.layout.product_lable, null);
			((TextView) view.findViewById(R.id.lable_tv)).setText(labels.get(i).name);
			if (selectIndex == i) {
				view.setSelected(true);
				view.findViewById(R.id.lable_line).setVisibility(View.VISIBLE);
			} else {
				view.setSelected(false);
				view.findViewById(R.id.lable_line).setVisibility(View.INVISIBLE);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This i shadows the outer loop's; the tapped label's position is found by
					// comparing each child with v.
					for (int i = 0; i < layout.getChildCount(); i++) {
						View tab = layout.getChildAt(i);
						if (tab != v) {
							tab.setSelected(false);
							tab.findViewById(R.id.lable_line).setVisibility(View.INVISIBLE);
						} else {
							tab.setSelected(true);
							if (tabMode == 1) {
								recomPager.setCurrentItem(i);
							} else {
								hotPager.setCurrentItem(i);
							}
							tab.findViewById(R.id.lable_line).setVisibility(View.VISIBLE);
						}
					}
				}
			});
			layout.addView(view);
		}
		if (tabMode == 1) {
			recomScrollView.setVisibility(View.VISIBLE);
		} else {
			hotScrollView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Set on both pagers in updateProducts; it picks lists by mode, not by which pager fired. On a
	 * page change it highlights that label and, if the page has no products and the network is up,
	 * requests goods for that label's id.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			List<CategoryLabel> labels;
			ArrayList<Fragment> fragments;
			if (mode == 1) {
				labels = recomLabels;
			} else {
				labels = hotLabels;
			}
			if (mode == 1) {
				fragments = recomFragments;
			} else {
				fragments = hotFragments;
			}

			if (mode == 1) {
				selectLabel(position, recomColumnContent);
			} else if (mode == 2) {
				selectLabel(position, hotColumnContent);
			}

			if (((ProductListFragment) fragments.get(position)).getProducts().size() == 0&&checkNetwork(labels)) {
				showProgress("");
				ProductRequestManager.getInstance().setHandler(handler);
				ProductRequestManager.getInstance().requestProducts(labels.get(position).id, new StringBuilder(String.valueOf(pageNo)).toString(),
						new StringBuilder(String.valueOf(pageSize)).toString(), mode);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int pageIndex) {
		}
	};

	/**
	 * Records the index for the current tab, scrolls the row so the label's centre sits at the
	 * screen centre, then marks only that label selected. Example: left 600, width 100,
	 * screenWidth 720 gives newScrollX = 600 + 50 - 360 = 290.
	 */
	private void selectLabel(int index, LinearLayout layout) {
		if (mode == 1) {
			recomLabelIndex = index;
		} else if (mode == 2) {
			hotLabelIndex = index;
		}
		for (int i = 0; i < layout.getChildCount(); i++) {
			View checkView = layout.getChildAt(index);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			int newScrollX = left + width / 2 - screenWidth / 2;
			if (mode == 1) {
				recomScrollView.smoothScrollTo(newScrollX, 0);
			} else if (mode == 2) {
				hotScrollView.smoothScrollTo(newScrollX, 0);
			}
		}

		for (int i = 0; i < layout.getChildCount(); i++) {
			View tab = layout.getChildAt(i);
			if (i == index) {
				tab.setSelected(true);
				tab.findViewById(R.id.lable_line).setVisibility(View.VISIBLE);
			} else {
				tab.setSelected(false);
				tab.findViewById(R.id.lable_line).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The first reply for a tab (no fragments yet) builds one fragment per label; page 0 gets the
	 * reply's goods and the rest get empty lists, so onPageSelected loads them when shown. Later
	 * replies go to the fragment whose label id equals recordedId and are dropped if none matches.
	 */
	private void updateProducts(int tabMode, String recordedId, List<StoreInfo.Commodity> goods) {
		ViewPager pager;
		ArrayList<Fragment> fragments;
		ProductPagerAdapter adapter;
		List<CategoryLabel> labels;
		if (tabMode == 1) {
			pager = recomPager;
		} else {
			pager = hotPager;
		}
		if (tabMode == 1) {
			fragments = recomFragments;
		} else {
			fragments = hotFragments;
		}
		if (tabMode == 1) {
			adapter = recomAdapter;
		} else {
			adapter = hotAdapter;
		}
		if (tabMode == 1) {
			labels = recomLabels;
		} else {
			labels = hotLabels;
		}

		if (fragments.size() == 0) {
			int labelSize = labels.size();
			List<StoreInfo.Commodity> pps;
			ProductListFragment fragment;
			for (int i = 0; i < labelSize; i++) {
				pps = (i == 0) ? goods : new ArrayList<StoreInfo.Commodity>();
				fragment = new ProductListFragment(pps, storeInfo, label, labels.get(i).id);
				fragment.setHandler(handler, tabMode);
				fragments.add(fragment);
			}
			// The pager gets a new adapter holding the fragment list, and the page listener is
			// attached here, after the pages exist.
			adapter = new ProductPagerAdapter(getSupportFragmentManager(), fragments);
			pager.setAdapter(adapter);
			pager.setOnPageChangeListener(pageChangeListener);
		} else {
			int fragSize = fragments.size();
			for (int i = 0; i < fragSize; i++) {
				if (labels.get(i).id.equals(recordedId)) {
					((ProductListFragment) fragments.get(i)).onProductsLoaded(goods);
					break;
				}
			}
		}
	}

	/**
	 * Returns false when offline. If labels are already shown (or the list is null) only a toast
	 * appears; with an empty list the tab has nothing to show, so all views are hidden for the
	 * full-screen error.
	 */
	private boolean checkNetwork(List<CategoryLabel> labels) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			if (labels == null || labels.size() > 0) {
				showToastRes(R.string.please_check_your_network);
			} else {
				recomScrollView.setVisibility(View.GONE);
				hotScrollView.setVisibility(View.GONE);
				recomPager.setVisibility(View.GONE);
				hotPager.setVisibility(View.GONE);
				showNetworkError();
			}
			return false;
		}
		return true;
	}

	/**
	 * The label extra and all views must be bound before the final selectTab call, which touches
	 * them and starts the first load; it is called directly because no check-change event fires on
	 * its own.
	 */
	@Override
	protected void findViews() {
		super.findViews();
		showBackIcon();
		setMenuIconResource(R.drawable.btn_search_selector);
		label = (StoreInfo.Label) getIntent().getSerializableExtra("label");

		recomScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mRecomScrollView);
		hotScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mHotScrollView);
		recomColumnContent = (LinearLayout) findViewById(R.id.recom_mColumn_content);
		hotColumnContent = (LinearLayout) findViewById(R.id.hot_mColumn_content);
		recomPager = (ViewPager) findViewById(R.id.recomHotViewPager);
		hotPager = (ViewPager) findViewById(R.id.recomHotViewPager2);
		emptyView = (EmptyView) findViewById(R.id.no_datas_image);
		topRadioGroup = (RadioGroup) findViewById(R.id.top_radiogroup);
		topRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectTab(checkedId);
			}

		});
		selectTab(R.id.tuijian_bt);

	}

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recom_hot);
		isModified = false;
		screenWidth = DensityUtil2.getScreenWidth(this);
	}

	/**
	 * The request code is not checked; any RESULT_OK reply overwrites isModified.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) { // SUCCESS
			isModified = data.getBooleanExtra("modif", false);
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the result and finishes before the key is passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * This override closes the screen with the result, as the back key does.
	 */
	@Override
	protected void initManagers() {
		finishWithResult();
	}

	/**
	 * Opens ProductSearchActivity for this store and label with request code 1; its result comes
	 * back in onActivityResult.
	 */
	@Override
	protected void initImageLoader() {
		Intent intent = ProductSearchActivity.createIntent(this, StoreManager.getInstance().getStoreId(), label);
		startActivityForResult(intent, 1);
	}

	/**
	 * The caller receives RESULT_OK with "modif" set to isModified, and the exit slides out to the
	 * right.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra("modif", isModified);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	/**
	 * Used when a tab has no labels; the text tells the shopkeeper there is no product data yet.
	 */
	final void showNoProducts() {
		// 加载无商品信息
		emptyView.setEmptyImage(R.drawable.img_no_message);
		emptyView.setEmptyText("店主，暂无商品数据…");
		emptyView.setEmptyDesc("");
		emptyView.setVisibility(View.VISIBLE);
	}
}
