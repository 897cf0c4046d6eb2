/*
 * Shows the shop home screen: a pull-to-refresh vertical list, a bottom batch-operation panel, a
 * floating title bar and a back-to-top button. onCreateView builds the views first and then
 * creates the ShopPresenter and starts loading, so the presenter can reach views that already
 * exist. The presenter sends data back through the MicroShopView callbacks (showShopInfo,
 * showGoodsList, finishRefreshLoad and others), and network results come in through onJsonResult.
 * Scrolling shows or hides the title bar and back-to-top button based on the list's scroll offset,
 * and onPause sends page statistics from statisticsPage.
 */
package com.mivaro.mobile.microshop.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.MicroCommodityGroupInfoBean;
import com.mivaro.mobile.microshop.home.bean.ShopInfoBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.presenter.ShopPresenter;
import com.mivaro.mobile.microshop.home.view.MicroShopView;
import com.mivaro.mobile.microshop.home.view.ShopBatchOperateView;
import com.mivaro.mobile.microshop.home.view.ShopTitleView;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.suxiaopu.bean.ChangeShopReasonBean;
import com.mivaro.mobile.microshop.suxiaopu.manager.ShopCodeManager;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.EventCode;
import com.mivaro.mobile.microshop.weex.ScreenUtils;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;

import java.util.List;

/************************
 * desc:店铺Fragment
 **************************/
