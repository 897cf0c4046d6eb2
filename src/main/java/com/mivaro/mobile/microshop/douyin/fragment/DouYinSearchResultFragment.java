/*
 * Shows a paged product search for one keyword on one channel ("douyin" or "kuaishou"). Keyword
 * and channel arrive as fragment arguments. The sort bar, channel picker, pull-to-refresh,
 * load-more and the retry button all end in requestSearch, which reuses one ProductSearchTask
 * tagged with id 100. onJsonResult routes that task's result to a success path, which replaces the
 * list for page 1 and appends for later pages, or to a failure path that shows the error layout.
 * The hosting activity, if it implements SearchResultListener, is told about panel toggles and
 * applied keywords. A connectivity receiver, registered only between onResume and onPause, toggles
 * an offline tip.
 */
package com.mivaro.mobile.microshop.douyin.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.category.adapter.DouYinSearchResultAdapter;
import com.mivaro.mobile.microshop.category.bean.History;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.widget.DouYinChannelSelectLayout;
import com.mivaro.mobile.microshop.category.widget.DouYinSearchSortLayout;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.douyin.model.CommodityInfo;
import com.mivaro.mobile.microshop.douyin.task.ProductSearchTask;
import com.mivaro.mobile.microshop.home.bean.HomeDouYinProductBean;
import com.mivaro.mobile.microshop.home.ui.ColumnSpacingDecoration;
import com.mivaro.mobile.microshop.report.util.ScrollDistanceUtils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.List;

