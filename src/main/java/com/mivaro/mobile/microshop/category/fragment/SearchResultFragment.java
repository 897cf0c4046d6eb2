/*
 * Shows keyword search results for commodities in a pull-to-refresh list, with a sort bar and a
 * right-hand filter drawer for services, price range, brands and attribute conditions. Every
 * search goes through sendSearchRequest, which builds one request from the current keyword, sort,
 * page and filter state. Each network reply comes back through onJsonResult and is routed by task
 * id: 100 fills the list, and the follow-up requests started from a successful search (coupon,
 * spot price, sale count, selected state) merge extra fields into the adapter's commodities in
 * place. The filter views are built from the reply to the filter-parameter request. Later searches
 * read those views' selections back out.
 */
package com.mivaro.mobile.microshop.category.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.bean.CouponSummaryBean;
import com.mivaro.mobile.microshop.bean.coupon.CouponResponse;
import com.mivaro.mobile.microshop.category.SearchResultActivity;
import com.mivaro.mobile.microshop.category.adapter.SearchConditionAdapter2;
import com.mivaro.mobile.microshop.category.adapter.SearchResultAdapter;
import com.mivaro.mobile.microshop.category.bean.Commodity;
import com.mivaro.mobile.microshop.category.bean.History;
import com.mivaro.mobile.microshop.category.bean.SSearvice;
import com.mivaro.mobile.microshop.category.bean.SearchBrandBean;
import com.mivaro.mobile.microshop.category.bean.SearchConditionBean;
import com.mivaro.mobile.microshop.category.bean.SearchResultData;
import com.mivaro.mobile.microshop.category.request.CouponInfoRequest;
import com.mivaro.mobile.microshop.category.request.FilterParamTask;
import com.mivaro.mobile.microshop.category.request.QueryMySelectedRequest;
import com.mivaro.mobile.microshop.category.request.SearchBrandTask;
import com.mivaro.mobile.microshop.category.request.SearchCommodityTask;
import com.mivaro.mobile.microshop.category.request.SpotPriceRequest;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.widget.SearchBrandView;
import com.mivaro.mobile.microshop.category.widget.SearchConditionItemView;
import com.mivaro.mobile.microshop.category.widget.SearchSortLayout;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.HomeCouponInfoBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.popularize.event.ResultEvent;
import com.mivaro.mobile.microshop.popularize.task.GrppurSaleCountTask;
import com.mivaro.mobile.microshop.report.util.ScrollDistanceUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CryptoUtils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, pull-to-load, refresh, sort and adapter callback listener, so every user
 * action on this page comes back into this class.
 */