public class SuWeiShopFragment extends VisibleTabFragment implements View.OnClickListener, IPullAction.OnLoadListener,
		IPullAction.OnRefreshListener, MicroShopView {

	/**
	 * Read by every PatchProxy.proxy call below; when the returned result has isSupported set, the
	 * method returns that result and skips its own body.
	 */
	public static ChangeQuickRedirect quickRedirect;
	private RecyclerView recyclerView;
	private SuningActivity activity;
	private ShopPresenter presenter;
	private DelegateAdapter delegateAdapter;
	private ShopBatchOperateView batchOperateView;
	private VirtualLayoutManager layoutManager;
	private boolean isInitialized;
	private RefreshLoadRecyclerView refreshRecyclerView;
	private ShopTitleView titleView;
	private RelativeLayout shopLayout;
	private OnAdapterScrollListener scrollListener;
	private ImageView backTopView;
	/**
	 * Scroll offset at which the back-to-top button may appear, set in initData; for example, a
	 * 1080 px wide screen with a 72 px status bar gives (1080 - 72) * 1.5 = 1512.
	 */
	private int backTopThreshold;
	/**
	 * Pixel height of the floating title bar, set in initViews; the title bar appears once the
	 * scroll offset reaches this value.
	 */
	private int titleHeight;
	/**
	 * Event status that onSuningEvent treats as a saved recommend-reason edit; the event's value
	 * must then be a ChangeShopReasonBean.
	 */
	public final int editReasonStatus = 886886;
	/**
	 * Statistics values filled in initData and sent in onPause.
	 */
	private StatisticsPageBean statisticsPage = new StatisticsPageBean();
	/**
	 * Last scroll offset other than -1, used by updateViewVisibility when the layout manager
	 * returns -1.
	 */
	private int lastFirstPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
				quickRedirect, false, 10698, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		if (proxyResult.isSupported) {
			return (View) proxyResult.result;
		}
		// initViews must run before initData, because initData creates the presenter and starts
		// loading, and the results are written into the views set up here.
		View layoutView = inflater.inflate(R.layout.fragment_micro_shop_1024, container, false);
		initViews(layoutView);
		initData();
		return layoutView;
	}

	private void initData() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10699, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		isInitialized = true;
		// The threshold is one and a half times the screen width minus the status bar height, cast
		// down to an int.
		backTopThreshold = (int) ((ScreenUtils.getScreenWidth(getActivity()) - DensityUtils.getStatusBarHeight(getActivity())) * 1.5f);
		presenter = new ShopPresenter(this);
		presenter.loadShopData();
		//埋点预数据
		statisticsPage.setPgcate("10004");
		statisticsPage.setPgtitle("店铺1024");
		statisticsPage.setPageid("AJs6pGAAaA");
		statisticsPage.setTag("100158");
		statisticsPage.setInpltid("1003");
		// The shop code can be empty at this point; onPause fills it in again if it is still
		// empty.
		statisticsPage.setSxpshopid(ShopCodeManager.getShopCode2());
	}

	/**
	 * Handles app events: the presenter sees every event first, and then the status picks a
	 * branch. For login, a missing shop code is requested, otherwise the presenter refreshes. For
	 * editReasonStatus, a success toast is shown and the edited reason is passed on by list
	 * position. For 1048580, shop data is reloaded.
	 */
	public void onSuningEvent(CommonEvent<Object> event) {
		if (PatchProxy.proxy(new Object[]{event}, this, quickRedirect, false, 10700, new Class[]{CommonEvent.class},
				Void.TYPE).isSupported) {
			return;
		}
		if (presenter != null) {
			presenter.onSuningEvent(event);
		}
		int eventStatus = event.getStatus();
		if (eventStatus == EventCode.EVENT_LOGIN) {
			if (TextUtils.isEmpty(ShopCodeManager.getShopCode2())) {

				ShopCodeManager.requestShopCode();
			} else {

				presenter.refreshAfterLogin();
			}
		} else if (eventStatus == editReasonStatus) {
			showToast("编辑推荐理由成功", true);
			if (event.getValue() != null) {
				// This cast throws if the value of an editReasonStatus event is anything other
				// than a ChangeShopReasonBean.
				ChangeShopReasonBean reasonBean = (ChangeShopReasonBean) event.getValue();
				presenter.updateRecommendReason(reasonBean.position, reasonBean.reason);
			}
		} else if(eventStatus == 1048580){
			// Only reloads when the presenter exists, because events can arrive before
			// onCreateView has created it.
			if (presenter != null) {
				presenter.loadShopData();
			}
		}
	}

	/**
	 * Only the login type is passed on; all other UserEvent types reach only the superclass.
	 */
	@Override
	public void onSuningEvent(UserEvent event) {
		super.onSuningEvent(event);
		// The login comes as UserService's UserEvent; it takes the login branch above.
		if (event.getEventType() == EventCode.EVENT_LOGIN) {
			// Wrapping the login as a CommonEvent lets the CommonEvent handler run its login
			// branch, so both event paths share one code path.
			onSuningEvent(new CommonEvent<Object>(EventCode.EVENT_LOGIN, null));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		if (PatchProxy.proxy(new Object[]{activity}, this, quickRedirect, false, 10701, new Class[]{Activity.class},
				Void.TYPE).isSupported) {
			return;
		}
		super.onAttach(activity);
		// This activity is kept for the dialogs shown in onActivityResult.
		this.activity = getSuningActivity();
	}

	@Override
	public void onShow() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10702, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onShow();
		// When the device supports it, the status bar appearance is set by passing false each time
		// this tab is shown.
		if (StatusBarUtil2.isDarkModeSupported()) {
			StatusBarUtil2.setDarkStatusBar(getActivity(), false);
		}
	}

	@Override
	public void onResume() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10703, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10704, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onPause();
		// Statistics are sent only when the hosting MainActivity reports this fragment type as its
		// current fragment, so pausing while another tab is in front sends nothing.
		if (getActivity() != null && getActivity() instanceof MainActivity && (((MainActivity) getActivity()).currentFragment() instanceof
				SuWeiShopFragment)) {
			if (TextUtils.isEmpty(statisticsPage.getSxpshopid())) {
				statisticsPage.setSxpshopid(ShopCodeManager.getShopCode2());
			}
			// pagerOnResume is called right before pagerOnPause so that the single pause call
			// reports the page with statisticsPage.getPageValue().
			UnionStatisticsUtil.pagerOnResume(getActivity());
			UnionStatisticsUtil.pagerOnPause(getActivity(), "店铺1024", "", statisticsPage.getPageValue(), "");
		}
	}

	@Override
	public void onDestroyView() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10705, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		super.onDestroyView();
	}


	@Override
	public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
		if (PatchProxy.proxy(new Object[]{task, result}, this, quickRedirect, false, 10706, new Class[]{SuningJsonTask.class,
				SuningNetResult.class}, Void.TYPE).isSupported) {
			return;
		}
		// A null task or result is dropped quietly; otherwise the presenter's task handler handles
		// it and gets this fragment as the view.
		if (task == null || result == null) {
			return;
		}
		presenter.getTaskHandler().onTaskResult(task, result, this);
	}

	private void initViews(View content) {
		if (PatchProxy.proxy(new Object[]{content}, this, quickRedirect, false, 10707, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		if (content == null) {
			return;
		}
		shopLayout = content.findViewById(R.id.shopLayout);

		batchOperateView = content.findViewById(R.id.shop_batch_view);
		backTopView = content.findViewById(R.id.img_back_top);
		backTopView.setOnClickListener(this);

		// The title bar is created in code with the height worked out below, added to shopLayout,
		// and starts hidden.
		titleView = new ShopTitleView(getActivity());
		// From API 21 the height also covers the status bar; for example, at a density of 3 with a
		// 72 px status bar this gives 150 + 72 = 222 px, and below API 21 it is 150 px.
		if (Build.VERSION.SDK_INT >= 21) {
			titleHeight = DensityUtils.dip2px(getActivity(), 50.0F) + DensityUtils.getStatusBarHeight(getActivity());
		} else {
			titleHeight = DensityUtils.dip2px(getActivity(), 50.0F);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight);
		layoutParams.setMargins(0, 0, 0, 0);
		titleView.setLayoutParams(layoutParams);
		titleView.setVisibility(View.GONE);
		shopLayout.addView(titleView);
		titleView.setFragment(this);
		refreshRecyclerView = content.findViewById(R.id.rrv_sub_home);
		refreshRecyclerView.setId(content.hashCode());
		recyclerView = refreshRecyclerView.getContentView();
		refreshRecyclerView.setPullRefreshEnabled(true);
		// Pull-to-load stays on but automatic loading is off, so onLoad runs only when the user
		// pulls at the bottom.
		refreshRecyclerView.setPullAutoLoadEnabled(false);
		refreshRecyclerView.setPullLoadEnabled(true);
		refreshRecyclerView.setOnRefreshListener(this);
		refreshRecyclerView.setOnLoadListener(this);
		refreshRecyclerView.getContentView().setFocusable(false);
		//底部批量设置布局
		batchOperateView.setFragment(this);
		RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
		recyclerView.setRecycledViewPool(recycledViewPool);
		// Up to 20 recycled views of view type 0 are kept in the pool this list uses.
		recycledViewPool.setMaxRecycledViews(0, 20);
		layoutManager = new VirtualLayoutManager(getActivity());
		// The DelegateAdapter uses the same VirtualLayoutManager that the list is given, and both
		// can be reached through the getters below.
		delegateAdapter = new DelegateAdapter(layoutManager);
		recyclerView.setAdapter(delegateAdapter);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (PatchProxy.proxy(new Object[]{recyclerView, newState}, this, quickRedirect, false, 10724, new
						Class[]{RecyclerView.class, int.class}, Void.TYPE).isSupported) {
					return;
				}
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (PatchProxy.proxy(new Object[]{recyclerView, dx, dy}, this, quickRedirect, false, 10725, new
						Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE).isSupported) {
					return;
				}
				super.onScrolled(recyclerView, dx, dy);
				// On every scroll, the external listener runs first, then the last valid offset is
				// saved, then the title bar and back-to-top button are updated.
				if (scrollListener != null) {
					scrollListener.onAdapterScroll();
				}
				// A value of -1 is not saved, so lastFirstPosition always holds the last offset
				// that was available.
				if (layoutManager.getOffsetToStart() != -1) {
					lastFirstPosition = layoutManager.getOffsetToStart();
				}
				updateViewVisibility(dy);
			}
		});
	}

	/**
	 * Gives access to the list's adapter and layout manager so that code outside this fragment can
	 * fill the list.
	 */
	public DelegateAdapter getDelegateAdapter() {
		return delegateAdapter;
	}

	public VirtualLayoutManager getLayoutManager() {
		return layoutManager;
	}

	public ShopPresenter getPresenter() {
		return presenter;
	}

	/**
	 * The first argument is true to show the batch panel and false to hide it; the category mode
	 * is set either way.
	 */
	public void setBatchViewVisible(boolean gone, boolean isMicroCategory) {
		if (PatchProxy.proxy(new Object[]{new Byte(gone ? (byte) 1 : (byte) 0), new Byte(isMicroCategory ? (byte) 1 : (byte) 0)},
				this, quickRedirect, false, 10708, new Class[]{boolean.class,
				boolean.class}, Void.TYPE).isSupported) {
			return;
		}
		batchOperateView.setCategoryMode(isMicroCategory);
		if (gone) {
			batchOperateView.setVisibility(View.VISIBLE);
		} else {
			batchOperateView.setVisibility(View.GONE);
		}
	}

	public ShopTitleView getTitleView() {
		return titleView;
	}

	public void showShopInfo(ShopInfoBean result) {
		if (PatchProxy.proxy(new Object[]{result}, this, quickRedirect, false, 10710, new Class[]{ShopInfoBean.class}, Void.TYPE).isSupported) {
			return;
		}
		if (result != null) {
			titleView.setShopInfo(result);
			batchOperateView.setShopInfo(result);
		}
	}

	/**
	 * The result flag only picks the icon: true shows the completed icon and false shows the
	 * delete icon.
	 */
	public void showToast(String s, boolean result) {
		if (PatchProxy.proxy(new Object[]{s, new Byte(result ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 10711,
				new Class[]{String.class, boolean.class}, Void.TYPE).isSupported) {
			return;
		}
		if (result) {
			ToastHelper.showIconTextToast(getActivity(), s, R.mipmap.toast_complete);
		} else {
			ToastHelper.showIconTextToast(getActivity(), s, R.mipmap.toast_delete);
		}
	}

	/**
	 * Ends both the refresh and the load-more indicators, whichever one started the request.
	 */
	public void finishRefreshLoad() {
		if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 10712, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		refreshRecyclerView.onPullRefreshCompleted(true);
		refreshRecyclerView.onPullLoadCompleted(true);
	}

	public void setLoadEnabled(boolean b) {
		if (PatchProxy.proxy(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 10713,
				new Class[]{boolean.class}, Void.TYPE).isSupported) {
			return;
		}
		refreshRecyclerView.setPullLoadEnabled(b);
	}

	/**
	 * Runs when the user pulls at the bottom of the list, and asks the presenter for the next page
	 * of goods.
	 */
	@Override
	public void onLoad(Object obj) {
		if (PatchProxy.proxy(new Object[]{obj}, this, quickRedirect, false, 10715, new Class[]{Object.class}, Void.TYPE).isSupported) {
			return;
		}
		//商品列表加载更多
		presenter.loadMoreGoods();
	}

	@Override
	public void onRefresh(Object obj) {
		if (PatchProxy.proxy(new Object[]{obj}, this, quickRedirect, false, 10716, new Class[]{Object.class}, Void.TYPE).isSupported) {
			return;
		}
		//店铺商品分组刷新
		if (presenter != null) {
			presenter.loadShopData();
			// Passing a null list with end set to false clears the batch panel's groups while
			// fresh shop data is loading.
			showGoodsList((List) null, false);
		}
	}

	public void showGoodsList(List<MicroCommodityGroupInfoBean> shopContactBoardGroupBeanList, boolean end) {
		if (PatchProxy.proxy(new Object[]{shopContactBoardGroupBeanList, new Byte(end ? (byte) 1 : (byte) 0)}, this,
				quickRedirect, false, 10717, new
				Class[]{List.class, boolean.class}, Void.TYPE).isSupported) {
			return;
		}
		// The list and its end flag are passed to the batch panel as they are, so null clears it
		// as onRefresh relies on.
		batchOperateView.setGroupList(shopContactBoardGroupBeanList, end);
	}

	public void setBatchOperateLoading(boolean isMicroCategory) {
		if (PatchProxy.proxy(new Object[]{new Byte(isMicroCategory ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 10718,
				new Class[]{boolean.class}, Void.TYPE).isSupported) {
			return;
		}
		batchOperateView.setCategoryMode(isMicroCategory);
	}

	/**
	 * 开启或退出多选模式
	 *
	 * @param multiEnable
	 */
	public void setBatchOperateState(boolean multiEnable) {
		if (PatchProxy.proxy(new Object[]{new Byte(multiEnable ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 10719,
				new Class[]{boolean.class}, Void.TYPE).isSupported) {
			return;
		}
		batchOperateView.setMultiSelectEnabled(multiEnable);
	}

	public ShopBatchOperateView getBatchOperateView() {
		return batchOperateView;
	}

	/**
	 * Only one listener is kept, and a new call replaces the old one; it runs on every onScrolled.
	 */
	public void setScrollListener(OnAdapterScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, quickRedirect, false, 10720, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		// The click is tracked, the list jumps to the top, and the title bar is hidden right away
		// instead of waiting for the next scroll update.
		if (v.getId() == R.id.img_back_top) {
			UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AJs6pGAAaA").withTitle("gongneng").withSubtitle("hddb").build());
			recyclerView.scrollToPosition(0);
			titleView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, quickRedirect, false, 10721, new
				Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1001 is handled, and only when an Intent comes back; the goods are
		// refreshed whatever choose_goods_status says, and that flag picks the success or failure
		// dialog.
		switch (requestCode) {
			case 1001:
				if (data != null) {
					boolean result = data.getBooleanExtra("choose_goods_status", false);
					presenter.refreshGoods();
					if (result) {
						ToastHelper.showIconDialog(activity, R.string.save_success_goods, R.mipmap.icon_toast_tip_success);
					} else {
						ToastHelper.showIconDialog(activity, R.string.save_fail_goods, R.mipmap.error_toast);
					}
				}
				break;
		}
	}

	/**
	 * 更新当前view显示情况
	 *
	 * @param dy
	 */
	private void updateViewVisibility(int dy) {
		if (PatchProxy.proxy(new Object[]{dy}, this, quickRedirect, false, 10722, new Class[]{int.class}, Void.TYPE).isSupported) {
			return;
		}
		// Despite its name, this holds the layout manager's scroll offset from the start, and it
		// is compared with pixel thresholds below.
		int firstVisibleItemPosition = layoutManager.getOffsetToStart();
		if (presenter != null && presenter.getGuideInfo() != null) {
			// The presenter's guide type controls the back-to-top button: type 2 always hides it,
			// type 1 shows it only at or past backTopThreshold, and any other type leaves it as it
			// is.
			if (presenter.getGuideInfo().getType() == 2) {
				if (backTopView.getVisibility() == View.VISIBLE) {
					backTopView.setVisibility(View.GONE);
				}
			} else if (presenter.getGuideInfo().getType() == 1) {
				// This check uses the raw offset, so a -1 offset hides the button for type 1; the
				// lastFirstPosition fallback below applies only to the title bar.
				if (firstVisibleItemPosition >= backTopThreshold) {
					if (backTopView.getVisibility() == View.GONE) {
						backTopView.setVisibility(View.VISIBLE);
					}
				} else {
					if (backTopView.getVisibility() == View.VISIBLE) {
						backTopView.setVisibility(View.GONE);
					}
				}
			}

		}

		if (firstVisibleItemPosition == -1) {
			//取不到时使用上次记录的值
			firstVisibleItemPosition = lastFirstPosition;
		}
		// For example, with a titleHeight of 222, an offset of 300 shows the title bar and an
		// offset of 100 hides it; visibility is only changed when it differs from the current
		// state.
		if (firstVisibleItemPosition >= titleHeight) {
			if (titleView.getVisibility() == View.GONE) {
				titleView.setVisibility(View.VISIBLE);
			}
		} else {
			if (titleView.getVisibility() == View.VISIBLE) {
				titleView.setVisibility(View.GONE);
			}
		}

	}

	public void showMessage(String message) {
		if (PatchProxy.proxy(new Object[]{message}, this, quickRedirect, false, 10723, new Class[]{String.class}, Void.TYPE)
				.isSupported) {
			return;
		}

		// Passes -1 as the icon, unlike showToast, which always passes an icon resource.
		ToastHelper.showIconTextToast(getActivity(), message, -1);
	}


	/**
	 * Set through setScrollListener; onAdapterScroll is called on every scroll of the list, before
	 * the title bar and back-to-top button are updated.
	 */
	public interface OnAdapterScrollListener {
		void onAdapterScroll();
	}


	/**
	 * Returns false; this fragment sends its page statistics from its own onPause.
	 */
	@Override
	public boolean isPagerStatisticsEnable() {
		return false;
	}
}
