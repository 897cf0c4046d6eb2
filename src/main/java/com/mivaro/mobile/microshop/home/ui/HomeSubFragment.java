/*
 * Shows one top-level category's products as a paged, sortable list. An optional horizontal strip
 * of second-level menus and a sort bar sit above the list. onCreateView reads the arguments, then
 * initViews wires the pull-to-refresh list, the two-span grid and the header margins.
 * requestProducts sends a task, onJsonResult routes its reply by task id, and handleProducts turns
 * each page into cells for the adapter, then asks one lazily built HomeProductController for
 * follow-up data on those goods. pageNum, hasMore, sortType and resultFlag are shared by the
 * request, result, pull and sort callbacks, while touch and scroll listeners animate the menu
 * strip and set the static MagicViewPager.disallowParentIntercept flag.
 */
package com.mivaro.mobile.microshop.home.ui;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.MagicViewPager;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.HomeProductBean;
import com.mivaro.mobile.microshop.home.bean.HomeTabMenuBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.home.event.NotificationEvent;
import com.mivaro.mobile.microshop.home.event.RefreshListEvent;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorTabMenusTestB;
import com.mivaro.mobile.microshop.home.floorframe.cells.HomeGoodCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.LoadMoreCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.request.CategoryProductTask;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 表示首页二级页的fragment
 */
public class HomeSubFragment extends WidgetBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener, CommoditySortLayout.OnGoodSortListener {
    private CommoditySortLayout sortTabLayout;
    private ColumnSpacingDecoration itemDecoration;
    private SuningActivity activity;
    private ImageLoader imageLoader;
    /**
     * Starts as "0" and is replaced in readArguments by the "categorycode" argument, which is null
     * when a bundle lacks that key; requestProducts sends it in two configure slots.
     */
    private String categoryCode = "0";
    /**
     * Products of the most recent page only; handleProducts replaces it each time, and the task
     * 8992 merge in onJsonResult can update only these goods.
     */
    private ArrayList<FloorItemGoodBean> productList;
    private ImageView sortIcon;
    private MyHomeGrideLayoutManager layoutManager;
    /**
     * Reused buffer holding the cells built for one page; handleProducts clears it before each
     * page and refreshAdapter hands its contents to the adapter.
     */
    private List<BaseFloorCell> itemList;
    private int categoryIndex = 0;
    /**
     * 35dp, set in initViews; the menu animations add it to headerOffset while a notification is
     * shown.
     */
    private int menuHeight;
    /**
     * Written by the scroll listener and on ACTION_UP; updateScrollFlag reads it only while
     * MagicViewPager.scrollLocked is set.
     */
    private boolean scrolledDown = false;
    /**
     * True puts one product per row (each HomeGoodCell takes both spans); false puts two per row.
     * The "0neRowAndTwoColumns" switch holds it between sessions.
     */
    private boolean listVertical = false;
    /**
     * Type code for the current sort, reused by onLoad, onRefresh and retryLoad so later pages
     * keep the chosen order.
     */
    private String sortType = "1";

    private FloorAdapter<BaseFloorCell> adapter;
    private View rootView;

    /**
     * Shown by initListAdapter and hidden at the start of every onJsonResult.
     */
    View loadingProgress;
    private ImageView backTopButton;
    private RefreshLoadRecyclerView refreshRecycler;
    private RecyclerView contentRecycler;

    private LinearLayout tabMenusLayout;
    private RecyclerView tabMenuRecycler;//二级菜单
    private List<BaseFloorCell> tabMenuItems;
    /**
     * First menu entry after buildTabMenus; its position feeds the statistics codes in
     * handleProducts and the deselect step in menuSelectListener.
     */
    private HomeTabMenuBean selectedMenu;
    private List<HomeTabMenuBean> menuList;

    private String pagerStatistics;
    private FloorAdapter<BaseFloorCell> tabAdapter;
    /**
     * Copied from MainActivity in onActivityCreated and updated by NotificationEvent; it picks the
     * larger header margin.
     */
    private boolean hasNotification = false;
    private HomeProductController productController;

    /**
     * Lets the first failed product request retry once on its own; onJsonResult clears it after
     * any product reply.
     */
    private boolean firstLoad = true;
    private TextView refreshText;
    private RelativeLayout noDataLayout;
    private RelativeLayout sortHeaderLayout;
    private RelativeLayout networkErrorLayout;
    private LinearLayout errorLayout;
    private String tabName;