public class DouYinSearchResultFragment extends WidgetBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener, DouYinSearchResultAdapter.IViewBindCallback, DouYinChannelSelectLayout.OnChannelSelectedListener, DouYinSearchSortLayout.OnGoodSortListener {
    private int statusBarHeight;
    private ProductSearchTask searchRequest;
    private TextView networkRefreshButton;
    private ImageView backTopView;
    private DouYinSearchResultAdapter resultAdapter;
    private RecyclerView recyclerView;
    private TextView emptyTextView;
    private LinearLayout searchResultContainer;
    private TextView tagView;
    private String searchKey;
    /**
     * 1-based page of the request in flight; reset to 1 by searchFirstPage and incremented by
     * loadNextPage, and read by updateAdapter to choose replace versus append.
     */
    private int pageIndex;
    private LinearLayout networkErrorLayout;
    private RelativeLayout networkErrorContent;
    private RelativeLayout networkTipLayout;
    /**
     * Stays null when the host activity does not implement SearchResultListener, so every use
     * checks it first.
     */
    private SearchResultListener resultListener6;
    private View searchResultView;
    private DouYinChannelSelectLayout channelSelectLayout;
    private String channel;
    private DouYinSearchSortLayout sortLayout;
    /**
     * Keyword waiting to be applied on the next sort change; handleSearchSuccess clears it to an
     * empty string.
     */
    private String pendingSearchKey;
    //最后的请求结果是否 没有数据
    private boolean isEmptyResult = false;
    List<CommodityInfo> productList;
    private RefreshLoadRecyclerView refreshRecyclerView;
    /**
     * 监听recycleview滚动
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int scrollDistance = ScrollDistanceUtils.getScrollDistance(recyclerView);
            // The back-to-top button shows once the list has scrolled more than 20, as measured by
            // ScrollDistanceUtils. It is INVISIBLE rather than GONE near the top, so it keeps its layout
            // space.
            if (scrollDistance > 20) {
                ViewUtils2.setVisibility(backTopView, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopView, View.INVISIBLE);
            }
        }
    };

    /**
     * Shows networkTipLayout while isNetworkAvailable3 reports no connection and hides it once
     * connectivity returns; intents with a null or different action are ignored.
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

    @Override
    public void onLoad(Object carrier) {
        loadMore((RecyclerView) carrier);
    }

    @Override
    public void onRefresh(Object carrier) {
        refreshData((RecyclerView) carrier);
    }


    /**
     * The two argument keys must match the ones read back in onActivityCreated; a null or empty
     * value there falls back to a default.
     */
    public static DouYinSearchResultFragment newInstance(String key, String channel) {
        DouYinSearchResultFragment fragment = new DouYinSearchResultFragment();
        Bundle arguments = new Bundle();
        arguments.putString("search_key", key);
        arguments.putString("channel", channel);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is taken from the activity only if it implements the interface.
        if (activity instanceof SearchResultListener) {
            resultListener6 = (SearchResultListener) activity;
        }

        // The task is created here, so no search can run before the fragment is attached.
        searchRequest = new ProductSearchTask();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_douyin_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backTopView = (ImageView) view.findViewById(R.id.iv_fragment_search_result_back_top);
        tagView = (TextView) view.findViewById(R.id.tv_fragment_search_result_tag);
        networkTipLayout = (RelativeLayout) view.findViewById(R.id.layout_search_network_tip);

        networkErrorLayout = (LinearLayout) view.findViewById(R.id.layout_search_network_error);
        networkErrorContent = (RelativeLayout) networkErrorLayout.findViewById(R.id.layout_error_network);
        networkRefreshButton = (TextView) networkErrorContent.findViewById(R.id.tv_network_error_refresh);
        searchResultContainer = (LinearLayout) view.findViewById(R.id.ll_fragment_search_result);
        emptyTextView = (TextView) view.findViewById(R.id.tv_fragment_search_result);
        searchResultView = view.findViewById(R.id.ll_search_result);
        sortLayout = (DouYinSearchSortLayout) view.findViewById(R.id.ssl_fragment_search_result);
        sortLayout.setGoodSortListener(this);
        backTopView.setVisibility(View.INVISIBLE);
        backTopView.setOnClickListener(this);
        tagView.setOnClickListener(this);
        networkRefreshButton.setOnClickListener(this);
        networkTipLayout.setOnClickListener(this);
        view.findViewById(R.id.iv_fragment_search_result_back).setOnClickListener(this);
        view.findViewById(R.id.ll_fragment_search_result_).setOnClickListener(this);
        refreshRecyclerView = (RefreshLoadRecyclerView) view.findViewById(R.id.rv_fragment_search_result);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setAutoLoadEnabled(true);
        refreshRecyclerView.setOnLoadListener(this);
        StatusBarUtils.setDarkStatusBar(getActivity(), true);
        ViewGroup.LayoutParams layoutParams = searchResultView.getLayoutParams();
        statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        // Header height is the status bar height plus 44dp; for example a 72px status bar at
        // density 3 gives 72 + 132 = 204px, with a further 20dp (60px) of top padding.
        layoutParams.height = statusBarHeight + DensityUtils.dp2px(getActivity(), 44.0F);
        searchResultView.setPadding(0, DensityUtils.dp2px(getActivity(), 20.0F), 0, 0);
        searchResultView.setLayoutParams(layoutParams);
        StatusBarUtil2.setDarkStatusBar(getActivity(), true);
        channelSelectLayout = (DouYinChannelSelectLayout) view.findViewById(R.id.ssl_channel_select_view);
        channelSelectLayout.setOnChannelSelectedListener(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The RecyclerView lives inside the refresh wrapper, so layout manager, decoration and
        // scroll listener are set on that inner view.
        recyclerView = refreshRecyclerView.getContentView();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Both spacings (6dp and 12dp) are converted to pixels with the application context, so
        // they do not depend on the activity being available.
        ColumnSpacingDecoration spacingDecoration = new ColumnSpacingDecoration(DensityUtils.dp2px(SuningApplication.getInstance(), 6f), DensityUtils.dp2px(SuningApplication.getInstance(), 12f));
        spacingDecoration.setFullWidth(true);
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // "DEFAULT" is used when there are no arguments or the search_key is null or empty; it is
        // also saved to search history by showKeyword.
        String keyword = "DEFAULT";
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("search_key"))) {
            keyword = getArguments().getString("search_key");
        }
        showKeyword(keyword);
        if (getArguments() != null) {
            channel = getArguments().getString("channel");
        }
        // A missing or empty channel falls back to "douyin", and any value other than "kuaishou"
        // selects picker position 0.
        if (TextUtils.isEmpty(channel)) {
            channel = "douyin";
        }
        // Sets the first sort tab and the matching channel tab as the initial selection of both
        // bars.
        if (sortLayout != null) {
            sortLayout.selectTabAt(0);
        }
        if (channelSelectLayout != null) {
            if (TextUtils.equals(channel, "douyin")) {
                channelSelectLayout.selectChannel(0);
            } else if (TextUtils.equals(channel, "kuaishou")) {
                channelSelectLayout.selectChannel(1);
            } else {
                channelSelectLayout.selectChannel(0);
            }
        }


    }

    /**
     * Restarts from page 1 with a null sort key, so any sort chosen earlier in onGoodSort is not
     * passed on a refresh or retry.
     */
    private void reloadSearch() {
        String sortCondition = null;
        searchFirstPage(sortCondition);

    }

    private void searchFirstPage(String sortBy) {
        pageIndex = 1;
        requestSearch(sortBy, pageIndex);
    }


    /**
     * Next pages are requested with a null sort key; for example after page 1 this asks for page
     * 2.
     */
    private void loadNextPage() {
        pageIndex += 1;
        requestSearch(null, pageIndex);
    }

    /**
     * One task object is reused, so every setter overwrites the previous request; keyword and
     * channel come from the fields set by showKeyword and onChannelSelected.
     */
    private void requestSearch(String sortBy, int page) {
        searchRequest.withId(100);
        searchRequest.setKeyword(searchKey);
        searchRequest.setSortBy(sortBy);
        searchRequest.setPage(page + "");
        searchRequest.setChannel(channel);
        // The second argument is true only for a first-page request; both callers assign pageIndex
        // before passing it, so the field and the page parameter are equal here.
        executeTaskWithLoading(searchRequest, pageIndex == 1);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // Results from other tasks are ignored; 100 is the id given in requestSearch.
        if (task.getId() == 100) {
            if (result.isSuccess()) {
                handleSearchSuccess(result);
            } else {
                handleSearchFailure(result);
            }
        }
    }

    private void handleSearchSuccess(SuningNetResult result) {
        showNetworkError(false);
        ViewUtils2.setVisibility(searchResultContainer, View.VISIBLE);
        ViewUtils2.setVisibility(emptyTextView, View.INVISIBLE);
        // The cast assumes the id-100 task always returns a HomeDouYinProductBean; a null product
        // list is tolerated and ends up as an empty result.
        HomeDouYinProductBean homeProductBean = (HomeDouYinProductBean) result.getData();
        pendingSearchKey = "";
        if (homeProductBean.getProductList() == null || homeProductBean.getProductList().isEmpty()) {
            productList = homeProductBean.getProductList();
            if (!TextUtils.isEmpty(pendingSearchKey) && productList != null && !productList.isEmpty()) {
                pendingSearchKey = "";
            }
        } else {
            productList = homeProductBean.getProductList();
        }
        updateAdapter(productList);
        // An empty or null page marks the result as empty, which is passed to the refresh wrapper
        // as false.
        isEmptyResult = (productList == null || productList.isEmpty());
        updateLoadState(isEmptyResult);
    }

    private void updateAdapter(List<CommodityInfo> productList) {
        // The first response creates and attaches the adapter whatever its contents, even a null
        // list; both branches build it the same way.
        if (resultAdapter == null) {
            if (productList != null && !productList.isEmpty()) {
                resultAdapter = new DouYinSearchResultAdapter(getSuningActivity(), productList);
            } else {
                resultAdapter = new DouYinSearchResultAdapter(getSuningActivity(), productList);
            }
            resultAdapter.setHeaderMode(1);
            resultAdapter.setViewBindCallback(this);
            recyclerView.setAdapter(resultAdapter);
        } else {
            // Page 1 replaces the list (a new sort, channel or refresh); any later page is
            // appended, for example page 3 via addAll2.
            if (pageIndex == 1) {
                resultAdapter.setData(productList);
            } else {
                resultAdapter.addAll2(productList);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id because all these views share this one listener.
        int id = view.getId();
        if (id == R.id.iv_fragment_search_result_back) {
            getActivity().finish();
        } else if (id == R.id.tv_fragment_search_result_tag) {
            if (resultListener6 != null) {
                resultListener6.onSearchPanelToggled(true);
            }
        } else if (id == R.id.iv_fragment_search_result_back_top) {
            recyclerView.smoothScrollToPosition(0);
        } else if (id == R.id.tv_network_error_refresh) {
            ViewUtils2.setVisibility(networkErrorLayout,View.INVISIBLE);
            reloadSearch();
        } else if (id == R.id.layout_search_network_tip) {
            IntentNavigator navigator = new IntentNavigator(getActivity());
            navigator.goToSystemSettings();
        } else if (id == R.id.ll_fragment_search_result_) {
            if (resultListener6 != null) {
                resultListener6.onSearchPanelToggled(false);
            }
        }
    }


    @Override
    public void onBindCompleted(int curr, int total) {

    }

    @Override
    public void onGoodSort(int layoutPos, String state) {
        // A waiting keyword is reported to the host and shown before the new sort runs, then
        // cleared so it is applied only once.
        if (!TextUtils.isEmpty(pendingSearchKey)) {
            if (resultListener6 != null) {
                resultListener6.onSearchKeywordApplied(pendingSearchKey);
            }
            showKeyword(pendingSearchKey);
            pendingSearchKey = "";
        }
        // The list jumps to the top because every branch below reloads page 1.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        // The tab is identified by its title resource id at layoutPos, not by position, so
        // reordering titleResIds does not change which sort key is sent.
        if (DouYinSearchSortLayout.titleResIds[layoutPos] == R.string.act_search_comprehensive_ranking) {
            searchFirstPage("zonghe");
            StatisticsTools.setSPMClick("bcP8emAAaA","sspx","zhpx",null,null);
        } else if (DouYinSearchSortLayout.titleResIds[layoutPos] == R.string.act_search_sales) {
            // Sales sorting only searches when the state is not "GOOD_SORT_DOWN"; in that state no
            // new request is made.
            if (!"GOOD_SORT_DOWN".equals(state)) {
                searchFirstPage("xiaoliang-desc");

                StatisticsTools.setSPMClick("bcP8emAAaA","sspx","xlpx",null,null);
            }

        } else if (DouYinSearchSortLayout.titleResIds[layoutPos] == R.string.act_search_price) {
            // Price and commission tabs choose the descending key when the state is
            // "GOOD_SORT_DOWN" and the ascending key otherwise, for example "price-desc" versus
            // "price-asc".
            boolean down = "GOOD_SORT_DOWN".equals(state);
            searchFirstPage(down ? "price-desc" : "price-asc");
            if (down) {
                StatisticsTools.setSPMClick("bcP8emAAaA","sspx","jgjx",null,null);

            } else {
                StatisticsTools.setSPMClick("bcP8emAAaA","sspx","jgsx",null,null);
            }
        } else if (DouYinSearchSortLayout.titleResIds[layoutPos] == R.string.act_search_commission_rate) {
            boolean down = "GOOD_SORT_DOWN".equals(state);
            searchFirstPage(down ? "yongjin-desc" : "yongjin-asc");
            if (down) {
                StatisticsTools.setSPMClick("bcP8emAAaA","sspx","yjjx",null,null);
            } else {
                StatisticsTools.setSPMClick("bcP8emAAaA","sspx","yjsx",null,null);
            }
        }
    }

    /**
     * Called from outside to run a new keyword, always starting from page 1 with the "zonghe" sort
     * key.
     */
    public void searchByKeyword(String searchKey) {
        showKeyword(searchKey);
        searchFirstPage("zonghe");

    }

    /**
     * The keyword is saved to history, shown in the tag (hidden as INVISIBLE, value 4, when empty
     * so it keeps its space), and stored as searchKey for the next request.
     */
    private void showKeyword(String keyword) {
        History.saveSearchKey(keyword);
        tagView.setVisibility(TextUtils.isEmpty(keyword) ? 4 : View.VISIBLE);
        tagView.setText(keyword);
        this.searchKey = keyword;
    }


    public void refreshData(RecyclerView recyclerView) {
        reloadSearch();
    }

    private void updateLoadState(boolean emptyResult) {
        // Both calls receive true when the last page had items and false when it was empty or the
        // request failed.
        refreshRecyclerView.completeLoad(emptyResult ? false : true);
        refreshRecyclerView.completeRefresh(emptyResult ? false : true);
    }


    private void handleSearchFailure(SuningNetResult result) {
        showNetworkError(true);
        ViewUtils2.setVisibility(searchResultContainer, View.INVISIBLE);
        ViewUtils2.setVisibility(emptyTextView, View.INVISIBLE);
        // A failure passes false to both completion calls, the same as an empty page.
        updateLoadState(false);
    }


    private void showNetworkError(boolean show) {
        // Both the outer error layout and its inner content are toggled together, using GONE so
        // they free their space when hidden.
        ViewUtils2.setVisibility(networkErrorLayout, show ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorContent, show ? View.VISIBLE : View.GONE);
    }


    /**
     * Despite its name, this only resets the sort bar to its first tab and scrolls the list to the
     * top; each step is skipped if the view is not created yet.
     */
    public void showPrivacyDialogIfNeeded() {
        if (sortLayout != null) {
            sortLayout.selectFirstTab();
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    protected boolean isNetworkCheckRequired() {
        return false;
    }

    public void hideResultContainer() {
        // INVISIBLE rather than GONE keeps the container's layout space.
        ViewUtils2.setVisibility(searchResultContainer, View.INVISIBLE);
    }

    public void loadMore(RecyclerView recyclerView) {
        loadNextPage();
    }

    @Override
    public void onChannelSelected(int position) {
        // The channel is chosen by the resource id at that position; a position matching neither
        // id keeps the previous channel, and the search still reloads page 1.
        if (DouYinChannelSelectLayout.channelNames[position] == R.string.channel_douyin) {
            channel = "douyin";
        } else if (DouYinChannelSelectLayout.channelNames[position] == R.string.channel_kuaishou) {
            channel = "kuaishou";
        }
        refreshData(null);
    }


    public interface SearchResultListener {

        void onSearchPanelToggled(boolean visible);

        void onSearchKeywordApplied(String keyword);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here and removal in onPause keep the receiver active only while the
        // fragment is resumed; each unregister is paired with one register.
        registerNetworkReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        onHide();
        unregisterNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null)
            getActivity().unregisterReceiver(networkReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scroll listener is removed here to undo the addOnScrollListener call made when the
        // view was set up.
        recyclerView.removeOnScrollListener(scrollListener);
    }
}