public class SearchResultFragment extends WidgetBaseFragment implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener, SearchResultAdapter.ISearchBranchClickListener,
        SearchResultAdapter.IViewBindCallback, SearchSortLayout.OnGoodSortListener {
    /**
     * Argument keys written by newInstance and read back in onViewCreated and onActivityCreated.
     */
    private static final String SEARCH_KEY = "search_key";
    private static final String ISFROMPG = "isFromPg";
    private static final String ISFROMMICROSHOP = "isFromMicroshop";
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView resultRecyclerView;
    /**
     * Set only when the host activity implements SearchResultListener; every use is null-checked,
     * so other hosts just lose the search-bar and related-word callbacks.
     */
    private SearchResultListener resultListener4;
    private EditText minimumPriceInput;
    private EditText highestPriceInput;
    private TextView resultCountView;
    private TextView searchTagView;
    private LinearLayout resultLayout;
    private LinearLayout conditionContainer;
    private RelativeLayout networkErrorContent;
    private RelativeLayout networkTipLayout;
    private LinearLayout networkErrorLayout;
    private ImageView backToTopButton;
    private TextView networkRefreshButton;
    private DrawerLayout filterDrawer;
    private SearchSortLayout sortLayout;
    private View headerView;
    /**
     * Created in onAttach and reused for every search, so its params object carries state from one
     * request to the next, including the sort that isKeywordSearch reads.
     */
    private SearchCommodityTask searchRequestBuilder;
    private QueryMySelectedRequest mySelectedTask;
    private CouponInfoRequest couponTask;
    private SearchConditionAdapter2 serviceAdapter;
    private SearchResultAdapter resultAdapter;
    private List<Commodity> commodities;
    private HomeProductController productController;
    /**
     * Raw keyword, used for history, statistics and the filter-parameter request; encodedSearchKey
     * holds the UTF-8 URL-encoded form sent with the search request.
     */
    private String searchKey;
    private String encodedSearchKey;
    private int statusBarHeight;
    private String relatedSearchWords;
    /**
     * Zero-based page of the last request or reply. It is set to 0 by searchBySort, incremented by
     * loadNextPage, and overwritten with the server's current index after each successful search.
     */
    private int pageIndex;
    /**
     * True when the list shows related-word results (a tag text and a non-empty list).
     * onSuningEvent uses it to choose between position score and score + 1 when refreshing a row.
     */
    private boolean hasSearchMatch;
    /**
     * Copied from the last search reply and fed into isKeywordSearch to choose the branch flag of
     * the next request.
     */
    private boolean isBranchResult = false;
    /**
     * When true, isKeywordSearch returns false, so requests carry branch value 2 until
     * onKeywordChanged or onActivityCreated clears it.
     */
    private boolean searchBlocked = false;
    /**
     * Set by the confirm button just before the drawer closes, so resetConditionViews keeps the
     * new selections instead of restoring the old ones; cleared again after that one close.
     */
    private boolean filterConfirmed = false;
    private boolean isFromPg = false;
    private boolean isFromMicroshop = false;
    /**
     * Both stay empty unless the internal_c_switch switch is "1" in onViewCreated; they are then
     * sent unchanged with every search.
     */
    private String internalCSwitch = "";
    private String storeCode = "";
    private boolean noResult = false;
    /**
     * Starts true and is then replaced by each reply's correction flag. A pull-to-refresh forces
     * it to false so the refreshed request does not ask for correction again.
     */
    private boolean isRecorrect = true;
    private String recorrectKeyword;
    /**
     * Logs a statistics click only when a price box gains focus, with a different event for the
     * minimum box than for the maximum one, then restyles the box whether focus was gained or
     * lost.
     */
    View.OnFocusChangeListener priceFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v.getId() == R.id.et_minimum_price) {
                    StatisticsTools.setClickEvent("600003003");
                } else {
                    StatisticsTools.setClickEvent("600003004");
                }
            }
            setPriceInputStyle(hasFocus, (EditText) v);
        }
    };
    /**
     * Shows the network tip bar whenever a connectivity broadcast reports no network, and hides it
     * when the network is back. It is registered in onResume and unregistered in onPause, so it
     * only runs while the page is in front.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    if (isNetworkAvailable3()) {
                        networkTipLayout.setVisibility(View.GONE);
                    } else {
                        networkTipLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    };

    /**
     * Puts the sort bar back on its default tab and jumps the list to the top. Both views are
     * null-checked, so it can be called before onViewCreated.
     */
    public void resetSortAndScroll() {
        if (sortLayout != null) {
            sortLayout.selectDefaultTab();
        }
        if (resultRecyclerView != null) {
            resultRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the filter bar's space in the layout, so the list below
     * does not move.
     */
    public void hideFilterLayout() {
        ViewUtils2.setVisibility(resultLayout, View.INVISIBLE);
    }

    /**
     * Stores the keyword and the two source flags as arguments so they survive fragment
     * re-creation. isFromSearch is stored under the isFromPg key.
     */
    public static SearchResultFragment newInstance(String searchKey, boolean isFromSearch, boolean isFromMicroshop) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle extras = new Bundle();
        extras.putString(SEARCH_KEY, searchKey);
        extras.putBoolean(ISFROMPG, isFromSearch);
        extras.putBoolean(ISFROMMICROSHOP, isFromMicroshop);
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * Whatever the focus state, the hint colour is always reset to the grey hint colour.
     */
    private void setPriceInputStyle(boolean focusGained, EditText input) {
        int borderColor = focusGained ? ActivityCompat.getColor(getActivity(), R.color.color_ff4c42)
                : ActivityCompat.getColor(getActivity(), R.color.color_ff4c42);
        int hintColor = ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb);

        input.setHintTextColor(hintColor);
        input.setTextColor(borderColor);
    }

    /**
     * The search request builder must exist before any search runs. Creating it here puts it ahead
     * of onViewCreated and onActivityCreated, which may trigger searches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SearchResultListener) {
            resultListener4 = (SearchResultListener) activity;
        }
        searchRequestBuilder = new SearchCommodityTask();
    }

    /**
     * 保存并且显示搜索词
     */
    private void applySearchKey(String searchKey) {
        // Saves the keyword to history before the view update. An empty keyword hides the tag with
        // INVISIBLE, so the header keeps its size.
        History.saveSearchKey(searchKey);
        searchTagView.setVisibility(TextUtils.isEmpty(searchKey) ? View.INVISIBLE : View.VISIBLE);
        searchTagView.setText(searchKey);
        this.searchKey = searchKey;
        // UTF-8 is always supported by the Java platform, so the raw keyword fallback is only
        // defensive; the encoded form is what sendSearchRequest sends.
        try {
            this.encodedSearchKey = URLEncoder.encode(searchKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            this.encodedSearchKey = searchKey;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 开关打开，则从缓存中获取storeCode
        if (TextUtils.equals("1", SwitchManager.getInstance(getActivity()).getSwitchValue("internal_c_switch", "1"))) {
            internalCSwitch = "1";
            storeCode = SearchPrefsUtils.getStringOrNull("store_code");
        }

        filterDrawer = view.findViewById(R.id.dl_activity_search_result);
        backToTopButton = view.findViewById(R.id.iv_fragment_search_result_back_top);
        searchTagView = view.findViewById(R.id.tv_fragment_search_result_tag);
        networkTipLayout = view.findViewById(R.id.layout_search_network_tip);
        networkErrorLayout = view.findViewById(R.id.layout_search_network_error);
        networkErrorContent = networkErrorLayout.findViewById(R.id.layout_error_network);
        networkRefreshButton = networkErrorContent.findViewById(R.id.tv_network_error_refresh);
        resultLayout = view.findViewById(R.id.ll_fragment_search_result);
        resultCountView = view.findViewById(R.id.tv_fragment_search_result);
        headerView = view.findViewById(R.id.ll_search_result);
        minimumPriceInput = view.findViewById(R.id.et_minimum_price);
        highestPriceInput = view.findViewById(R.id.et_highest_price);
        // Both price boxes share one focus listener, which tells them apart by view id.
        highestPriceInput.setOnFocusChangeListener(priceFocusListener);
        minimumPriceInput.setOnFocusChangeListener(priceFocusListener);
        sortLayout = view.findViewById(R.id.ssl_fragment_search_result);
        sortLayout.setOnGoodSortListener(this);
        backToTopButton.setVisibility(View.INVISIBLE);
        backToTopButton.setOnClickListener(this);
        conditionContainer = view.findViewById(R.id.layout_search_condition);
        searchTagView.setOnClickListener(this);
        networkRefreshButton.setOnClickListener(this);
        networkTipLayout.setOnClickListener(this);
        view.findViewById(R.id.iv_fragment_search_result_back).setOnClickListener(this);
        view.findViewById(R.id.tv_fragment_search_result_filtrate).setOnClickListener(this);
        view.findViewById(R.id.btn_fragment_search_result_reset).setOnClickListener(this);
        view.findViewById(R.id.btn_fragment_search_result_sure).setOnClickListener(this);
        view.findViewById(R.id.ll_fragment_search_result_).setOnClickListener(this);

        view.findViewById(R.id.icon_custom_service).setOnClickListener(this);

        // 搜索条件区域
        filterDrawer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final View layoutFilter = (filterDrawer.findViewById(R.id.layout_filter));
                    if (isTouchOutsideView(layoutFilter, event)) {
                        // hide soft input
                        hideKeyboard();
                    }
                }
                return false;
            }
        });
        // The drawer can close from a swipe, a back press or the confirm button. Hooking the close
        // event means resetConditionViews runs in every case.
        filterDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                resetConditionViews();
            }
        });

        // 商品列表区域
        refreshRecyclerView = view.findViewById(R.id.rv_fragment_search_result);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);
        // Pull-to-load, auto-load and pull-to-refresh are all enabled here; setPullEnabled later
        // passes each search's outcome to completeLoad and completeRefresh.
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setAutoLoadEnabled(true);
        refreshRecyclerView.setPullRefreshEnabled(true);

        // The current field value is the default, so a missing argument leaves isFromPg false.
        isFromPg = getArguments().getBoolean(ISFROMPG, isFromPg);
        isFromMicroshop = getArguments().getBoolean(ISFROMMICROSHOP, false);

        // 沉浸式状态栏适配
        StatusBarUtils.setImmersive(getActivity(), true);
        // The header grows by the status bar height so its 44dp bar sits below the status bar
        // under immersive mode. For example, a 72px status bar at density 3 gives 72 + 132 = 204px
        // tall. The top padding is a fixed 20dp whatever the real status bar height is.
        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        layoutParams.height = statusBarHeight + DensityUtils.dip2px(getActivity(), 44.0f);
        headerView.setPadding(0, DensityUtils.dip2px(getActivity(), 20.0f), 0, 0);
        headerView.setLayoutParams(layoutParams);
        StatusBarUtil2.setDarkStatusBar(getActivity(), true);

        // The service grid adapter is built from the tag view's current text, which is still empty
        // at this point because applySearchKey runs later, in onActivityCreated.
        setupServiceGrid(view);
        setupResultList();
    }

    /**
     * 抽屉关闭时恢复筛选项的选中状态
     */
    private void resetConditionViews() {
        // When the user confirmed (filterConfirmed true), each condition view is re-applied with
        // its getCondition() value. Otherwise it gets getSelectedCondition(), so choices made and
        // then abandoned in the drawer do not stick.
        int conditionChildCount = conditionContainer.getChildCount();
        for (int i = 0; i < conditionChildCount; i++) {
            View childView = conditionContainer.getChildAt(i);
            if (childView instanceof SearchBrandView) {
                SearchBrandView brandChildView = (SearchBrandView) childView;
                brandChildView.setCondition(filterConfirmed ? brandChildView.getCondition()
                        : brandChildView.getSelectedCondition());
            } else if (childView instanceof SearchConditionItemView) {
                SearchConditionItemView conditionChildView = (SearchConditionItemView) childView;
                conditionChildView.setCondition(filterConfirmed ? conditionChildView.getCondition()
                        : conditionChildView.getSelectedCondition());
            }
        }
        if (filterConfirmed) {
            filterConfirmed = false;
        }
    }

    /**
     * The scroll listener is attached here and removed in onDestroyView, so it does not outlive
     * the view it updates.
     */
    private void setupResultList() {
        resultRecyclerView = refreshRecyclerView.getContentView();
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        resultRecyclerView.setOnScrollListener(scrollListener);
    }

    /**
     * Shows the back-to-top button once the measured vertical scroll distance goes over 20, and
     * hides it again near the top.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int verticalScrolled = ScrollDistanceUtils.getScrollDistance(recyclerView);
            if (verticalScrolled > 20) {
                ViewUtils2.setVisibility(backToTopButton, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backToTopButton, View.INVISIBLE);
            }
        }
    };

    /**
     * Shows the service options in a three-column grid. Its selections are read back by
     * isFirstServiceSelected, isCouponServiceSelected and getGroupBuyFlag each time a request is
     * built.
     */
    private void setupServiceGrid(View view) {
        RecyclerView serviceRecycler = view.findViewById(R.id.rv_fragment_search_result_drawer_service);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) serviceRecycler.getLayoutParams();
        layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_9dp);
        serviceRecycler.setLayoutParams(layoutParams);
        serviceRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        serviceAdapter = new SearchConditionAdapter2(searchTagView.getText().toString(), isFromPg);
        serviceRecycler.setAdapter(serviceAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resultRecyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to the literal keyword "DEFAULT" when the arguments are missing or hold an
        // empty keyword, so applySearchKey never gets null from here.
        String searchKey = "DEFAULT";
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString(SEARCH_KEY))) {
            searchKey = getArguments().getString(SEARCH_KEY);
        }
        applySearchKey(searchKey);

        // sortLayout is only null if onViewCreated has not run. Otherwise the branch and block
        // flags, the sort tab and the service selection are all reset before the filter options
        // for the new keyword are requested.
        if (sortLayout != null) {
            isBranchResult = false;
            searchBlocked = false;
            sortLayout.selectTab(0);
            serviceAdapter.resetSelection();
            requestConditionParams();
        }
    }

    /**
     * 请求筛选条件
     */
    private void requestConditionParams() {
        // Id 103 routes the reply to showConditionFilters. The raw keyword is used here, not the
        // URL-encoded one.
        FilterParamTask paramRequest = new FilterParamTask();
        paramRequest.setKeyword(searchKey);
        paramRequest.setId(103);
        paramRequest.setLoadingType(0);
        executeTask(paramRequest);
    }

    /**
     * The brand view is stored on the task so that the id-104 reply updates this view, even though
     * a later search may have rebuilt the condition container.
     */
    private void requestBrandLogos(SearchConditionBean param, SearchBrandView brandView) {
        SearchBrandTask brandTask = new SearchBrandTask();
        brandTask.setBrandCodes(SearchConditionBean.getBrandLogoQueryString(param.getBrandList()));
        brandTask.setBrandView(brandView);
        brandTask.setId(104);
        brandTask.setLoadingType(0);
        executeTask(brandTask);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        dispatchTaskResult(task, result);
    }

    /**
     * Replies that arrive after the fragment is detached or the activity is finishing are dropped,
     * so none of the view updates below touch a dead UI.
     */
    private void dispatchTaskResult(SuningJsonTask task, SuningNetResult result) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        // dispatch to the product controller first
        getProductController().onTaskResult(task, result, this);
        // Ids are assigned by the request methods in this class: 100 search, 101 coupon info, 102
        // selected state, 103 filter parameters, 104 brand logos, 105 spot price, 106 sale count.
        if (task.getId() == 100) {
            if (result.isSuccess() && result.getData() != null) {
                handleSearchResult(result);
            } else {
                onSearchFailed(result);
            }
        } else if (task.getId() == 101) {
            // Coupon and selected-state failures are otherwise ignored, so the list stays as
            // loaded and only misses the extra fields; only a failed id-102 call is reported as a
            // business exception.
            if (result.isSuccess()) {
                appendFilteredResult(result, true);
            }
        } else if (task.getId() == 105) {
            if (result.isSuccess()) {
                appendExtraInfo(result);
            }
        } else if (task.getId() == 106) {
            if (result.isSuccess()) {
                handleSaleCountResult(task, result);
            }
        } else if (task.getId() == 102) {
            if (result.isSuccess()) {
                appendFilteredResult(result, false);
            } else {
                String api = UrlConfig.sumisUrl + "myselected/batchQueryIsMySelected.json";
                BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class, api, "tkapp-0404-2001", "调用商品是否上架接口失败");
            }
        } else if (task.getId() == 103) {
            // Each id-103 reply, good or bad, gets exactly one of three outcomes: build the views,
            // report a failure, or report empty data. The same pattern is used for the brand-logo
            // reply below.
            if (result.isSuccess() && result.getData() != null) {
                showConditionFilters((SearchConditionBean) result.getData());
            } else if (!result.isSuccess()) {
                BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class, task.getUrl(), "tk_filter_param_fail", "搜索筛选_获取筛选分类_失败");
            } else if (result.isSuccess() && result.getData() == null) {
                BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class, task.getUrl(), "tk_filter_param_data_space", "搜索筛选_获取筛选分类_无数据");
            }
        } else if (task.getId() == 104) {
            if (result.isSuccess() && result.getData() != null) {
                SearchBrandBean brandInfo = (SearchBrandBean) result.getData();
                ((SearchBrandTask) task).getBrandView().setSelectedBrands(brandInfo.getBrandMap());
            } else if (!result.isSuccess()) {
                BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class, task.getUrl(), "tk_filter_brandUrl_fail", "搜索筛选_获取品牌商_失败");
            } else if (result.isSuccess() && result.getData() == null) {
                BusiExceptionUtil.reportBusiExceptionForClass(SearchResultActivity.class, task.getUrl(), "tk_filter_brandUrl_data_space", "搜索筛选_获取品牌商_无数据");
            }
        } else if (task.getId() == 8992) {
            if (result.isSuccess() && result.getData() != null) {
                if (result.getData() instanceof CommodityInfoList) {
                    CommodityInfoList resultInfoList = (CommodityInfoList) result.getData();
                    if (!CollectionUtils2.isEmpty(resultInfoList.getCommodities()) && !CollectionUtils2.isEmpty(commodities)) {
                        List<CommodityInfo> resultList = resultInfoList.getCommodities();
                        // Matches each returned entry to the first loaded commodity with the same
                        // commodity code and supplier code, which costs up to results × loaded
                        // comparisons. A missing reward flag becomes "0", and the supplier type is
                        // only overwritten when the reply has one.
                        for (int t = 0; t < resultList.size(); t++) {
                            for (int m = 0; m < commodities.size(); m++) {
                                if (TextUtils.equals(commodities.get(m).getCommodityCode(), resultList.get(t).getCommodityCode()) &&
                                        TextUtils.equals(commodities.get(m).getSupplierCode(), resultList.get(t).getSupplierCode())) {
                                    commodities.get(m).setRewardFlag(TextUtils.isEmpty(resultList.get(t).getRewardFlag()) ? "0" : resultList.get(t).getRewardFlag());
                                    commodities.get(m).setIsPresale(resultList.get(t).getIsPresale());
                                    commodities.get(m).setAllowance(resultList.get(t).getAllowance());
                                    if (!TextUtils.isEmpty(resultList.get(t).getSupplierType())) {
                                        commodities.get(m).setSupplierType(resultList.get(t).getSupplierType());
                                    }
                                    break;
                                }
                            }
                        }
                        // One full refresh after all matches are applied, and only when both lists
                        // are non-empty.
                        resultAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 品牌筛选项和分类筛选项更新界面
     */
    private void showConditionFilters(SearchConditionBean searchConditionBean) {
        // Views are only ever appended here; onKeywordChanged clears the container first, so a
        // second reply for the same container would duplicate the filters.
        ArrayList<SearchConditionBean.SearchConditionParam> allFilters = searchConditionBean.getParamList();
        // The brand view is added first and only when brands exist and brand_switch is "1"
        // (default "0"). getBrandParam later reads just the first brand view it finds.
        if (!searchConditionBean.getBrandList().isEmpty() && "1".equals(
                SwitchManager.getInstance(getActivity()).getSwitchValue("brand_switch", "0"))) {
            SearchBrandView brandView = new SearchBrandView(getSuningActivity());
            brandView.setCondition(searchConditionBean);
            LinearLayout.LayoutParams brandLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            conditionContainer.addView(brandView, brandLayoutParams);
            requestBrandLogos(searchConditionBean, brandView);
        }
        for (SearchConditionBean.SearchConditionParam e : allFilters) {
            SearchConditionItemView filterItemView = new SearchConditionItemView(getSuningActivity());
            filterItemView.setCondition(e);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            conditionContainer.addView(filterItemView, lp);
        }
    }

    /**
     * withCoupon true is the id-101 path, whose data is a HomeCouponInfoBean converted to
     * commodities. False is the id-102 path, whose data is already a commodity list. The adapter
     * is refreshed only when Commodity.appendFiled reports that something changed.
     */
    private void appendFilteredResult(SuningNetResult result, boolean withCoupon) {
        List<Commodity> commodities;
        if (withCoupon) {
            HomeCouponInfoBean couponInfo = (HomeCouponInfoBean) result.getData();
            commodities = toCommodities(couponInfo.getCouponInfoBeen());
        } else {
            commodities = (List<Commodity>) result.getData();
        }
        if (Commodity.appendFiled(resultAdapter.getData(), commodities, withCoupon)) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the id-105 spot-price reply. Flash-sale entries start a sale-count request (id 106),
     * and good rates, super prices and spot prices are merged into the adapter's commodities. Only
     * the appendFiled step triggers a refresh here.
     */
    private void appendExtraInfo(SuningNetResult result) {
        if (result.isSuccess()) {
            if (result.getData() != null && result.getData() instanceof CouponResponse) {
                CouponResponse couponInfo = (CouponResponse) result.getData();
                if (couponInfo != null && !ViewUtils2.isListEmpty(couponInfo.getFlashSales())) {
                    requestSaleCounts(couponInfo.getFlashSales());
                }
                if (couponInfo != null && couponInfo.getGoodRates() != null) {
                    Commodity.appendGoodRateFiled(resultAdapter.getData(), couponInfo.getGoodRates());
                }
                if (Commodity.appendFiled(resultAdapter.getData(), couponInfo)) {
                    resultAdapter.notifyDataSetChanged();
                }
                if (couponInfo != null && couponInfo.getExtraInfos() != null) {
                    Commodity.appendSuperPriceFiled(resultAdapter.getData(), couponInfo.getExtraInfos());
                }

                if (couponInfo != null && couponInfo.getCouponCommodities() != null) {
                    Commodity.appendSpotPriceFiled(resultAdapter.getData(), couponInfo.getCouponCommodities());
                }

            }
        }
    }

    /**
     * Works only when the task still carries the coupon list that requestSaleCounts attached as
     * its tag. Entries missing an activity id, commodity code or supplier code are left out.
     */
    private void handleSaleCountResult(SuningJsonTask task, SuningNetResult result) {
        if (result.isSuccess() && result.getData() != null
                && result.getData() instanceof GrppurSaleCounttBean && (task != null)
                && task.getTag() instanceof List) {
            ArrayList<CouponSummaryBean> couponSummaryBeans = (ArrayList<CouponSummaryBean>) task.getTag();
            ConcurrentHashMap<String, CouponSummaryBean> couponMap = new ConcurrentHashMap<>();
            if (!CollectionUtils2.isEmpty(couponSummaryBeans)) {
                for (CouponSummaryBean couponSummaryBean : couponSummaryBeans) {
                    if (couponSummaryBean != null && !TextUtils.isEmpty(couponSummaryBean.getActivityId())
                            && !TextUtils.isEmpty(couponSummaryBean.getCommodityCode()) && !TextUtils.isEmpty(couponSummaryBean.getSupplierCode())) {
                        // The key is the commodity code followed by the supplier code passed
                        // through Utils.padTo10Digits; Commodity.appendSaleCountFiled uses these
                        // keys to match counts to commodities.
                        couponMap.put(couponSummaryBean.getCommodityCode() + Utils.padTo10Digits(couponSummaryBean.getSupplierCode()), couponSummaryBean);
                    }
                }
            }
            GrppurSaleCounttBean saleCountBean = (GrppurSaleCounttBean) result.getData();
            if (saleCountBean != null && couponMap.size() != 0) {
                if (Commodity.appendSaleCountFiled(resultAdapter.getData(), couponMap, saleCountBean)) {
                    resultAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Each coupon item becomes a new commodity with the coupon values copied in. The item is also
     * kept on the commodity.
     */
    private List<Commodity> toCommodities(List<HomeCouponItemInfoBean> couponInfoBeans) {
        List<Commodity> list = new ArrayList<>();
        for (HomeCouponItemInfoBean item : couponInfoBeans) {
            Commodity commodity = new Commodity();
            commodity.copyCouponValue(item);
            commodity.setHomeCouponItemInfoBean(item);
            list.add(commodity);
        }
        return list;
    }

    /**
     * A failed search swaps the list for the error panel and disables loading, so pull-to-load
     * cannot request a page after a failure.
     */
    private void onSearchFailed(SuningNetResult result) {
        toggleNetworkError(true);
        ViewUtils2.setVisibility(resultLayout, View.INVISIBLE);
        ViewUtils2.setVisibility(resultCountView, View.INVISIBLE);
        setPullEnabled(false);
    }

    private void toggleNetworkError(boolean networkError) {
        ViewUtils2.setVisibility(networkErrorLayout, networkError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorContent, networkError ? View.VISIBLE : View.GONE);
    }

    /**
     * The first reply creates the adapter and, when it is empty, marks the page statistics as a
     * no-result page.
     */
    private void showCommodities(String tagText, List<Commodity> searchCommodities, String logoUrl) {
        if (null == resultAdapter) {
            if (null == searchCommodities || searchCommodities.isEmpty()) {
                String pageTitle = getResources().getString(R.string.act_search_bomp_result);
                getPageStatisticsData().setPageName(pageTitle);
                getPageStatisticsData().setLayer1("10007");
                getPageStatisticsData().setLayer2("类目");
                getPageStatisticsData().setLayer4("搜索结果/无结果页面/" + searchKey);
            }
            resultAdapter = new SearchResultAdapter(getSuningActivity(), tagText, searchCommodities, getProductController(), logoUrl);
            resultAdapter.setPageSize(1);
            resultAdapter.setKeyword(searchKey);
            resultAdapter.setBranchClickListener(this);
            resultAdapter.setViewBindCallback(this);
            resultAdapter.setEnabled(isFromMicroshop);
            // hasSearchMatch is only ever set to true on this first-reply path; later replies set
            // it in either direction in the pageIndex == 0 branch.
            if (!TextUtils.isEmpty(tagText) && null != searchCommodities
                    && !searchCommodities.isEmpty()) {
                hasSearchMatch = true;
            }
            // The correction header wins over the branch header: with correction on, the corrected
            // keyword is shown; otherwise the keyword is cleared and the branch header follows
            // isBranchResult.
            if (isRecorrect) {
                resultAdapter.setCorrectedKeyword(recorrectKeyword);
                resultAdapter.showCorrectionHeader();
            } else {
                resultAdapter.setCorrectedKeyword("");
                resultAdapter.showBranchHeader(isBranchResult);
            }

            resultRecyclerView.setAdapter(resultAdapter);
        } else {
            // pageIndex still holds the requested page at this point, because handleSearchResult
            // copies the server index only after this call. So page 0 replaces the list, and any
            // other page is appended through addAll2.
            if (pageIndex == 0) {
                resultAdapter.updateResults(tagText, searchCommodities);
                resultAdapter.setKeyword(searchKey);
                hasSearchMatch = !TextUtils.isEmpty(tagText) && null != searchCommodities
                        && !searchCommodities.isEmpty();
                resultAdapter.setData(searchCommodities);
            } else {
                resultAdapter.addAll2(searchCommodities);
            }
            if (isRecorrect) {
                resultAdapter.setCorrectedKeyword(recorrectKeyword);
                resultAdapter.showCorrectionHeader();
            } else {
                resultAdapter.setCorrectedKeyword("");
                resultAdapter.showBranchHeader(isBranchResult);
            }
        }
    }

    private void handleSearchResult(SuningNetResult result) {
        toggleNetworkError(false);
        ViewUtils2.setVisibility(resultLayout, View.VISIBLE);
        ViewUtils2.setVisibility(resultCountView, View.INVISIBLE);
        SearchResultData data = (SearchResultData) result.getData();
        // Only the exact string "1" turns correction on; any other value, including null, turns it
        // off.
        if ("1".equals(data.getIsRecorrect())) {
            isRecorrect = true;
        } else {
            isRecorrect = false;
        }
        recorrectKeyword = data.getRecorrect();
        if (null == data) {
            String pageTitle = getResources().getString(R.string.act_search_bomp_result);
            getPageStatisticsData().setPageName(pageTitle);
            getPageStatisticsData().setLayer1("10007");
            getPageStatisticsData().setLayer2("类目");
            getPageStatisticsData().setLayer4("搜索结果/无结果页面/" + searchKey);
            return;
        }
        isBranchResult = data.isBranch();
        String logoUrl = data.getFlagUrl();
        String enjoySearchTag = "";
        relatedSearchWords = "";
        // With no direct hits, the related commodities and their search words are shown instead.
        // The related words are kept only when both are present, so the next sort change can
        // switch the keyword to them.
        if (null == data.getCommodity() || data.getCommodity().isEmpty()) {
            enjoySearchTag = data.getSearchWords();
            this.commodities = data.getRelateCommodity();
            if (!TextUtils.isEmpty(enjoySearchTag) && null != commodities && !commodities.isEmpty()) {
                relatedSearchWords = enjoySearchTag;
            }
        } else {
            this.commodities = data.getCommodity();
        }

        showCommodities(enjoySearchTag, commodities, logoUrl);
        // The server's page index replaces the local one, so the next loadNextPage increments from
        // what the server reports.
        pageIndex = data.getCurrIndex();
        noResult = null == commodities || commodities.isEmpty();
        setPullEnabled(!noResult);
        if (!noResult) {
            // Commodities flagged as group-buy goods get a sale-store lookup. Its callback redraws
            // every row, because the lookup can change any of them.
            ArrayList<ICommodity> pgCommodities = new ArrayList<>();
            for (Commodity item : commodities) {
                if (item.isPgGood()) {
                    pgCommodities.add(item);
                }
            }
            if (!pgCommodities.isEmpty()) {
                getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
                    @Override
                    public void onSaleStoreUpdated() {
                        if (resultAdapter != null && resultAdapter.getItemCount() > 0) {
                            resultAdapter.notifyItemRangeChanged(0, resultAdapter.getItemCount());
                        }
                    }
                });
                getProductController().requestSaleStore(this, pgCommodities);
            }
            // The coupon, selected-state and batch lookups are started only when the page has
            // commodities. Their replies come back through dispatchTaskResult under ids 105 or
            // 101, then 102, and whatever ids the product controller assigns.
            requestCouponInfo();
            requestMySelectedStatus(buildCommodityKeysUnchecked(commodities));
            List<String> commodityKeys = CommodityKeyUtils.buildCommodityStoreKeys(commodities);
            if (commodityKeys != null && !commodityKeys.isEmpty()) {
                getProductController().requestPgCommodityBatch(this, commodityKeys);
            }
        } else {
            String pageTitle = getResources().getString(R.string.act_search_bomp_result);
            getPageStatisticsData().setPageName(pageTitle);
            getPageStatisticsData().setLayer1("10007");
            getPageStatisticsData().setLayer2("类目");
            getPageStatisticsData().setLayer4("搜索结果/无结果页面/" + searchKey);
        }
    }

    /**
     * Skipped when nobody is logged in or no commodity has both codes. The task is created once
     * and reused, with only its query replaced.
     */
    private void requestMySelectedStatus(String commodityKeys) {
        if (!TextUtils.isEmpty(commodityKeys) && SuningApplication.getInstance().getUserService().isLogin()) {
            if (mySelectedTask == null) {
                mySelectedTask = new QueryMySelectedRequest();
                mySelectedTask.setId(102);
                mySelectedTask.setLoadingType(2);
            }
            mySelectedTask.setQuery(commodityKeys);
            executeTask(mySelectedTask);
        }
    }

    /**
     * The new_coupon_switch switch defaults to "1", which uses code_supplier keys and the
     * spot-price request (id 105). Any other value uses the longer price keys and the coupon
     * request (id 101), which is kept and reused.
     */
    private void requestCouponInfo() {
        boolean usePrimoSwitch = TextUtils.equals(
                SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"),
                "1");
        String commodityKeys = usePrimoSwitch ? buildCommodityKeys(commodities)
                : buildPriceKeys(commodities);
        if (!TextUtils.isEmpty(commodityKeys)) {
            if (usePrimoSwitch) {
                SpotPriceRequest spotPriceRequest = new SpotPriceRequest();
                spotPriceRequest.setLoadingType(2);
                spotPriceRequest.setProducts(commodityKeys);
                spotPriceRequest.setId(105);
                executeTask(spotPriceRequest);
            } else {
                if (couponTask == null) {
                    couponTask = new CouponInfoRequest();
                    couponTask.setLoadingType(2);
                    couponTask.setId(101);
                }
                couponTask.setProducts(commodityKeys);
                executeTask(couponTask);
            }
        }
    }

    /**
     * Utils.buildCodeArrays must return exactly two non-empty strings, or no request is sent. The
     * list is attached as the task tag so handleSaleCountResult can map counts back to
     * commodities.
     */
    private void requestSaleCounts(List<CouponSummaryBean> couponSummaryBeans) {
        if (CollectionUtils2.isEmpty(couponSummaryBeans)) {
            return;
        }
        String[] requestParams = Utils.buildCodeArrays(couponSummaryBeans);
        if (requestParams == null || requestParams.length != 2 || TextUtils.isEmpty(requestParams[0])
                || TextUtils.isEmpty(requestParams[1])) {
            return;
        }
        GrppurSaleCountTask grppurSaleCountTask = new GrppurSaleCountTask();
        grppurSaleCountTask.setLoadingType(0);
        grppurSaleCountTask.setSaleCountParams(requestParams[0], requestParams[1]);
        grppurSaleCountTask.setId(106);
        grppurSaleCountTask.setTag(couponSummaryBeans);
        executeTask(grppurSaleCountTask);
    }

    /**
     * The same flag goes to completeLoad and completeRefresh, so after an empty or failed search
     * both pull directions stay off until a search returns items.
     */
    private void setPullEnabled(boolean enabled) {
        refreshRecyclerView.completeLoad(enabled);
        refreshRecyclerView.completeRefresh(enabled);
    }

    /**
     * Builds a bracketed, comma-separated list of code_supplier_type_price_priceType entries.
     * Commodities missing type, price or price type, priced at zero, or flagged internal "1" are
     * counted and skipped. The opening bracket goes on the first valid entry because its index
     * equals the number skipped before it.
     */
    private String buildPriceKeys(List<Commodity> commodities) {
        StringBuilder keyBuilder = new StringBuilder();
        int invalidCounter = 0;
        for (int index = 0; index < commodities.size(); index++) {
            Commodity commodity = commodities.get(index);
            if (null == commodity) {
                continue;
            }
            String commodityCode = commodity.getCommodityCode();
            String supplierCode = commodity.getSupplierCode();
            if (TextUtils.isEmpty(commodity.getCommodityType())
                    || TextUtils.isEmpty(commodity.getCommodityPrice())
                    || TextUtils.isEmpty(commodity.getPriceTypeCode())
                    || Utils.parseFloatSafe(commodity.getCommodityPrice()) == 0
                    || TextUtils.equals(commodity.getInternalC(), "1")) {
                invalidCounter++;
                continue;
            }
            if (index == invalidCounter) {
                keyBuilder.append("[");
            } else {
                keyBuilder.append(",");
            }
            keyBuilder.append(commodityCode).append("_").append(supplierCode).append("_").append(commodity.getCommodityType()).append("_").append(commodity.getCommodityPrice()).append("_").append(commodity.getPriceTypeCode());
        }
        // When every commodity was skipped, the closing bracket is left off and the result is
        // empty, so requestCouponInfo sends nothing.
        if (invalidCounter != commodities.size()) {
            keyBuilder.append("]");
        }
        return keyBuilder.toString();
    }

    /**
     * For example, [A(c1,s1), B(no codes), C(c3,s3)] gives "[" plus c1_s1 at index 0, skips B
     * (counter 1), then index 2 differs from 1 so "," plus c3_s3 is added, and the count 1 differs
     * from 3 so "]" closes it: "[c1_s1,c3_s3]".
     */
    private String buildCommodityKeys(List<Commodity> commodities) {
        StringBuilder keyBuilder = new StringBuilder();
        int invalidCounter = 0;
        for (int index = 0; index < commodities.size(); index++) {
            Commodity commodity = commodities.get(index);
            if (null == commodity) {
                continue;
            }
            String commodityCode = commodity.getCommodityCode();
            String supplierCode = commodity.getSupplierCode();
            if (TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(supplierCode)) {
                invalidCounter++;
                continue;
            }
            if (index == invalidCounter) {
                keyBuilder.append("[");
            } else {
                keyBuilder.append(",");
            }
            keyBuilder.append(commodityCode).append("_").append(supplierCode);
        }
        if (invalidCounter != commodities.size()) {
            keyBuilder.append("]");
        }
        return keyBuilder.toString();
    }

    /**
     * Same format as buildCommodityKeys, but without the null check on list entries. It feeds the
     * selected-state query both after a search and after login.
     */
    private String buildCommodityKeysUnchecked(List<Commodity> commodities) {
        StringBuilder keyBuilder = new StringBuilder();
        int invalidCounter = 0;
        for (int index = 0; index < commodities.size(); index++) {
            Commodity commodity = commodities.get(index);
            String commodityCode = commodity.getCommodityCode();
            String supplierCode = commodity.getSupplierCode();
            if (TextUtils.isEmpty(commodityCode) || TextUtils.isEmpty(supplierCode)) {
                invalidCounter++;
                continue;
            }
            if (index == invalidCounter) {
                keyBuilder.append("[");
            } else {
                keyBuilder.append(",");
            }
            keyBuilder.append(commodityCode).append("_").append(supplierCode);
        }
        if (invalidCounter != commodities.size()) {
            keyBuilder.append("]");
        }
        return keyBuilder.toString();
    }

    /**
     * Created lazily and then shared with the adapter and the sale-store callbacks, so all of them
     * use one controller instance.
     */
    public HomeProductController getProductController() {
        if (null == productController) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The tag and the search container both clear the service selection and hand control
            // to the host. The host learns which one was tapped through the boolean: true for the
            // tag, false for the container.
            case R.id.tv_fragment_search_result_tag:
                StatisticsTools.setClickEvent("600002001");
                UnionStatisticsUtil.commClickWithSearch("tksearchPage",  "handle", "search", "", "", "", "","搜索",searchTagView.getText().toString());
                serviceAdapter.resetSelection();
                if (null != resultListener4) {
                    resultListener4.onSearchClicked(true);
                }
                break;
            // Hides the error panel and reruns page 0 with no sort; handleSearchResult or
            // onSearchFailed then decides which panel shows.
            case R.id.tv_network_error_refresh:
                ViewUtils2.setVisibility(networkErrorLayout, View.INVISIBLE);
                searchDefault();
                break;
            case R.id.iv_fragment_search_result_back:
                StatisticsTools.setClickEvent("600001001");
                UnionStatisticsUtil.commClickWithSearch("tksearchPage",  "handle", "cancel", "", "", "", "","返回",searchTagView.getText().toString());
                getActivity().finish();
                break;
            case R.id.ll_fragment_search_result_:
                serviceAdapter.resetSelection();
                StatisticsTools.setClickEvent("600002001");
                UnionStatisticsUtil.commClickWithSearch("tksearchPage",  "handle", "search", "", "", "", "","搜索",searchTagView.getText().toString());
                if (null != resultListener4) {
                    resultListener4.onSearchClicked(false);
                }
                break;
            case R.id.tv_fragment_search_result_filtrate:
                StatisticsTools.setClickEvent("600002002");
                UnionStatisticsUtil.commClickWithSearch("tksearchPage",  "handle", "onlysn", "", "", "", "","筛选",searchTagView.getText().toString());
                if (!filterDrawer.isDrawerOpen(Gravity.END)) {
                    filterDrawer.openDrawer(Gravity.END);
                }
                break;
            // Reset only clears the drawer's inputs and does not search; a new search runs only
            // after the confirm button.
            case R.id.btn_fragment_search_result_reset:
                StatisticsTools.setClickEvent("600003005");
                UnionStatisticsUtil.commClickWithSearch("tksearchPage",  "handle", "reselect", "", "", "", "","重置",searchTagView.getText().toString());
                resetFilters();
                break;
            // filterConfirmed must be set before the drawer closes, because the close callback
            // reads it to keep the new selections.
            case R.id.btn_fragment_search_result_sure:
                StatisticsTools.setClickEvent("600003006");
                UnionStatisticsUtil.commClickWithSearch("tksearchPage",  "handle", "ok", "", "", "", "","确定",searchTagView.getText().toString());
                UnionStatisticsUtil.commClickWithSearch("tksearchPage",  "handle", "lowest", "", "", "", "", minimumPriceInput.getText().toString(), searchTagView.getText().toString());
                UnionStatisticsUtil.commClickWithSearch("tksearchPage",  "handle", "highest", "", "", "", "", highestPriceInput.getText().toString(), searchTagView.getText().toString());
                filterConfirmed = true;
                closeFilterDrawer();
                searchDefault();
                break;
            case R.id.iv_fragment_search_result_back_top:
                UnionStatisticsUtil.commClickWithSearch("tksearchPage",  "handle", "backtop", "", "", "", "","返回顶部",searchTagView.getText().toString());
                resultRecyclerView.smoothScrollToPosition(0);
                break;
            case R.id.layout_search_network_tip:
                new IntentNavigator(getActivity()).goToSystemSettings();
                break;
            case R.id.icon_custom_service:
                String url = UrlConfig.sumisUrl + "staticRes/web/feedback/index.html?source=990";
                BasePageRouter.getInstance().homeBtnForward(url);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the service grid, both price boxes and every condition view. The brand and attribute
     * views reset themselves through their own reset methods.
     */
    private void resetFilters() {
        serviceAdapter.resetSelection();
        clearPriceInputs();
        clearConditionSelections();
    }

    private void clearConditionSelections() {
        int childCount = conditionContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = conditionContainer.getChildAt(i);
            if (view instanceof SearchBrandView) {
                ((SearchBrandView) view).reset();
            } else if (view instanceof SearchConditionItemView) {
                ((SearchConditionItemView) view).reset();
            }
        }
    }

    private void closeFilterDrawer() {
        if (filterDrawer.isDrawerOpen(Gravity.END)) {
            filterDrawer.closeDrawer(Gravity.END);
        }
        hideKeyboard();
    }

    /**
     * Clearing focus also fires the price focus listener with hasFocus false, and that listener
     * restyles the box.
     */
    private void clearPriceInputs() {
        highestPriceInput.setText(null);
        minimumPriceInput.setText(null);
        if (minimumPriceInput.isFocused()) {
            minimumPriceInput.clearFocus();
        }
        if (highestPriceInput.isFocused()) {
            highestPriceInput.clearFocus();
        }
        highestPriceInput.setHintTextColor(ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb));
        minimumPriceInput.setHintTextColor(ActivityCompat.getColor(getActivity(), R.color.color_bbbbbb));
    }

    /**
     * The first service entry supplies the self-delivery flag of the request. It assumes the
     * adapter holds at least one entry.
     */
    private boolean isFirstServiceSelected() {
        if (null != serviceAdapter) {
            SSearvice firstItem = serviceAdapter.getData().get(0);
            return firstItem.isSelect();
        }
        return false;
    }

    /**
     * Finds the first entry whose name equals the fixed coupon label and returns its selection. It
     * returns false when no entry has that label.
     */
    private boolean isCouponServiceSelected() {
        boolean couponSelected = false;
        if (null != serviceAdapter) {
            for (SSearvice sSearvice : serviceAdapter.getData()) {
                if (TextUtils.equals("优惠券", sSearvice.getName())) {
                    couponSelected = sSearvice.isSelect();
                    break;
                }
            }
        }
        return couponSelected;
    }

    /**
     * Looks up another fixed label the same way, returning 1 when that entry is selected and 0
     * otherwise, as the request's pgSearch value.
     */
    private int getGroupBuyFlag() {
        boolean selected = false;
        if (null != serviceAdapter) {
            for (SSearvice sSearvice : serviceAdapter.getData()) {
                if (TextUtils.equals("苏宁拼购", sSearvice.getName())) {
                    selected = sSearvice.isSelect();
                    break;
                }
            }
        }
        return selected ? 1 : 0;
    }

    /**
     * Builds the "[low,high]" price filter. Numbers are compared only when both boxes are filled,
     * and reversed values are swapped in the boxes too. For example, 50 and 20 become "[20,50]"; a
     * minimum of 30 alone gives "[30,]"; both empty gives "[0,]".
     */
    private String buildPriceRangeParam() {
        String lowestValue = minimumPriceInput.getText().toString().trim();
        String highestValue = highestPriceInput.getText().toString().trim();
        float lowestPrice = 0f;
        float highestPrice = 0f;
        if (TextUtils.isEmpty(lowestValue) || TextUtils.isEmpty(highestValue)) {
            lowestPrice = 0f;
            highestPrice = 0f;
        } else {
            // On a parse error the floats keep whatever was parsed before it, so the swap check
            // below works on partial values; the raw text is still what goes into the parameter.
            try {
                lowestPrice = Float.parseFloat(lowestValue);
                highestPrice = Float.parseFloat(highestValue);
            } catch (Exception e) {
                SuningLog.e("SearchResultFragment", e.toString());
            }
        }
        String lowestPriceEnd = lowestValue;
        String highestPriceEnd = highestValue;
        if (lowestPrice > highestPrice) {
            minimumPriceInput.setText(highestValue);
            highestPriceInput.setText(lowestValue);
            lowestPriceEnd = highestValue;
            highestPriceEnd = lowestValue;
        }
        StringBuilder priceParam = new StringBuilder();
        if (TextUtils.isEmpty(lowestPriceEnd)) {
            priceParam.append("[0,");
        } else {
            priceParam.append("[").append(lowestPriceEnd).append(",");
        }
        if (TextUtils.isEmpty(highestPriceEnd)) {
            priceParam.append("]");
        } else {
            priceParam.append(highestPriceEnd).append("]");
        }
        return priceParam.toString();
    }

    /**
     * Only the first brand view counts. Without one the parameter is an empty string.
     */
    private String getBrandParam() {
        int childCount = conditionContainer.getChildCount();
        String result = "";
        for (int i = 0; i < childCount; i++) {
            View view = conditionContainer.getChildAt(i);
            if (view instanceof SearchBrandView) {
                result = ((SearchBrandView) view).buildBrandQuery();
                break;
            }
        }
        return result;
    }

    /**
     * Each condition view with a selection adds one {attrCode, attrValues} object. attrCode is the
     * field name as an int, and attrValues is a JSON array string of the selected names, for
     * example {"attrCode":12,"attrValues":"[\"Red\"]"}. Views with nothing selected are skipped.
     */
    private String buildConditionParamJson() {
        int childCount = conditionContainer.getChildCount();
        JSONArray paramArray = new JSONArray();
        for (int i = 0; i < childCount; i++) {
            View childView = conditionContainer.getChildAt(i);
            if (!(childView instanceof SearchConditionItemView)) {
                continue;
            }
            try {
                JSONObject paramObj = new JSONObject();
                SearchConditionItemView conditionItemView = (SearchConditionItemView) childView;
                SearchConditionBean.SearchConditionParam condition = conditionItemView.getSelectedParam();
                if (condition.getParamList().isEmpty()) {
                    continue;
                }
                paramObj.put("attrCode", Utils.parseIntSafe(condition.getFieldName()));
                paramObj.put("attrValues", serializeServiceNames(condition.getParamList()));
                paramArray.put(paramObj);
            } catch (JSONException e) {
                Log.e("SearchResultFragment", e.toString());
                break;
            }
        }
        // The JSON array is URL-encoded, then its UTF-8 bytes are hex-encoded. An empty string is
        // sent when no condition is selected.
        String conditionParamStr = paramArray.length() == 0 ? "" : CryptoUtils.bytesToHex(CryptoUtils.urlEncode(paramArray.toString()).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return conditionParamStr;
    }

    /**
     * Only names are sent; other fields of the selected entries are dropped.
     */
    private String serializeServiceNames(ArrayList<SSearvice> selectedServices) {
        JSONArray array = new JSONArray();
        for (int n = 0; n < selectedServices.size(); n++) {
            SSearvice service = selectedServices.get(n);
            array.put(service.getName());
        }
        return array.toString();
    }

    @Override
    public void onGoodSortChanged(int position, String orderFiledDirection) {
        // Related words found on a no-result page become the new keyword on the first sort change
        // after it. The host is told about the switch, and the words are cleared so this happens
        // once.
        if (!TextUtils.isEmpty(relatedSearchWords)) {
            if (null != resultListener4) {
                resultListener4.onRelatedWordSelected(relatedSearchWords);
            }
            applySearchKey(relatedSearchWords);
            relatedSearchWords = "";
        }
        if (null != resultRecyclerView) {
            resultRecyclerView.scrollToPosition(0);
        }

        // Tabs are matched by the string resource each position shows, not by index, so the order
        // of the tabs can change without touching this code.
        if (SearchSortLayout.sortTitles[position] == R.string.act_search_comprehensive_ranking) {
            StatisticsTools.setClickEvent("600004001");
            UnionStatisticsUtil.commClickWithShop("tksearchPage",  "handle", "zonghe", "", "");
            searchBySort("zonghe");
        } else if (SearchSortLayout.sortTitles[position] == R.string.act_search_commission_rate) {
            // Commission rate, sales and commission amount only search for the non-down direction.
            // A direction of GOOD_SORT_DOWN on those tabs scrolls to the top but sends no request;
            // only price searches in both directions.
            if (!"GOOD_SORT_DOWN".equals(orderFiledDirection)) {
                StatisticsTools.setClickEvent("600004002");
                UnionStatisticsUtil.commClickWithSearch("tksearchPage",  "handle", "agebl", "", "", "", "","佣金比例排序",searchTagView.getText().toString());
                searchBySort("yongjin-desc");
            }
        } else if (SearchSortLayout.sortTitles[position] == R.string.act_search_price) {
            boolean priceDescending = "GOOD_SORT_DOWN".equals(orderFiledDirection);
            if (priceDescending) {
                StatisticsTools.setClickEvent("600004004");
                UnionStatisticsUtil.commClickWithSearch("tksearchPage",  "handle", "pricedown", "", "", "", "","价格降序",searchTagView.getText().toString());
            } else {
                StatisticsTools.setClickEvent("600004003");
                UnionStatisticsUtil.commClickWithSearch("tksearchPage",  "handle", "priceup", "", "", "", "","价格升序",searchTagView.getText().toString());
            }
            searchBySort(priceDescending ? "price-desc" : "price-asc");
        } else if (SearchSortLayout.sortTitles[position] == R.string.act_search_sales) {
            if (!"GOOD_SORT_DOWN".equals(orderFiledDirection)) {
                StatisticsTools.setClickEvent("600004005");
                UnionStatisticsUtil.commClickWithSearch("tksearchPage",  "handle", "sales", "", "", "", "","销量排序",searchTagView.getText().toString());
                searchBySort("xiaoliang-desc");
            }
        } else {
            if (SearchSortLayout.sortTitles[position] == R.string.act_search_commission_price) {
                if (!"GOOD_SORT_DOWN".equals(orderFiledDirection)) {
                    StatisticsTools.setClickEvent("600004006");
                    UnionStatisticsUtil.commClickWithSearch("tksearchPage",  "handle", "ageje", "", "", "", "","佣金金额排序",searchTagView.getText().toString());
                    searchBySort("commission-desc");
                }
            }
        }
    }

    /**
     * A null sort sends no explicit sort. isKeywordSearch then falls back to the builder's stored
     * sort or the branch flag.
     */
    private void searchDefault() {
        searchBySort(null);
    }

    private void searchBySort(String sort) {
        pageIndex = 0;
        sendSearchRequest(sort, pageIndex);
    }

    /**
     * Pre-increment, so the request asks for the page after the last one; sort is null for every
     * next page.
     */
    private void loadNextPage() {
        sendSearchRequest(null, ++pageIndex);
    }

    /**
     * The loading indicator shows only for page 0, because pageIndex is still 0 for fresh searches
     * and greater than 0 for page loads. Page size is 10 and picture width 300. Every filter value
     * is rebuilt from the views at call time.
     */
    private void sendSearchRequest(String sort, int index) {
        executeTaskWithLoading(searchRequestBuilder.withId(100)
                .setParams(searchRequestBuilder.getParams()
                        .withSearchKey(encodedSearchKey)
                        .withPageIndex(index)
                        .withPrice(buildPriceRangeParam())
                        .withPageSize(10)
                        .withSelfDelivery(isFirstServiceSelected())
                        .withPgSearch(getGroupBuyFlag())
                        .withOnlyCoupon(isCouponServiceSelected())
                        .withSort(sort)
                        .withCityCode(Utils.getDefaultCityCode())
                        .withPicWidth(300)
                        .withBranch(isKeywordSearch(sort, isBranchResult) ? 1 : 2)
                        .withBrandCodes(getBrandParam())
                        .withFilterParam(buildConditionParamJson())
                        .withInternalC(internalCSwitch)
                        .withInternalCCode(storeCode)
                        .withRecorrect(isRecorrect)), pageIndex == 0);
    }

    /**
     *是否是关键词搜索
     * @param sort - 排序方式
     * @param isBranch -是否是品牌搜索
     * @return - true 是，false 否
     */
    private boolean isKeywordSearch(String sort, boolean isBranch) {
        if (searchBlocked) {
            return false;
        }
        if (TextUtils.equals(sort, "zonghe") || TextUtils.equals(searchRequestBuilder.getSort(),
                "zonghe")) {
            return false;
        }
        if (TextUtils.isEmpty(sort) || TextUtils.equals(sort, "zonghe")) {
            if (!TextUtils.isEmpty(searchRequestBuilder.getSort()) && !TextUtils.equals(
                    searchRequestBuilder.getSort(), "zonghe")) {
                return true;
            }
            return isBranch;
        }
        return true;
    }

    /**
     * Old filter views are removed and the new keyword is applied before searching, so the
     * comprehensive-sort search and the new filter request both use it. Block state and service
     * selection are reset as well.
     */
    public void onKeywordChanged(String searchKey) {
        searchBlocked = false;
        if (null != conditionContainer) {
            conditionContainer.removeAllViews();
        }
        applySearchKey(searchKey);
        searchBySort("zonghe");
        requestConditionParams();
        serviceAdapter.resetSelection();
    }

    /**
     * Clearing correction makes the refreshed page-0 request go out with correction off, and the
     * reply then sets it again.
     */
    public void refreshList(RecyclerView refreshView) {
        isRecorrect = false;
        recorrectKeyword = "";
        searchDefault();
    }

    /**
     * The view argument is not used; loading always goes through loadNextPage.
     */
    public void loadMoreList(RecyclerView refreshView) {
        loadNextPage();
    }

    @Override
    public void onLoad(Object view) {
        loadMoreList((RecyclerView) view);
    }

    @Override
    public void onRefresh(Object view) {
        refreshList((RecyclerView) view);
    }

    /**
     * Sets the block flag before searching, so this search and later ones send branch 2 until the
     * flag is cleared.
     */
    @Override
    public void showPrivacyDialogIfNeeded() {
        searchBlocked = true;
        searchDefault();
    }

    /**
     * Uses the decor view's window token, so the keyboard hides whichever input in the window has
     * it. Nothing happens if there is no decor view yet.
     */
    private void hideKeyboard() {
        // hide soft input
        View softInput = getActivity().getWindow().peekDecorView();
        if (null != softInput) {
            final InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != inputManager) {
                inputManager.hideSoftInputFromWindow(softInput.getWindowToken(), 0);
            }
        }
    }

    /**
     * Compares the event against the view's window position with strict bounds, so a touch exactly
     * on an edge counts as outside. A null view returns false, so the keyboard is left alone.
     */
    public boolean isTouchOutsideView(View view, MotionEvent event) {
        if (view != null) {
            final int[] coordinates = {0, 0};
            view.getLocationInWindow(coordinates);
            final int viewX = coordinates[0];
            final int viewY = coordinates[1];
            final int viewY1 = viewY + view.getHeight();
            final int viewX1 = viewX + view.getWidth();
            return !(event.getX() > viewX && event.getX() < viewX1 && event.getY() > viewY && event
                    .getY() < viewY1);
        }
        return false;
    }

    /**
     * Callbacks to the host activity: one when a related word replaces the keyword, one when the
     * user asks to edit the search, with true when the request came from the tag view.
     */
    public interface SearchResultListener {

        void onRelatedWordSelected(String enjoySearch);

        void onSearchClicked(boolean fromTopBar);

    }

    @Override
    protected boolean isNetworkCheckRequired() {
        return false;
    }

    /**
     * Returns false until the drawer and its filter panel exist, so it is safe to call before
     * onViewCreated.
     */
    public boolean isFilterDrawerOpen() {
        if (null != filterDrawer) {
            final View filterView = (filterDrawer.findViewById(R.id.layout_filter));
            if (null != filterView) {
                return filterDrawer.isDrawerOpen(filterView);
            }
        }
        return false;
    }

    /**
     * When the filter drawer is open, a lazy-load pass just closes it and skips the base class's
     * loading.
     */
    @Override
    public void onLazyLoad() {
        if (filterDrawer.isDrawerOpen(filterDrawer.findViewById(R.id.layout_filter))) {
            filterDrawer.closeDrawers();
        } else {
            super.onLazyLoad();
        }
    }

    /**
     * Ignored until the first search has created the adapter. Logout redraws every row; login
     * queries the selected state of the loaded commodities again.
     */
    @Override
    public void onSuningEvent(UserEvent event) {
        super.onSuningEvent(event);
        if (resultAdapter == null) {
            return;
        }
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            resultAdapter.notifyItemRangeChanged(0, resultAdapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            List<Commodity> list = resultAdapter.getData();
            if (!list.isEmpty()) {
                requestMySelectedStatus(buildCommodityKeysUnchecked(list));
            }
        }
    }

    public void onSuningEvent(ResultEvent eventMessage) {
        if (null == eventMessage.getData()) {
            return;
        }
        ResultEvent.EventData eventData = eventMessage.getData();
        SuningLog.i(TAG, "--- onSuningEvent updateSelection:" + eventData.getStatus());
        // For status 211, the event's score is used as an index into the adapter data. The
        // commodity is marked selected only when its code equals the event label, and the row is
        // refreshed either way, at score or score + 1 depending on hasSearchMatch.
        if (211 == eventData.getStatus()) {
            int score = eventData.getScore();
            Commodity commodity = resultAdapter.getData().get(score);
            if (TextUtils.equals(commodity.getCommodityCode(), eventData.getLabel())) {
                commodity.setSelected(true);
            }
            resultAdapter.notifyItemChanged(hasSearchMatch ? score : score + 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 监听网络变化
        registerNetworkReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        onHide();
        unregisterNetworkReceiver();
    }

    /**
     * Paired with unregisterNetworkReceiver in onPause. Android throws if a receiver is
     * unregistered without a matching registration, so the two must stay balanced.
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        if (null != networkReceiver) {
            getActivity().unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public void onItemBound(int viewHolderType, int position) {
    }

    /**
     * Returning true opts this page into the pager statistics that the base fragment handles.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