    /**
     * readArguments must run before initViews, because buildTabMenus inside initViews needs
     * menuList.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_sub_testb, container, false);
        readArguments();
        initViews();
        return rootView;
    }

    private void initViews() {
        activity = getSuningActivity();
        imageLoader = new ImageLoader(activity);
        sortHeaderLayout = (RelativeLayout) rootView.findViewById(R.id.layout_home_sort);
        loadingProgress = rootView.findViewById(R.id.layout_loading_progress);
        refreshRecycler = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_sub_home);
        // Replaces the layout id with one derived from this fragment's root view, so separate
        // instances of the layout do not share the list's id.
        refreshRecycler.setId(rootView.hashCode());
        contentRecycler = refreshRecycler.getContentView();
        refreshRecycler.setPullRefreshEnabled(true);
        refreshRecycler.setAutoLoadEnabled(true);
        refreshRecycler.setPullLoadEnabled(true);
        refreshRecycler.setOnRefreshListener(this);
        refreshRecycler.setOnLoadListener(this);
        refreshRecycler.getContentView().setFocusable(false);
        // Two spans; the span lookup set below chooses one or two spans per row.
        layoutManager = new MyHomeGrideLayoutManager(getSuningActivity(), 2);
        int spanHeight = DensityUtils.dip2px(SuningApplication.getInstance(), 6);
        int spanWidth = DensityUtils.dip2px(SuningApplication.getInstance(), 12);
        itemDecoration = new ColumnSpacingDecoration(spanHeight, spanWidth);
        contentRecycler.addItemDecoration(itemDecoration);
        contentRecycler.setOnScrollListener(scrollListener);
        contentRecycler.addOnItemTouchListener(touchListener);
        tabMenusLayout = (LinearLayout) rootView.findViewById(R.id.layout_tab_menus);
        backTopButton = (ImageView) rootView.findViewById(R.id.iv_back_top);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.layout_sub_tab_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_sub_tab_error_network);
        refreshText = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_sub_tab_error_no_data);
        // Footer cell with this fragment as its listener; handleProducts appends it when the last
        // row is already fully visible, and retryLoad takes it out again.
        noMoreItem = new LoadMoreCell(new FloorNoMoreBean(), this);
        noMoreItem.setBackgroundColor(getResources().getColor(R.color.transparent));
        sortIcon = (ImageView) rootView.findViewById(R.id.iv_home_sort);
        sortTabLayout = (CommoditySortLayout) rootView.findViewById(R.id.ssl_home_tab);
        sortTabLayout.setGoodSortListener(this);
        refreshText.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        sortIcon.setOnClickListener(this);

        // initTabMenu must come first, since buildTabMenus calls tabAdapter.clear().
        initTabMenu();
        buildTabMenus();

        // hasTabMenu is set by buildTabMenus just above, so this must stay after it. The header
        // margin goes on the tab strip when there is one, otherwise on the sort bar (the list
        // lies below either).
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                ((hasTabMenu) ? tabMenusLayout.getLayoutParams() : sortHeaderLayout.getLayoutParams());
        // From API 21 up, the status bar height is added to the dimension; headerOffset also
        // serves as the base of both menu animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            headerOffset = StatusBarUtils.getStatusBarHeight(activity) + getResources().getDimensionPixelSize(R.dimen.android_public_space_85dp);
        } else {
            headerOffset = getResources().getDimensionPixelSize(R.dimen.android_public_space_85dp);
        }
        params.setMargins(0, headerOffset, 0, 0);
        ((hasTabMenu) ? tabMenusLayout : sortHeaderLayout).setLayoutParams(params);
        menuHeight = DensityUtils.dip2px(getActivity(), 35);

        // Any stored value other than "0" selects one product per row; toggleListMode writes "1"
        // or "0" back to the same key.
        listVertical = !TextUtils.equals("0", SwitchManager.getInstance(activity).getSwitchValue("0neRowAndTwoColumns", "0"));
        if (listVertical) {
            sortIcon.setImageResource(R.mipmap.icon_list_vertical);
        } else {
            sortIcon.setImageResource(R.mipmap.icon_list_horizontal);
        }

        itemDecoration.setFullWidth(listVertical);

        // Example with listVertical false: a HomeGoodCell gets span 1, so two goods share a row,
        // while a NoMoreDataCell or LoadMoreCell gets span 2 and fills a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (adapter.getData().get(position) instanceof HomeGoodCell && !listVertical) ? 1 : 2;
            }
        });
        contentRecycler.setLayoutManager(layoutManager);
        initListAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Uses its own FloorAdapter, separate from the product adapter, so rebuilding the menus never
     * touches the product rows.
     */
    private void initTabMenu() {//二级标签栏
        tabMenuRecycler = (RecyclerView) rootView.findViewById(R.id.tab_menu);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        tabMenuRecycler.setLayoutManager(layoutManager);

        tabAdapter = new FloorAdapter<>();
        tabMenuRecycler.setAdapter(tabAdapter);
    }


