/*
 * Shows a two-tab product catalogue, recommended (mode 1) and hot-selling (mode 2), where each tab
 * has a horizontal strip of category labels above a ViewPager holding one ProductGoodsFragment per
 * label. Choosing a tab in selectTab, or a page in pageChangeListener, asks BrandRequestManager
 * for data only while the needed labels or goods are still empty, and every reply comes back
 * through handler21. The first reply for a tab stores its labels, draws the strip with showLabels
 * and builds the pages in updateGoods; later replies fill only the matching page. The field mode
 * decides which of the paired lists, pagers and strips the shared methods read, and several
 * AccountManager static fields are rewritten as tabs and pages change.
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

import com.mivaro.mobile.im.clerk.account.AccountManager;
import com.mivaro.mobile.im.clerk.util.DensityUtil2;
import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.BrandFragmentPagerAdapter;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.entity.CategoryLabel;
import com.mivaro.mobile.microshop.entity.StoreInfo;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.ColumnHorizontalScrollView;
import com.mivaro.mobile.microshop.view.EmptyView;
import com.mivaro.mobile.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProductLibraryActivity extends BaseStoreActivity implements
		View.OnClickListener {

	/**
	 * Each widget comes as a recommended and a hot copy; selectTab makes only the copy for the
	 * current mode visible.
	 */
	ColumnHorizontalScrollView recomScrollView;
	ColumnHorizontalScrollView hotScrollView;
	LinearLayout recomColumnContent;
	LinearLayout hotColumnContent;
	ViewPager recomViewPager;
	ViewPager hotViewPager;
	private RadioGroup topRadioGroup;
	private EmptyView emptyView;
	/**
	 * Read once in onCreate; used to set up the label strips and to centre the chosen label.
	 */
	private int screenWidth = 0;
	private BrandFragmentPagerAdapter recomPagerAdapter;
	private BrandFragmentPagerAdapter hotPagerAdapter;
	/**
	 * Static, so it is shared by every instance; setModified and onActivityResult write it, and
	 * finishWithResult returns it to the caller in the "modif" extra.
	 */
	private static boolean modified;

	/**
	 * 1 means the recommended tab and 2 the hot tab; handler21 compares it with the mode carried
	 * in each reply.
	 */
	int mode = 1;
	/**
	 * Taken from the launching intent and handed unchanged to every fragment and to the search
	 * screen.
	 */
	private StoreInfo.Label label;

	public static void setModified(boolean value) {
		modified = value;
	}

	/**
	 * Both values are sent as strings with every product request.
	 */
	int pageIndex = 0;
	int pageSize = 10; // 分页加载参数
	/**
	 * Fragments and labels stay index-aligned per tab: updateGoods builds one fragment per label
	 * in order, so page i shows the goods of label i.
	 */
	ArrayList<Fragment> recomFragments = new ArrayList<Fragment>();
	ArrayList<Fragment> hotFragments = new ArrayList<Fragment>();
	List<CategoryLabel> recomLabels = new ArrayList<CategoryLabel>();
	List<CategoryLabel> hotLabels = new ArrayList<CategoryLabel>();
	ProductGoodsFragment currentFragment;
	/**
	 * Last selected page per tab, written by selectLabel and read by selectTab to decide which
	 * page to check for goods.
	 */
	private int recomSelectedIndex;
	private int hotSelectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_library);
		// Reset on each creation because the static flag would otherwise keep a value from an
		// earlier instance.
		modified = false;
		screenWidth = DensityUtil2.getScreenWidth(ProductLibraryActivity.this);
		setPageName("商品库");
	}

	@Override
	protected void findViews() {
		super.findViews();
		showMenu();
		setMenuIconResource(R.drawable.btn_search_selector);
		label = (StoreInfo.Label) getIntent().getSerializableExtra("label");
		recomScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mRecomScrollView);
		hotScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mHotScrollView);
		recomColumnContent = (LinearLayout) findViewById(R.id.recom_mColumn_content);
		hotColumnContent = (LinearLayout) findViewById(R.id.hot_mColumn_content);
		recomViewPager = (ViewPager) findViewById(R.id.recomHotViewPager);
		hotViewPager = (ViewPager) findViewById(R.id.recomHotViewPager2);
		emptyView = (EmptyView) findViewById(R.id.no_datas_image);
		topRadioGroup = (RadioGroup) findViewById(R.id.top_radiogroup);
		topRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup mRadioGroup,
							int idButton) {
						selectTab(idButton);
					}
				});
		// Called directly after the listener is attached, so the recommended tab starts loading as
		// soon as the views exist.
		selectTab(R.id.tuijian_bt);
	}

	@Override
	protected void onViewsReady() {
		super.onViewsReady();
	}

	/**
	 * Switches the visible tab, then requests data for it: the label list plus first goods if the
	 * tab has no labels yet, otherwise the goods of the remembered page if that page is still
	 * empty.
	 */
	private void selectTab(int tabId) {
		if (tabId == R.id.tuijian_bt) {
			mode = 1; // 推荐商品
			// Hot mode also resets subCategoryName to "&", the same value used when a label has no
			// sub-categories.
			AccountManager.pageCode = "SP_002";
		} else if (tabId == R.id.rexiao_bt) {
			mode = 2; // 热销商品
			AccountManager.pageCode = "SP_001";
			AccountManager.subCategoryName = "&";
		}

		List<CategoryLabel> labels = null;
		ArrayList<Fragment> fragments = null;
		int selectedIndex = 0;

		if (mode == 1) {
			hotViewPager.setVisibility(View.GONE);
			hotScrollView.setVisibility(View.GONE);
			recomViewPager.setVisibility(View.VISIBLE);
			recomScrollView.setVisibility(View.VISIBLE);
			labels = recomLabels;
			selectedIndex = recomSelectedIndex;
			fragments = recomFragments;
		} else if (mode == 2) {
			recomViewPager.setVisibility(View.GONE);
			recomScrollView.setVisibility(View.GONE);
			hotScrollView.setVisibility(View.VISIBLE);
			hotViewPager.setVisibility(View.VISIBLE);
			labels = hotLabels;
			selectedIndex = hotSelectedIndex;
			fragments = hotFragments;
		}

		// An empty label list hides both strips, since nothing is drawn in them until handler21
		// receives labels.
		if (labels.size() > 0) {
			if (mode == 1) {
				recomScrollView.setVisibility(View.VISIBLE);
			} else if (mode == 2) {
				hotScrollView.setVisibility(View.VISIBLE);
			}
		} else {
			recomScrollView.setVisibility(View.GONE);
			hotScrollView.setVisibility(View.GONE);
		}

		// Offline, checkNetwork has already shown the error view or a toast, so no request is
		// sent.
		if (!checkNetwork(labels)) {
			return;
		}

		// The empty ids ask for the tab's label list together with its default goods; the reply
		// arrives as message 875 or 879.
		if (labels.isEmpty()) {
			// 如果当前label面板内容为空，加载商品分类和默认Fragment数据
			showProgress("");
			BrandRequestManager.getInstance().setHandler(handler21);
			if (mode == 1) { // 推荐商品
				BrandRequestManager.getInstance().requestRecomProducts(pageIndex + "", pageSize + "", "", "");
			} else {
				BrandRequestManager.getInstance().requestProducts("", pageIndex + "", pageSize + "",
						mode);
			}
		} else if (((ProductGoodsFragment) fragments.get(selectedIndex)).getGoods().size() == 0) {
			// 如果还没拉取过，加载当前label下的商品
			showProgress("");
			BrandRequestManager.getInstance().setHandler(handler21);
			if (mode == 1) { // 推荐商品

				// The sub index is treated as one-based: a value of 1 requests subs.get(0), the
				// first sub-category, with the parent label id as the second id.
				int subindex = ((ProductGoodsFragment) fragments.get(selectedIndex)).getSelectedSubIndex();
				if(labels.get(selectedIndex).subs != null &&labels.get(selectedIndex).subs.size() > 0){
					BrandRequestManager.getInstance().requestRecomProducts(pageIndex + "", pageSize + "", labels.get(selectedIndex).subs.get(subindex-1).id, labels.get(selectedIndex).id);
				}else{
					// With no sub-categories the label id fills both id arguments.
					BrandRequestManager.getInstance().requestRecomProducts(pageIndex + "", pageSize + "", labels.get(selectedIndex).id, labels.get(selectedIndex).id);
				}
			} else {
				// Hot requests pass only the label id and the mode.
				BrandRequestManager.getInstance().requestProducts(labels.get(selectedIndex).id,
						pageIndex + "", pageSize + "", mode);
			}
		}
	}

	/**
	 * Rebuilds the label strip of one tab, highlighting selectedIndex; each tab's click listener
	 * moves that tab's pager to the clicked label.
	 */
	private void showLabels(final int tabType, int selectedIndex,
			final LinearLayout layout) {
		final List<CategoryLabel> labels;
		if (tabType == 1) { // 推荐商品
			labels = recomLabels;
		} else {
			labels = hotLabels;
		}

		// Views are removed before the empty check, so an empty list leaves the strip blank.
		layout.removeAllViews();
		if (labels == null || labels.isEmpty()) {
			return;
		}
		int count = labels.size();
		if (tabType == 1) {
			recomScrollView.setup(this, screenWidth, layout, null, null);
		} else {
			hotScrollView.setup(this, screenWidth, layout, null, null);
		}
		for (int i = 0; i < count; i++) {
			View child = null;
			child = LayoutInflater.from(this).inflate(R.layout.product_lable,
					null);

			TextView tv = (TextView) child.findViewById(R.id.lable_tv);
			tv.setText(labels.get(i).name);

			// The selected label gets the selected state and a visible underline; others keep
			// their space with an invisible underline.
			if (selectedIndex == i) {
				child.setSelected(true);
				child.findViewById(R.id.lable_line).setVisibility(View.VISIBLE);
			} else {
				child.setSelected(false);
				child.findViewById(R.id.lable_line).setVisibility(View.INVISIBLE);
			}
			// A click only moves the pager; when the page actually changes, onPageSelected records
			// the index, centres the strip and loads goods.
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This i shadows the outer loop's i. In the branch where tab == v it is
					// the clicked tab's position, and that picks both the category name and the
					// page.
					for (int i = 0; i < layout.getChildCount(); i++) {
						View tab = layout.getChildAt(i);
						if (tab != v) {
							tab.setSelected(false);
							tab.findViewById(R.id.lable_line).setVisibility(
									View.INVISIBLE);
						} else {
							tab.setSelected(true);
							AccountManager.categoryName = labels.get(i).name;
							if (tabType == 1) {
								recomViewPager.setCurrentItem(i);
							} else {
								hotViewPager.setCurrentItem(i);
							}
							tab.findViewById(R.id.lable_line).setVisibility(View.VISIBLE);
						}
					}
				}
			});
			layout.addView(child);
		}
		if (tabType == 1) {
			recomScrollView.setVisibility(View.VISIBLE);
		} else {
			hotScrollView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores i as the current tab's selected index, scrolls the strip so label i is centred and
	 * underlines only label i.
	 */
	private void selectLabel(int i, LinearLayout layout) {
		if (mode == 1) {
			recomSelectedIndex = i;
		} else if (mode == 2) {
			hotSelectedIndex = i;
		}
		for (int j = 0; j < layout.getChildCount(); j++) {
			View tab = layout.getChildAt(i);
			int width = tab.getMeasuredWidth();
			// Centres the label: with left 500, width 100 and a 720 screen, scrollX is 500 + 50 -
			// 360 = 190.
			int scrollX = tab.getLeft() + width / 2 - screenWidth / 2;
			if (mode == 1) {
				recomScrollView.smoothScrollTo(scrollX, 0);
			} else if (mode == 2) {
				hotScrollView.smoothScrollTo(scrollX, 0);
			}
		}
		for (int j = 0; j < layout.getChildCount(); j++) {
			View tab = layout.getChildAt(j);
			if (j == i) {
				tab.setSelected(true);
				tab.findViewById(R.id.lable_line).setVisibility(View.VISIBLE);
			} else {
				tab.setSelected(false);
				tab.findViewById(R.id.lable_line).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Puts goods from a reply into the pager of the given tab: builds all pages on the first
	 * reply, otherwise updates only the page whose label id matches labelId.
	 */
	private void updateGoods(int type, String labelId,
			List<StoreInfo.Commodity> goods) {
		ViewPager viewPager = null;
		ArrayList<Fragment> backupFragments = null;
		BrandFragmentPagerAdapter pagerAdapter = null;
		List<CategoryLabel> labels = null;
		if (type == 1) { // 推荐商品
			viewPager = recomViewPager;
			backupFragments = recomFragments;
			pagerAdapter = recomPagerAdapter;
			labels = recomLabels;
		} else {
			viewPager = hotViewPager;
			backupFragments = hotFragments;
			pagerAdapter = hotPagerAdapter;
			labels = hotLabels;
		}
		if (backupFragments == null) {
			backupFragments = new ArrayList<Fragment>();
		}
		if (labels == null)
			return;
		// First reply for this tab: one fragment per label is created and the adapter is attached.
		if (backupFragments.isEmpty()) {
			// 创建Fragment List
			int count = labels.size();
			for (int i = 0; i < count; i++) {
				// Only page 0 gets the goods from the reply; the others start with empty lists, so
				// onPageSelected fetches them when they are shown.
				ProductGoodsFragment fragment = ProductGoodsFragment
						.newInstance(i == 0 ? goods : new ArrayList<StoreInfo.Commodity>(),
								imageLoader, label, labels.get(i).id, labels
										.get(i).subs);
				// Fragments get the same handler and the tab type, so their own requests report
				// back to handler21.
				fragment.setHandler(handler21, type);
				backupFragments.add(fragment);
			}
			pagerAdapter = new BrandFragmentPagerAdapter(
					getSupportFragmentManager(), backupFragments);
			// Added only while building the pages, so each pager gets the listener once.
			viewPager.addOnPageChangeListener(pageChangeListener);
			viewPager.setAdapter(pagerAdapter);
			// The listener is invoked directly for page 0 so the first label's names, strip
			// selection and currentFragment are set at once. It reads the shown tab's labels, so
			// this runs only when the pages built are the shown tab's.
			viewPager.setCurrentItem(0);
			if (type == mode) {
				pageChangeListener.onPageSelected(0);
			}
		} else {
			// Later replies: the page whose label id equals labelId gets the new goods; if none
			// matches, nothing changes.
			int count = backupFragments.size();
			for (int i = 0; i < count; i++) {
				try {
					// Any exception here, such as a null label id, is logged and the search goes
					// on to the next page.
					if (labels.get(i).id.equals(labelId)) {
						// 更新指定Fragment
						ProductGoodsFragment fragment = (ProductGoodsFragment) backupFragments
								.get(i);
						fragment.setGoods(goods);
						break;
					}
				} catch (Exception e) {
					Logger.error("WD", "异常", e);
				}
			}
		}
	}

	/**
	 * Shared by both pagers; it reads mode to choose the lists, so it assumes the page belongs to
	 * the shown tab.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int i) {
		}

		@Override
		public void onPageScrolled(int i, float v, int j) {
		}

		@Override
		public void onPageSelected(int position) {
			List<CategoryLabel> labels = null;
			if (mode == 1) { // 推荐商品
				labels = recomLabels;
			} else {
				labels = hotLabels;
			}
			AccountManager.categoryName = labels.get(position).name;
			// subCategoryName becomes the first sub-category's name, or "&" when the label has
			// none.
			if(labels.get(position).subs != null && labels.get(position).subs.size() > 0){
				AccountManager.subCategoryName = labels.get(position).subs.get(0).name;
			}else{
				AccountManager.subCategoryName = "&";
			}
			
			// 切换label下显示的Fragment
			ArrayList<Fragment> backupFragments = null;
			if (mode == 1) { // 推荐商品
				backupFragments = recomFragments;
			} else {
				backupFragments = hotFragments;
			}

			if (mode == 1) {
				selectLabel(position, recomColumnContent);
			} else if (mode == 2) {
				selectLabel(position, hotColumnContent);
			}
			// A page is fetched only while its fragment has no goods; a loaded page is just shown
			// again.
			if (((ProductGoodsFragment) backupFragments.get(position)).getGoods().isEmpty()) { // 如果当前Page的Fragment没拉过数据，加载商品
				if (!checkNetwork(labels)) {
					return;
				}
				showProgress("");
				BrandRequestManager.getInstance().setHandler(handler21);
				if (mode == 1) { // 推荐商品
					int index = ((ProductGoodsFragment) backupFragments.get(position)).getSelectedSubIndex();
					if(labels.get(position).subs != null && !labels.get(position).subs.isEmpty()){
					BrandRequestManager.getInstance().requestRecomProducts(pageIndex + "", pageSize + "", labels.get(position).subs.get(index-1).id, labels.get(position).id);
					}else{
						BrandRequestManager.getInstance().requestRecomProducts(pageIndex + "", pageSize + "", labels.get(position).id, labels.get(position).id);
					}
				} else {
					BrandRequestManager.getInstance().requestProducts(labels.get(position).id,
							pageIndex + "", pageSize + "", mode);
				}
			}
			((ProductGoodsFragment) backupFragments.get(position)).onPageShown();
			currentFragment = (ProductGoodsFragment) backupFragments
					.get(position);
		}
	};

	/**
	 * Receives every BrandRequestManager reply and every fragment request; codes 875 and 879 share
	 * one path, and 876 and 880 another.
	 */
	Handler handler21 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message clears the progress indicator and the empty view before it is handled.
			hideProgress();
			hideEmptyView();
			int count;
			switch (msg.what) {
			case 879:
			case 875:// 拉取label和默认商品成功
				Bundle data = (Bundle) msg.obj;
				StoreInfo.RecomProduct recomProduct = (StoreInfo.RecomProduct) data
						.getSerializable("recomProduct");
				String labelId = data.getString("recordedId");
				// This local mode shadows the field; a missing or non-numeric "mode" makes
				// parseInt throw, so the reply is treated as recommended.
				int mode = 1;
				try {
					mode = Integer.parseInt(data.getString("mode"));
				} catch (Exception e) {
					Logger.error("WD", "异常", e);
				}
				List<CategoryLabel> label = mode == 1 ? recomLabels : hotLabels;
				// Labels are stored only once per tab; when they already exist the reply goes
				// straight to updateGoods.
				if (label.isEmpty()) { // 加载label内容
					// A missing or empty label list from the server means the tab has nothing to
					// show, so the whole content area is replaced by the no-data view.
					if (recomProduct.labels == null || recomProduct.labels.isEmpty()) {
						recomScrollView.setVisibility(View.GONE);
						hotScrollView.setVisibility(View.GONE);
						recomViewPager.setVisibility(View.GONE);
						hotViewPager.setVisibility(View.GONE);
						showNoDataView();
						break;
					}
					label.addAll(recomProduct.labels);
					// The strip is drawn only if the reply's tab is still shown, starting with
					// label 0 selected.
					if (ProductLibraryActivity.this.mode == mode) {
						if (mode == 1) {
							showLabels(mode, 0, recomColumnContent);
						} else if (mode == 2) {
							showLabels(mode, 0, hotColumnContent);
						}
					}
				}
				updateGoods(mode, labelId, recomProduct.goods);
				break;
			case 876:
			case 880:// 拉取指定label的商品失败
				data = (Bundle) msg.obj;
				labelId = data.getString("recordedId");
				mode = 1;
				try {
					mode = Integer.parseInt(data.getString("mode"));
				} catch (Exception e) {
					Logger.error("WD", "异常", e);
				}
				ArrayList<Fragment> backupFragments = mode == 1 ? recomFragments
						: hotFragments;
				List<CategoryLabel> labels = mode == 1 ? recomLabels
						: hotLabels;
				count = backupFragments.size();
				// Once labels exist, a failure only marks the matching page as failed and leaves
				// the rest of the screen alone.
				if (labels != null && !labels.isEmpty()) {
					// Only the page whose label id equals the reply's id is told it failed.
					for (int i = 0; i < count; i++) {
						if (labels.get(i).id.equals(labelId)){
							((ProductGoodsFragment) backupFragments.get(i)).onLoadFailed();
							break;
						}
					}
					break;
				}
				// With no labels, an offline device shows the network error view and an online one
				// the no-data view.
				if (labels != null && labels.isEmpty()&& !NetworkUtil.isNetworkAvailable(ProductLibraryActivity.this)) {
					showNetworkErrorView();
					break;
				}
				if (labels != null && labels.isEmpty() && NetworkUtil.isNetworkAvailable(ProductLibraryActivity.this)) {
					recomScrollView.setVisibility(View.GONE);
					hotScrollView.setVisibility(View.GONE);
					recomViewPager.setVisibility(View.GONE);
					hotViewPager.setVisibility(View.GONE);
					showNoDataView();
				}
				break;
			}
		}
	};

	final void hideEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * Returns false when offline; with an empty label list it hides all content and shows the
	 * network error view, otherwise it only shows a toast.
	 */
	private boolean checkNetwork(List<CategoryLabel> labels) {
		if (!NetworkUtil.isNetworkAvailable(ProductLibraryActivity.this)) {
			if (labels != null && labels.isEmpty()) {
				recomScrollView.setVisibility(View.GONE);
				hotScrollView.setVisibility(View.GONE);
				recomViewPager.setVisibility(View.GONE);
				hotViewPager.setVisibility(View.GONE);
				showNetworkErrorView();
			} else {
				showToastRes(R.string.please_check_your_network);
			}
			return false;
		}
		return true;
	}

	/**
	 * The no-data and network-error views differ only in image and text.
	 */
	final void showNoDataView() {
		emptyView.setEmptyImage(R.drawable.img_no_message);
		emptyView.setEmptyText(getString(R.string.no_product_data));
		emptyView.setEmptyDesc("");
		emptyView.setVisibility(View.VISIBLE);
	}

	final void showNetworkErrorView() {
		emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
		emptyView.setEmptyText(getString(R.string.please_check_your_network));
		emptyView.setEmptyDesc("");
		emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the shared modified flag back in "modif" with RESULT_OK and closes with a slide-out
	 * animation.
	 */
	private void finishWithResult() {
		Intent data = new Intent();
		data.putExtra("modif", modified);
		setResult(RESULT_OK, data);
		finish();
		overridePendingTransition(android.R.anim.slide_in_left,
				android.R.anim.slide_out_right);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always reports the flag before the default key handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initManagers() {
		// Overridden here to close the screen the same way as the back key.
		finishWithResult();
	}

	@Override
	protected void initImageLoader() {
		// Opens ProductSearchActivity with the city id and the incoming label, using request code
		// 1.
		startActivityForResult(ProductSearchActivity.createIntent(
				ProductLibraryActivity.this,AccountManager.getCityId(), label), 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume so the static page code matches the shown tab again.
		if (mode == 1) {
			AccountManager.pageCode = "SP_002";
		} else if (mode == 2) {
			AccountManager.pageCode = "SP_001";
			AccountManager.subCategoryName = "&";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The flag changes only on RESULT_OK with data; a missing extra sets it to false.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				modified = data.getBooleanExtra("modif", false);
			}
		}
		// Every result, from search or from the fragment's own requests, is forwarded to the
		// current page.
		if (currentFragment != null) {
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// New intents go only to the current page; before any page is selected they are dropped.
		if (currentFragment != null) {
			currentFragment.handleNewIntent(intent);
		}
	}

}