    private void readArguments() {//获取一级tab的二级标签
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryCode = bundle.getString("categorycode");//一级分类code
            categoryIndex = bundle.getInt("category_index");
            tabName = bundle.getString("tabName");
            // An empty or missing "categoryMenu" string leaves menuList null, so buildTabMenus
            // hides no strip, sets hasTabMenu false, and requestProducts sends "" as the second
            // code.
            String menuStr = bundle.getString("categoryMenu");
            if (!TextUtils.isEmpty(menuStr)) {
                HomeTabMenuBean menuBean = new HomeTabMenuBean();
                menuList = menuBean.getCateList(menuStr);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        hasNotification = ((MainActivity) getActivity()).hasNotification;
        // Replaces the margin set in initViews with the 85dp or 120dp variant that matches the
        // notification state.
        updateTopMargin();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentRecycler.removeItemDecoration(itemDecoration);
        // Nulling the loader after destory() stops a second call if the view is destroyed again.
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    private void initListAdapter() {
        adapter = new FloorAdapter<>();
        contentRecycler.setAdapter(adapter);
        // The progress view stays visible until the first onJsonResult hides it.
        loadingProgress.setVisibility(View.VISIBLE);
        if (sortTabLayout != null) {
            sortTabLayout.selectTab(0);
        }
    }

    /**
     * Removes noMoreItem from both the adapter data and itemList, so the next page is added
     * without the footer left between pages. pageNum is not reset, so the request continues from
     * the next page with the same sortType.
     */
    public void retryLoad(View view) {
        if (isNetworkAvailable3()) {
            if (adapter.getData().contains(noMoreItem)) {
                adapter.getData().remove(noMoreItem);
            }
            if (itemList.contains(noMoreItem)) {
                itemList.remove(noMoreItem);
            }
            requestProducts(sortType, 2);
        } else {
            setLoadingState(false);
            showToast(R.string.network_error_tips);
        }
        // Runs on both branches, so the tapped view can be clicked again whether or not a request
        // was sent.
        view.setClickable(true);
    }

    /**
     * Tag 1 makes onJsonResult clear the adapter before showing the reply; tag 2 appends. Page
     * size is 20.
     */
    private void requestProducts(String type, int tag) {
        CategoryProductTask task = new CategoryProductTask();
        task.configure(categoryCode,
                (menuList != null && !menuList.isEmpty() && menuList.get(0) != null && !TextUtils.isEmpty(menuList.get(0).getCateId())) ? menuList.get(0).getCateId() : "",
                pageNum, 20, 640, resultFlag, type, categoryCode);
        task.setId(8705);
        task.setTag(tag);
        // Only first-page requests pass true as the second argument.
        executeTaskWithLoading(task, pageNum == 0);
    }

    /**
     * Despite its name, this only creates one HomeProductController per fragment on first use and
     * returns it; every follow-up request and the onJsonResult hand-off go through that instance.
     */
    public HomeProductController showPrivacyDialogIfNeeded() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    private boolean hasTabMenu = false;

    private void buildTabMenus() {//构建二级标签栏
        // Without menus the strip keeps its layout visibility, and hasTabMenu false stops the
        // touch listener from animating it.
        if (menuList == null || menuList.isEmpty()) {
            hasTabMenu = false;
            return;
        }
        if (tabMenuItems == null) {
            tabMenuItems = new ArrayList<>();
        } else {
            tabMenuItems.clear();
        }
        tabMenusLayout.setVisibility(View.VISIBLE);
        hasTabMenu = true;
        for (int i = 0; i < menuList.size(); i++) {
            HomeTabMenuBean menu = menuList.get(i);
            menu.setPgInterface(false);
            // The first entry is marked selected and a statistics click event is recorded for it,
            // so a strip is never shown with no selection.
            if (i == 0) {
                StatisticsTools.setClickEvent(Utils.appendPaddedTwo("1", categoryIndex + 5) + "001001");
                selectedMenu = menu;
                selectedMenu.setSelect(true);
            }
            FloorTabMenusTestB floor = new FloorTabMenusTestB(activity, menu, 6, adapter, menuSelectListener);
            tabMenuItems.add(floor);
        }
        tabAdapter.clear();
        tabAdapter.setData(tabMenuItems);
    }

    private boolean tabMenuVisible = true;

    /**
     * Callers check hasTabMenu and tabMenuVisible first. Over 500ms, topMargin falls by the
     * strip's measured height from headerOffset (plus menuHeight with a notification). Example
     * without a notification: headerOffset 300 and height 100 take the margin from 300 down to
     * 200.
     */
    private void hideTabMenu() {//动画，滑动时隐藏二级标签栏
        tabMenuVisible = false;
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) tabMenusLayout.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(0, tabMenusLayout.getMeasuredHeight());
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                mParams.topMargin = (hasNotification) ? headerOffset + menuHeight - currentValue
                        : headerOffset - currentValue;
                tabMenusLayout.setLayoutParams(mParams);
            }
        });
        animator.start();
    }

    private void showTabMenu() {//动画，显示二级标签栏
        // The guard makes calls from the back-to-top button harmless when there is no strip or it
        // is already shown.
        if (!hasTabMenu || tabMenuVisible) {
            return;
        }
        tabMenuVisible = true;
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) tabMenusLayout.getLayoutParams();
        // Runs the hide animation in reverse, from base minus the measured height back to the base
        // margin.
        ValueAnimator animator = ValueAnimator.ofInt(tabMenusLayout.getMeasuredHeight(), 0);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                mParams.topMargin = (hasNotification) ? headerOffset + menuHeight - currentValue
                        : headerOffset - currentValue;
                tabMenusLayout.setLayoutParams(mParams);
            }
        });
        animator.start();
    }

    /**
     * Zero-based page index sent with each request; onJsonResult increments it after each
     * successful product page, and refresh, sort changes and the error retry reset it to 0.
     */
    private int pageNum = 0;

    private void handleProducts(HomeProductBean data) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        } else {
            itemList.clear();
        }
        // A list showing only the empty-state cell is cleared first, so real goods do not appear
        // under it.
        if (adapter.getItemCount() == 1 && adapter.getData().get(0) instanceof NoDataFloorCell) {
            adapter.clear();//如果显示无数据，就先reset,再重新添加组件
        }
        productList = data.getProductList();
        // Nothing returned and nothing shown yet: shows the empty cell, stops loading and returns
        // before any follow-up requests are made.
        if (CollectionUtils2.isEmpty(productList) && adapter.getItemCount() == 0) {//没有数据并且之前也没有数据
            hasMore = false;
            refreshRecycler.setVisibility(View.VISIBLE);
            itemList.add(new NoDataFloorCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无商品数据", "赶紧去推广其他商品吧～"), 6));
            adapter.addData(itemList);
            setLoadingState(hasMore);
            return;
        }
        Log.d(TAG, "售罄商品是否有下一页字段" + data.getIsLastPage());
        // isLastPage 1 ends paging; an empty last page still gets a NoMoreDataCell footer here.
        if (1 == data.getIsLastPage()) {
            hasMore = false;
            refreshRecycler.setVisibility(View.VISIBLE);
            if (CollectionUtils2.isEmpty(productList)) {
                itemList.clear();
                itemList.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addData(itemList);
            }
            Log.d(TAG, "售罄商品无下一页字段" + data.getIsLastPage());
        } else {
            hasMore = true;
        }
        // An empty page after earlier goods returns early, so setUpdateItem and the coupon, batch
        // and on-shelf requests below are skipped.
        if (CollectionUtils2.isEmpty(productList)) {//没有新数据
            final int lastPage = data.getIsLastPage();
            hasMore = false;
            System.out.println("售罄商品11111");
            // Posting runs the check after the pending layout, so
            // findLastCompletelyVisibleItemPosition counts the rows just added.
            contentRecycler.post(new Runnable() {
                @Override
                public void run() {
                    if (lastPage == 0 &&
                            layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                        setLoadingState(hasMore);
                        refreshRecycler.setVisibility(View.VISIBLE);
                        itemList.clear();
                        itemList.add(noMoreItem);
                        refreshAdapter();
                    }
                }
            });

            setLoadingState(hasMore);
            return;
        } else {
            // Hides the error layout and shows the sort bar and list again.
            showState(false, true);
            List<FloorItemGoodBean> batches = new ArrayList<>();
            for (int i = 0; i < productList.size(); i++) {
                FloorItemGoodBean itemGoodBean = productList.get(i);
                // These statistics strings come from categoryIndex and the selected menu's
                // position; with no selected menu the position part uses 0.
                String categoryPO = Utils.appendPaddedTwo("1", categoryIndex + 5) + "0";
                String secondTab = selectedMenu == null ? "" : selectedMenu.getCateName();
                String index = Utils.appendPaddedTwo("", categoryIndex + 2) +
                        Utils.appendPaddedTwo("", (selectedMenu == null ? 0 : selectedMenu.getPosition() + 1));
                String po = Utils.appendPaddedTwo(categoryPO, (selectedMenu == null ? 0 : selectedMenu.getPosition() + 2));

                HomeGoodCell homeGoodCell = new HomeGoodCell
                        (activity, itemGoodBean, adapter, showPrivacyDialogIfNeeded(), po, 221, animCallback, index, tabName + "-" + secondTab);
                // Uses the same 2222 and 1111 mapping as toggleListMode, so a page loaded after a
                // switch matches the rows already shown.
                homeGoodCell.setViewType(listVertical ? 2222 : 1111);
                homeGoodCell.setSoldOutImageUrl(data.getFlagUrl());//售罄图片
                itemList.add(homeGoodCell);
                // Goods flagged by isPgGood are gathered for a single requestSaleStore call.
                if (productList.get(i).isPgGood()) {
                    batches.add(productList.get(i));
                }
            }
            if (1 == data.getIsLastPage()) {
                itemList.add(new NoMoreDataCell(new FloorNoMoreBean()));
            }
            refreshAdapter();
            final int lastPage = data.getIsLastPage();
            // When more pages exist but the new last row is already fully on screen, pull-loading
            // is switched off and noMoreItem is appended as the footer; retryLoad removes it
            // before asking for the next page.
            contentRecycler.post(new Runnable() {
                @Override
                public void run() {
                    if (lastPage == 0 &&
                            layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getItemCount() - 1) {
                        hasMore = false;
                        setLoadingState(hasMore);
                        refreshRecycler.setVisibility(View.VISIBLE);
                        itemList.clear();
                        itemList.add(noMoreItem);
                        refreshAdapter();
                    }
                }
            });
            if (!batches.isEmpty()) {
                showPrivacyDialogIfNeeded().requestSaleStore(HomeSubFragment.this, new ArrayList<ICommodity>(batches));
            }
        }
        // A new callback is set on every non-empty page, and each of its callbacks rebinds every
        // row so the cells show the updated data.
        showPrivacyDialogIfNeeded().setUpdateItem(new HomeProductController.IUpdateItem() {
            @Override
            public void showPrivacyDialogIfNeeded() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void onSecondCouponUpdated() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void onSaleStoreUpdated() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }
        });
        // Switch "new_coupon_switch" defaults to "1": "1" calls requestCommodityStatus with code
        // parameters, and any other value calls requestCouponsForPg with price parameters.
        String coupnStatus = SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1");//优惠券开关
        if (TextUtils.equals(coupnStatus, "1")) {//请求优惠券信息
            showPrivacyDialogIfNeeded().requestCommodityStatus(this, showPrivacyDialogIfNeeded().buildFloorCodeParams(productList));
        } else {
            showPrivacyDialogIfNeeded().requestCouponsForPg(this, showPrivacyDialogIfNeeded().buildFloorPriceParams(productList));
        }
        // Each of these follow-up requests covers only the goods of the current page.
        ArrayList<String> commodityCodes = showPrivacyDialogIfNeeded().buildFloorCodeSuffixParams(productList);
        showPrivacyDialogIfNeeded().requestPgCommodityBatch(this, commodityCodes);
        showPrivacyDialogIfNeeded().requestCommodityOnShelf(this, productList);
    }

    /**
     * An empty adapter takes the list by setData; otherwise it is appended. Example: after a
     * 20-item page, the next 20 cells come through addData and end at position 39.
     */
    public void refreshAdapter() {
        if (adapter.getItemCount() == 0) {
            adapter.setData(itemList);
        } else {
            adapter.addData(itemList);
        }
    }

    /**
     * Created in initViews.
     */
    private LoadMoreCell noMoreItem = null;

    /**
     * Sets the static MagicViewPager.disallowParentIntercept, which is shared by every instance.
     * True keeps the gesture in this list; false lets the pager take it. An empty list sets false,
     * and other missing pieces return with the flag left as it was.
     */
    private void updateScrollFlag() {
        RecyclerView.LayoutManager layoutManager1 =  layoutManager;
        if(layoutManager == null){
            return;
        }
        int itemCount = layoutManager.getItemCount();
        if(itemCount == 0){
            MagicViewPager.disallowParentIntercept = false;
            return;
        }
        RecyclerView recycle = contentRecycler;
        if(recycle == null){
            return;
        }
        if(contentRecycler.getChildCount() == 0){
            return;
        }
        layoutManager1 = contentRecycler.getLayoutManager();
        if(layoutManager1 == null){
            return;
        }
        View firstView = layoutManager1.findViewByPosition(0);
        if (firstView == null) {
            return;
        }
        View lastView = layoutManager.findViewByPosition(itemCount - 1);

        // Example with paddingTop 0: first row top -30 is below -10, so the list has scrolled and
        // keeps the gesture. Top -5 counts as at the top, which on this branch means lastView was
        // non-null.
        if (firstView.getTop() - contentRecycler.getPaddingTop() < -10 || lastView != null) {
            if (firstView.getTop() - contentRecycler.getPaddingTop() >= -10) {
                // A negative value means the last row ends inside the visible area, so the whole
                // list is on screen and the pager may take the gesture.
                if (lastView.getBottom() - contentRecycler.getPaddingBottom() - contentRecycler.getHeight() < 0) {
                    MagicViewPager.disallowParentIntercept = false;//可嵌套滑动
                } else {
                    // While the pager has locked scrolling, the list keeps the gesture only when
                    // the last move was not downward.
                    if (MagicViewPager.scrollLocked) {//锁定内部列表
                        MagicViewPager.disallowParentIntercept = !scrolledDown;
                    } else {
                        MagicViewPager.disallowParentIntercept = false;
                    }
                }
            } else {
                MagicViewPager.disallowParentIntercept = true;
            }
        } else {
            if (MagicViewPager.scrollLocked) {
                MagicViewPager.disallowParentIntercept = !scrolledDown;
            } else {
                MagicViewPager.disallowParentIntercept = false;
            }
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return false;
    }//没有统计

    RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener headListener = new RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener() {
        @Override
        public void onPullDistanceChanged(int distance) {
        }
    };
    /**
     * Finger y at ACTION_DOWN, rounded to the nearest pixel; move offsets are measured from it.
     */
    int touchStartY = 0;
    //手势监听，recycler位置
    RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = (int) (motionEvent.getY() + 0.5f);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: down at 500 and move at 250 gives -250, more than 200 up, so a
                    // visible strip hides while more pages exist. A later move back to 750 gives
                    // +250 and shows it again.
                    int offsetY = (int) (motionEvent.getY() + 0.5f) - touchStartY;
                    if (offsetY < 0) {//向上划
                        if (hasMore && hasTabMenu && tabMenuVisible && -offsetY > 200) {
                            hideTabMenu();
                        }
                    } else {
                        if (hasMore && hasTabMenu && !tabMenuVisible && offsetY > 200) {
                            showTabMenu();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    int offsetY2 = (int) (motionEvent.getY() + 0.5f);
                    // Any vertical movement between down and up counts as scrolled, including a
                    // single pixel.
                    scrolledDown = Math.abs(offsetY2 - touchStartY) > 0;//判断是否滑
                    break;
            }
            // Always returning false leaves every touch going to the rows; the listener only
            // watches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            onRequestDisallowInterceptTouchEvent(MagicViewPager.disallowParentIntercept);
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }
    };
    /**
     * Header margin set in initViews and used as the base of both menu animations; updateTopMargin
     * does not change it.
     */
    private int headerOffset;
    private boolean unusedFlag = false;

    //滑动监听，专门判断recycler滑到哪里了
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                // Recomputes the intercept flag as soon as a drag starts, before any onScrolled
                // arrives.
                scrolledDown = recyclerView.getScrollY() >= 0;
                updateScrollFlag();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A positive dy means the content moved toward the end of the list.
            scrolledDown = dy > 0;
            updateScrollFlag();
            // The cast holds because the grid manager is a LinearLayoutManager subclass.
            int scrollYDistance = Utils.getScrollOffset((LinearLayoutManager) contentRecycler.getLayoutManager());

            // Shows the back-to-top button beyond 1000px of scroll and hides it below; exactly
            // 1000 leaves it as it is.
            if (scrollYDistance > 1000 && backTopButton.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
            } else if (scrollYDistance < 1000 && backTopButton.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopButton, View.GONE);
            }
        }
    };


    /**
     * Set by handleProducts; it gates the menu animations and is passed to setLoadingState.
     */
    private boolean hasMore = false;

    @Override
    public void onLoad(Object o) {
        // Loads the page at the current pageNum, which the last successful reply already advanced.
        requestProducts(sortType, 2);
    }

    @Override
    public void onRefresh(Object o) {
        // With pageNum 0, onJsonResult clears the adapter, so the reply replaces the list.
        pageNum = 0;
        requestProducts(sortType, 2);
    }

    /**
     * Value from the last product reply, sent back with the next request.
     */
    private String resultFlag = "";


    /**
     * Scrolls to the top, then maps the label at sortIndex to a type code; sortIndex must be
     * within CommoditySortLayout.sortLabels. Commission rate, commission price and sales send no
     * request for "GOOD_SORT_DOWN". Price sends "3" for down and "4" otherwise. Every request here
     * uses tag 1, so the old list is cleared.
     */
    @Override
    public void onGoodSortChanged(int sortIndex, String sort) {
        if (contentRecycler != null) {
            contentRecycler.scrollToPosition(0);
        }
        if (CommoditySortLayout.sortLabels[sortIndex] == R.string.act_search_comprehensive_ranking) {
            sortType = "1";
            pageNum = 0;
            requestProducts("1", 1);
        } else if (CommoditySortLayout.sortLabels[sortIndex] == R.string.act_search_commission_rate) {
            boolean b = "GOOD_SORT_DOWN".equals(sort);
            if (!b) {
                sortType = "5";
                pageNum = 0;
                requestProducts("5", 1);
            }
        } else if (CommoditySortLayout.sortLabels[sortIndex] == R.string.act_search_commission_price) {
            boolean b = "GOOD_SORT_DOWN".equals(sort);
            if (!b) {
                sortType = "6";
                pageNum = 0;
                requestProducts("6", 1);
            }
        } else if (CommoditySortLayout.sortLabels[sortIndex] == R.string.act_search_sales) {
            boolean b = "GOOD_SORT_DOWN".equals(sort);
            if (!b) {
                sortType = "2";
                pageNum = 0;
                requestProducts("2", 1);
            }
        } else if (CommoditySortLayout.sortLabels[sortIndex] == R.string.home_search_price) {
            boolean b = "GOOD_SORT_DOWN".equals(sort);
            sortType = b ? "3" : "4";
            pageNum = 0;
            requestProducts(b ? "3" : "4", 1);
        }
    }

    /**
     * Every caller passes hasMore, so pull-load and pull-refresh are both ended with that value.
     */
    private void setLoadingState(boolean complete) {
        refreshRecycler.completeLoad(complete);//加载状态
        refreshRecycler.completeRefresh(complete);
    }

    @Override
    public String getPagerStatistics() {
        // The first call caches "全部" when nothing else was set.
        if (TextUtils.isEmpty(pagerStatistics)) {
            pagerStatistics = "全部";
        }
        return pagerStatistics;
    }

    /**
     * No-op callback given to each HomeGoodCell.
     */
    AddMicroAnimation.AddGoodAnimCallBack animCallback = new AddMicroAnimation.AddGoodAnimCallBack() {
        @Override
        public void onGoodAnimationEnd(View goodItemView) {

        }
    };

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        loadingProgress.setVisibility(View.GONE);
        super.onJsonResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // Every result goes to the controller first, including ones this switch does not handle.
        showPrivacyDialogIfNeeded().onTaskResult(task, result, this);
        switch (task.getId()) {
            case 8705:
                if (result.isSuccess() && result.getData() != null && result.getData() instanceof HomeProductBean) {
                    HomeProductBean data = (HomeProductBean) result.getData();
                    resultFlag = data.getResultFlag();
                    if (task.getTag() instanceof Integer) {
                        // Tag 1 (a sort change or error refresh) clears the rows before the new
                        // page.
                        if ((int) task.getTag() == 1) {
                            adapter.clear();
                        }
                    }
                    // Page 0 also replaces the list, which covers pull-to-refresh sent with tag 2.
                    if (adapter != null && adapter.getItemCount() > 0 && pageNum == 0) {
                        adapter.clear();
                    }
                    // Incremented before handleProducts, so the next onLoad asks for the following
                    // page.
                    pageNum++;
                    handleProducts(data);
                    setLoadingState(hasMore);
                    firstLoad = false;

                } else {
                    setLoadingState(hasMore);
                    // The first failure retries once from page 0 with the current sortType and no
                    // message.
                    if (firstLoad) {//第一次加载数据
                        pageNum = 0;
                        requestProducts(sortType, 2);
                        firstLoad = false;
                    } else {
                        firstLoad = false;
                        if (!hasMore) {
                            if (!isNetworkAvailable3()) {
                                showToast(R.string.network_error_tips);
                                showState(true, false);
                            } else {
                                // Since && binds tighter, this reads (adapter has rows) || pageNum
                                // != 0: with something already shown only a toast appears, and
                                // otherwise the error layout replaces the list.
                                if (adapter != null && adapter.getItemCount() > 0 || pageNum != 0) {
                                    showToast(R.string.network_error_title);
                                } else {
                                    showState(true, true);
                                }
                            }
                        } else {
                            showToast(R.string.network_error_title);
                        }
                    }
                }
                break;

            case 8992:
                SuningActivity currentActivity = (SuningActivity) task.getTag();
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CommodityInfoList) {
                        CommodityInfoList temp = (CommodityInfoList) result.getData();
                        // An empty commodity list returns without rebinding.
                        if (CollectionUtils2.isEmpty(temp.getCommodities())) {
                            return;
                        }
                        List<CommodityInfo> commodityInfoList = temp.getCommodities();
                        for (int i = 0; i < commodityInfoList.size(); i++) {
                            for (int j = 0; j < productList.size(); j++) {
                                // Goods match on both commodity and supplier code; the inner break
                                // stops at the first match for each returned entry.
                                if (TextUtils.equals(productList.get(j).getCommodityCode(), commodityInfoList.get(i).getCommodityCode()) && TextUtils.equals(productList.get(j).getSupplierCode(), commodityInfoList.get(i).getSupplierCode())) {
                                    // A missing reward flag is stored as "0", and supplierType is
                                    // only overwritten by a non-empty value.
                                    productList.get(j).setRewardFlag(TextUtils.isEmpty(commodityInfoList.get(i).getRewardFlag()) ? "0" : commodityInfoList.get(i).getRewardFlag());
                                    productList.get(j).setIsPresale(commodityInfoList.get(i).getIsPresale());
                                    productList.get(j).setAllowance(commodityInfoList.get(i).getAllowance());
                                    if (!TextUtils.isEmpty(commodityInfoList.get(i).getSupplierType())) {
                                        productList.get(j).setSupplierType(commodityInfoList.get(i).getSupplierType());
                                    }
                                    break;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        super.onSuningEvent(event);
        // Logout rebinds every row; login re-asks the on-shelf state for every HomeGoodCell
        // currently in the adapter.
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            List<FloorItemGoodBean> goods = new ArrayList<>();
            for (BaseFloorCell cell : adapter.getData()) {
                if (cell instanceof HomeGoodCell) {
                    goods.add((FloorItemGoodBean) cell.data);
                }
            }
            if (!goods.isEmpty()) {
                showPrivacyDialogIfNeeded().requestCommodityOnShelf(this, goods);
            }
        }
    }

    public void onSuningEvent(RefreshListEvent event) {//商品排列方式的修改
        // Toggling only when the status differs lets the instance that posted the event, which
        // toggled already, skip it while the others follow.
        if (isAdded() && event != null && event.getStatus() != listVertical) {
            toggleListMode();
        }
    }

    public void onSuningEvent(NotificationEvent event) {//NotificationEvent通知
        // Moves the header to the margin for the new notification state.
        hasNotification = event.hasNotification;
        updateTopMargin();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_top:
                // Also brings back a hidden menu strip, since showTabMenu does nothing when it is
                // already visible.
                contentRecycler.scrollToPosition(0);
                showTabMenu();
                break;

            case R.id.iv_home_sort:
                toggleListMode();
                // Other instances receive this as RefreshListEvent and switch to the same mode.
                EventBus.getDefault().post(new RefreshListEvent(listVertical));
                break;
            case R.id.tv_network_error_refresh:
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                // Resets to page 0 with tag 1, so the reply replaces whatever was shown before the
                // error.
                pageNum = 0;
                requestProducts(sortType, 1);
                break;
            default:
                break;
        }
    }

    private void toggleListMode() {//切换商品排列方式
        //改变样式
        int firstVisibleItem = contentRecycler.getLayoutManager() != null
                ? ((LinearLayoutManager) contentRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition()
                : 0;
        // The first fully visible position is kept and scrolled back to after the rows rebind in
        // the new layout.
        String status;
        if (listVertical) {
            listVertical = false;
            sortIcon.setImageResource(R.mipmap.icon_list_horizontal);
            itemDecoration.setFullWidth(false);
            status = "0";
        } else {
            listVertical = true;
            sortIcon.setImageResource(R.mipmap.icon_list_vertical);
            itemDecoration.setFullWidth(true);
            status = "1";
        }

        // The mode is saved under the same switch key that initViews reads, only while the
        // fragment is attached.
        if (isAdded()) {
            SwitchManager.getInstance(activity).putString("0neRowAndTwoColumns", status);
            SwitchManager.getInstance(activity).saveSwitchPreference();
        }

        for (BaseFloorCell cell : adapter.getData()) {
            if (cell instanceof HomeGoodCell) {
                ((HomeGoodCell) cell).setViewType(listVertical ? 2222 : 1111);
            }
        }
        //            适配viewType
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (adapter.getData().get(position) instanceof HomeGoodCell && !listVertical) ? 1 : 2;
            }
        });
        // Setting the manager again with the new span lookup and rebinding every row makes the
        // grid apply the new spans and view types.
        contentRecycler.setLayoutManager(layoutManager);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        contentRecycler.scrollToPosition(firstVisibleItem);
    }

    /**
     * The empty argument is not read; the no-data panel is always hidden, and error swaps the sort
     * bar and list for the network-error panel.
     */
    private void showState(boolean error, boolean empty) {
        sortHeaderLayout.setVisibility(error ? View.GONE : View.VISIBLE);
        refreshRecycler.setVisibility(error ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, error ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, error ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    FloorTabMenusTestB.onMenuSelectListener menuSelectListener = new FloorTabMenusTestB.onMenuSelectListener() {
        @Override
        public void onMenuSelected(HomeTabMenuBean menu) {
            // Clears the old selection by indexing menuList with selectedMenu's position, so each
            // menu's position must match its index in menuList.
            menuList.get(selectedMenu.getPosition()).setSelect(false);
            selectedMenu = menu;
            menuList.get(selectedMenu.getPosition()).setSelect(true);
            selectedMenu.setSelect(true);

            // Selecting a menu opens the second-level category screen with that menu's id and
            // name; this list is not reloaded.
            IntentNavigator navi = new IntentNavigator(activity);
            Bundle bundle = new Bundle();
            bundle.putString("second_categorycode", menu.getCateId());
            bundle.putString("tabName", menu.getCateName());
            navi.goToSecondCategory(bundle);
        }
    };

    /**
     * Returns until the views exist. The margin goes on the menu strip when there is one, else on
     * the sort bar: 120dp with a notification, else 85dp, plus the status bar height from API 21
     * up.
     */
    public void updateTopMargin() {
        if (tabMenusLayout == null || refreshRecycler == null) {
            return;
        }

        View view = (hasTabMenu) ? tabMenusLayout : sortHeaderLayout;
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (hasNotification) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(activity) + DensityUtils.dip2px(getActivity(), 120);
                } else {
                    layoutParams.topMargin = DensityUtils.dip2px(getActivity(), 120);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(activity) + DensityUtils.dip2px(getActivity(), 85);
                } else {
                    layoutParams.topMargin = DensityUtils.dip2px(getActivity(), 85);
                }
            }
            view.setLayoutParams(layoutParams);
        }
    }
}
