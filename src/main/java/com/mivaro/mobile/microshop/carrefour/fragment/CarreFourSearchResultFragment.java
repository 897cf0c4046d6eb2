/*
 * Shows paged Carrefour product search results for one keyword, with a sort bar that restarts the
 * search and pull gestures that refresh or load more. The keyword comes from the "search_key"
 * argument in onActivityCreated, or from searchByKeyword, and updateKeyword stores it. Sort
 * changes arrive in onGoodSortChanged, which maps the tab and order to a sort string and calls
 * searchFirstPage; requestPage then runs the shared searchRequest task with id 100. The reply
 * returns through onJsonResult and handleResult to showSearchResult or showLoadError, and
 * bindItems with refreshAdapter turns the commodities into list cells. pageNum, allItems and
 * searchRequest carry state between requests, and the connectivity receiver is registered in
 * onResume and unregistered in onPause.
 */
package com.mivaro.mobile.microshop.carrefour.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityPageResponse;
import com.mivaro.mobile.microshop.carrefour.adapter.CarrefourProductAdapter;
import com.mivaro.mobile.microshop.carrefour.task.CarrefourSearchTask;
import com.mivaro.mobile.microshop.category.bean.History;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.widget.CarreFourSearchSortLayout;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.popularize.event.ResultEvent;
import com.mivaro.mobile.microshop.report.util.ScrollDistanceUtils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.service.ebuy.service.base.event.UserEvent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
* 家乐福搜索结果页
*/
public class CarreFourSearchResultFragment extends WidgetBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener,
        IPullAction.OnRefreshListener, CarreFourSearchSortLayout.OnGoodSortListener {
    /**
     * Set only when the hosting activity implements SearchResultListener, so it can stay null;
     * every use checks for null first.
     */
    private SearchResultListener resultListener2;

    private LinearLayout conditionLayout;
    private TextView resultTextView;
    private LinearLayout resultLayout;
    private RelativeLayout networkTipLayout;
    private LinearLayout networkErrorLayout;
    private RelativeLayout networkErrorContainer;
    private TextView networkRefreshButton;

    private TextView tagView;
    private String searchKeyword;

    /**
     * When non-empty at a sort change, this replaces the current keyword before the new request is
     * built, and is then reset to "".
     */
    private String pendingKeyword;
    /**
     * URL-encoded form of searchKeyword; it falls back to the raw keyword if encoding throws.
     */
    private String encodedKeyword;
    /**
     * One task instance, created in onAttach and reused for every page request; its getSort()
     * supplies the sort for refreshes and next-page loads.
     */
    private CarrefourSearchTask searchRequest;
    private CarreFourSearchSortLayout sortLayout;
    /**
     * 1-based page index: searchFirstPage sets it to 1 and loadNextPage increments it. bindItems
     * clears the list only when it is 1.
     */
    private int pageNum;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private RecyclerView recyclerView;
    private ImageView backTopView;
    private int statusBarHeight;
    private View searchResultLayout;
    /**
     * Shows the back-to-top button once the list has scrolled more than 20 (as measured by
     * ScrollDistanceUtils) and hides it otherwise; for example, 21 shows it and 20 hides it.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int topPosition = layoutManager.findFirstVisibleItemPosition();

            int scrollDistance = ScrollDistanceUtils.getScrollDistance(recyclerView);

            int i = 20;
            if (scrollDistance > i) {
                ViewUtils2.setVisibility(backTopView, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backTopView, View.INVISIBLE);
            }
        }
    };
    /**
     * allItems gathers the cells of every page loaded since the last page-1 request, while
     * pageItems holds only the cells built from the latest response.
     */
    private ArrayList<BaseFloorCell> allItems = new ArrayList<>();
    private List<BaseFloorCell> pageItems = new ArrayList<>();
    /**
     * Statistics metadata, filled in onCreateView; its page value is reported in onPause and
     * onHiddenChanged.
     */
    private StatisticsPageBean pageBean = new StatisticsPageBean();

    /**
     * Reacts only to connectivity-change broadcasts: it hides the tip banner when
     * isNetworkAvailable3() reports a connection and shows it otherwise.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (isNetworkAvailable3()) {
                    CarreFourSearchResultFragment.this.networkTipLayout.setVisibility(View.GONE);
                } else {
                    CarreFourSearchResultFragment.this.networkTipLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * The pull widget passes its RecyclerView as an Object, so the cast expects exactly that type.
     */
    @Override
    public void onLoad(Object view) {
        onLoadRecycler((RecyclerView) view);
    }

    @Override
    public void onRefresh(Object view) {
        onRefreshRecycler((RecyclerView) view);
    }

    /**
     * Resets the sort bar to its first tab and jumps the list to the top. Both views are null
     * before onViewCreated, hence the checks.
     */
    public void showPrivacyDialogIfNeeded() {
        if (sortLayout != null){
            sortLayout.resetToFirstTab();
        }
        if (recyclerView != null){
            recyclerView.scrollToPosition(0);
        }
    }

    public void hideResultLayout() {
        ViewUtils2.setVisibility(resultLayout, RelativeLayout.INVISIBLE);
    }
    public interface SearchResultListener {
        void setFilterVisible(boolean visible);
        void onKeywordChanged(String keyword);
    }

    /**
     * The keyword is stored under "search_key" and read back in onActivityCreated, where a null or
     * empty value becomes "DEFAULT".
     */
    public static CarreFourSearchResultFragment newInstance(String data) {
        CarreFourSearchResultFragment fragment = new CarreFourSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_key", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * searchRequest is created here so it exists before onActivityCreated or any sort callback can
     * issue a request.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SearchResultListener) {
            resultListener2 = (SearchResultListener) activity;
        }
        searchRequest = new CarrefourSearchTask();
    }

    /**
     * Saves the keyword to search history, shows the tag only for a non-empty keyword, and updates
     * searchKeyword, which the next requestPage sends. It uses tagView, so it must run after
     * onViewCreated.
     */
    private void updateKeyword(String keyword) {
        History.saveCarrefourSearchKey(keyword);
        tagView.setVisibility(TextUtils.isEmpty(keyword) ? View.INVISIBLE : View.VISIBLE);
        tagView.setText(keyword);
        searchKeyword = keyword;
        try {
            // The keyword must be non-null, because URLEncoder.encode rejects null; for example,
            // "a b" becomes "a+b". If the charset lookup fails, the raw keyword is kept.
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodedKeyword = keyword;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the view exists so the page value is ready for the first statistics report.
        pageBean.setPgcate("10009");
        pageBean.setPgtitle("家乐福搜索结果页");
        pageBean.setPageid("an533Saaaa");

        return inflater.inflate(R.layout.fragment_carre_four_search_result, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backTopView = (ImageView) view.findViewById(R.id.iv_fragment_search_result_back_top);
        tagView = (TextView) view.findViewById(R.id.tv_fragment_search_result_tag);
        networkTipLayout = (RelativeLayout) view.findViewById(R.id.layout_search_network_tip);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.layout_search_network_error);
        // The inner error container and its refresh button are looked up inside the outer error
        // layout; showNetworkError toggles both layers together.
        networkErrorContainer = (RelativeLayout) networkErrorLayout.findViewById(R.id.layout_error_network);
        networkRefreshButton = (TextView) networkErrorContainer.findViewById(R.id.tv_network_error_refresh);
        resultLayout = (LinearLayout) view.findViewById(R.id.ll_fragment_search_result);
        resultTextView = (TextView) view.findViewById(R.id.tv_fragment_search_result);
        searchResultLayout = view.findViewById(R.id.ll_search_result);
        sortLayout = (CarreFourSearchSortLayout) view.findViewById(R.id.ssl_fragment_search_result);
        sortLayout.setOnGoodSortListener(this);
        backTopView.setVisibility(View.INVISIBLE);
        backTopView.setOnClickListener(this);
        conditionLayout = (LinearLayout) view.findViewById(R.id.layout_search_condition);

        tagView.setOnClickListener(this);
        networkRefreshButton.setOnClickListener(this);
        networkTipLayout.setOnClickListener(this);
        view.findViewById(R.id.iv_fragment_search_result_back).setOnClickListener(this);
        // The filter button is hidden. Its clicks, like those of the reset and sure buttons, reach
        // only the default branch of onClick.
        view.findViewById(R.id.tv_fragment_search_result_filtrate).setVisibility(View.GONE);
        view.findViewById(R.id.tv_fragment_search_result_filtrate).setOnClickListener(this);
        view.findViewById(R.id.btn_fragment_search_result_reset).setOnClickListener(this);
        view.findViewById(R.id.btn_fragment_search_result_sure).setOnClickListener(this);
        view.findViewById(R.id.ll_fragment_search_result_).setOnClickListener(this);

        refreshRecyclerView = view.findViewById(R.id.rv_fragment_search_result);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);
        StatusBarUtils.setStatusBarLightMode(getActivity(), true);
        // Header height is the status bar height plus 44dp, with 20dp top padding; for example, a
        // 72px status bar at density 3 gives 72 + 132 = 204px height and 60px padding.
        ViewGroup.LayoutParams layoutParams = searchResultLayout.getLayoutParams();
        statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        layoutParams.height = statusBarHeight + DensityUtils.dip2px(getActivity(), 44);
        searchResultLayout.setPadding(0, DensityUtils.dip2px(getActivity(), 20),0,0);
        searchResultLayout.setLayoutParams(layoutParams);
        StatusBarUtil2.setDarkStatusBar(getActivity(), true);
        // Must follow the lookup of refreshRecyclerView, because initRecyclerView takes its
        // content view.
        initRecyclerView();
        hideKeyboard();
    }

    /**
     * Uses a vertical LinearLayoutManager, which scrollListener depends on because it casts the
     * layout manager to that type.
     */
    private void initRecyclerView() {
        floorAdapter = new FloorAdapter<BaseFloorCell>();
        recyclerView = refreshRecyclerView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(floorAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The scroll listener field outlives the view, so it is detached here to avoid adding it
        // twice when the view is recreated.
        recyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any missing, null or empty argument leaves the keyword as "DEFAULT".
        String keyword = "DEFAULT";
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("search_key"))) {
            keyword = getArguments().getString("search_key");
        }
        updateKeyword(keyword);
        // No request is issued directly here; the sort bar starts on its first tab, and searches
        // are built in onGoodSortChanged or searchByKeyword.
        if (sortLayout != null){
            sortLayout.selectTab(0);
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        handleResult(task, result);
    }

    /**
     * Only task id 100, the id requestPage assigns, is handled; results with any other id are
     * ignored.
     */
    private void handleResult(SuningJsonTask task, SuningNetResult result) {
        int id = task.getId();
        switch (id) {
            case 100:
                if (result.isSuccess()) {
                    showSearchResult(result);
                } else {
                    showLoadError(result);
                }
                break;
        }
    }

    /**
     * Shows the error view, hides the result area and ends the pull indicators; the result itself
     * is not inspected.
     */
    private void showLoadError(SuningNetResult result) {
        showNetworkError(true);
        ViewUtils2.setVisibility(resultLayout, RelativeLayout.INVISIBLE);
        ViewUtils2.setVisibility(resultTextView, RelativeLayout.INVISIBLE);
        setPullEnabled(false);
    }

    /**
     * Keeps the outer layout and the inner container in the same state, both visible or both gone.
     */
    private void showNetworkError(boolean show) {
        ViewUtils2.setVisibility(networkErrorLayout, show ? LinearLayout.VISIBLE : LinearLayout.GONE);
        ViewUtils2.setVisibility(networkErrorContainer, !show ? RelativeLayout.GONE : RelativeLayout.VISIBLE);
    }

    /**
     * Ends the pull indicators and hides the error view before reading the data. When the response
     * is null it returns early and the current list stays as it is.
     */
    private void showSearchResult(SuningNetResult result) {
        setPullEnabled(false);
        showNetworkError(false);
        ViewUtils2.setVisibility(resultLayout, RelativeLayout.VISIBLE);
        ViewUtils2.setVisibility(resultTextView, RelativeLayout.INVISIBLE);
        CommodityPageResponse response = (CommodityPageResponse) result.getData();
        if (response == null) {
            return;
        }

        bindItems(response);

    }

    /**
     * Rebuilds pageItems for this response. On page 1 it first empties the adapter and allItems,
     * so a new search replaces the old list. An empty later page adds a no-more cell and disables
     * pull-to-load; an empty first page shows the empty-search cell. For example, page 1 with 10
     * commodities gives 10 cells, and an empty page 3 adds one NoMoreDataCell.
     */
    private void bindItems(CommodityPageResponse response) {
        if (pageItems == null){
            pageItems = new ArrayList<>();
        }else {
            pageItems.clear();
        }
        if (pageNum == 1) {
            floorAdapter.clearData();
            allItems.clear();
        }
        showNetworkError(false);
        if (response.getCommodities() != null && response.getCommodities().size() > 0) {
            for (int i = 0; i < response.getCommodities().size(); i++) {
                // Each commodity becomes its own cell, built with the sort that searchRequest
                // holds when the response is bound.
                pageItems.add(new CarrefourProductAdapter(getActivity(), this, response.getCommodities().get(i),
                        floorAdapter, 2, searchRequest.getSort()));
            }
            refreshAdapter();
        }else {
            if (pageNum != 1) {
                NoMoreDataCell noMoreDataCell = new NoMoreDataCell(new FloorNoMoreBean());
                pageItems.add(noMoreDataCell);
                refreshRecyclerView.setPullLoadEnabled(false);
            } else {
                pageItems.add(new NoDataFloorCell(new FloorNoMoreBean(R.mipmap.dlres_empty_search, "抱歉, 没有找到相关商品", "正在努力上架中..."), 6));
            }
            refreshAdapter();
        }
    }

    /**
     * Passes the negated flag to both calls, so setPullEnabled(false) calls completeLoad(true) and
     * completeRefresh(true).
     */
    private void setPullEnabled(boolean enabled) {
        refreshRecyclerView.completeLoad(!enabled);
        refreshRecyclerView.completeRefresh(!enabled);
    }

    /**
     * Handles back-to-top, back, the network tip, error refresh, and the tag and result-area taps;
     * any other id falls to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fragment_search_result_back_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.iv_fragment_search_result_back:
                getActivity().finish();
                break;
            case R.id.layout_search_network_tip:
                // Tapping the offline tip opens the system settings screen.
                new IntentNavigator(this.getActivity()).goToSystemSettings();
                break;
            case R.id.tv_network_error_refresh:
                // Hides the error layout, then re-requests page 1 with the sort currently held by
                // searchRequest.
                ViewUtils2.setVisibility(networkErrorLayout, RelativeLayout.INVISIBLE);
                refreshSearch();
                break;
            case R.id.tv_fragment_search_result_tag:
                if (resultListener2 != null) {
                    resultListener2.setFilterVisible(true);
                }
                break;
            case R.id.ll_fragment_search_result_:
                if (resultListener2 != null) {
                    resultListener2.setFilterVisible(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Applies a pending keyword first so the new request uses it, then scrolls to the top and maps
     * titleIds[position] to a sort string; position must be a valid index into titleIds. The price
     * tab sends "price-desc" for "GOOD_SORT_DOWN" and "price-asc" for any other order. The sales
     * and commission tabs send a request only when the order is not "GOOD_SORT_DOWN", and send
     * nothing otherwise.
     */
    @Override
    public void onGoodSortChanged(int position, String order) {
        if (!TextUtils.isEmpty(pendingKeyword)) {
            if (resultListener2 != null) {
                resultListener2.onKeywordChanged(pendingKeyword);
            }
            updateKeyword(pendingKeyword);
            pendingKeyword = "";
        }
        if (recyclerView != null){
            recyclerView.scrollToPosition(0);
        }
        int[] titleIds = CarreFourSearchSortLayout.titleIds;

        if (titleIds[position] == R.string.act_search_comprehensive_ranking) {
            searchFirstPage("zonghe");
        } else if (titleIds[position] == R.string.act_search_price) {
            if ("GOOD_SORT_DOWN".equals(order)) {
                searchFirstPage("price-desc");
            } else {
                searchFirstPage("price-asc");
            }
        } else if (titleIds[position] == R.string.act_search_sales) {
            if (!"GOOD_SORT_DOWN".equals(order)) {
                searchFirstPage("xiaoliang-desc");
            }

         // 佣金比例
        } else if (titleIds[position] == R.string.act_search_commission_price) {
            if (!"GOOD_SORT_DOWN".equals(order)) {
                searchFirstPage("commission-desc");
            }
        }
    }
    /**
     * Always reports that this page has no filter panel.
     */
    public boolean isFilterEnabled() {
        return false;
    }

    /**
     * Closes the filter panel on back. This page has none (isFilterEnabled is false), so there is
     * nothing to close.
     */
    public void dismissFilter() {
    }

    /**
     * Restarts at page 1 with the sort from the last request, so refresh keeps the active
     * ordering.
     */
    private void refreshSearch() {
        searchFirstPage(searchRequest.getSort());
    }

    private void searchFirstPage(String priceType) {
        pageNum = 1;
        requestPage(priceType, pageNum);
    }

    /**
     * Increments before requesting, so after page 1 the next load asks for page 2.
     */
    private void loadNextPage() {
        pageNum++;
        requestPage(searchRequest.getSort(), pageNum);
    }

    /**
     * Tags the task with id 100 so handleResult accepts its reply. It sends the raw searchKeyword,
     * the sort, and the page number as a string, followed by the fixed values "200", "200" and "".
     */
    private void requestPage(String type, int pageNum) {
        searchRequest.setId(100);
        searchRequest.setParams(searchKeyword, type, pageNum + "", "200", "200", "");
        executeTask(searchRequest);
    }

    /**
     * Clears any condition views, sets the new keyword and restarts at page 1 with the "zonghe"
     * sort, which the comprehensive tab also uses.
     */
    public void searchByKeyword(String keyword) {
        if (conditionLayout != null){
            conditionLayout.removeAllViews();
        }
        updateKeyword(keyword);
        searchFirstPage("zonghe");
    }


    /**
     * A pull-to-refresh reloads page 1 with the current sort.
     */
    public void onRefreshRecycler(RecyclerView recyclerView) {
        refreshSearch();
    }

    /**
     * A pull-up loads the next page with the current sort.
     */
    public void onLoadRecycler(RecyclerView recyclerView) {
        loadNextPage();
    }
    @Override
    protected boolean isNetworkCheckRequired() {
        return false;
    }

    /**
     * peekDecorView can return null before the window has a decor view; in that case nothing is
     * hidden. It needs an attached activity.
     */
    private void hideKeyboard() {
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger != null){
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void onSuningEvent(UserEvent suningEvent) {
        super.onSuningEvent(suningEvent);

    }

    public void onSuningEvent(ResultEvent event) {
        if (event.getData() == null) {

        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        registerNetworkReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When the activity is present, a pager resume and a pager pause are reported back to back
        // with the page title and page value.
        if (getActivity() != null){
            // 页面停留统计
            UnionStatisticsUtil.pagerOnResume(getActivity());
            UnionStatisticsUtil.pagerOnPause(getActivity(), "家乐福搜索结果页"
                    , "", pageBean.getPageValue(), "");
        }
        onHide();

        unregisterNetworkReceiver();
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        // Relies on onPause following onResume, so the receiver is registered when this runs.
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
    }


    /**
     * allItems first gains this page. An empty adapter gets the whole list through setData;
     * otherwise only the new page is appended. For example, page 1 sets 10 items, and page 2
     * brings allItems to 20 while appending just 10.
     */
    private void refreshAdapter() {
        allItems.addAll(pageItems);
        if (floorAdapter.getItemCount() == 0) {
            floorAdapter.setData(allItems);

        } else {
            floorAdapter.appendData(pageItems);
        }

    }

    /**
     * Hiding the fragment reports dwell statistics the same way onPause does; showing it again
     * closes the soft keyboard.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getActivity() != null){
                // 页面停留统计
                UnionStatisticsUtil.pagerOnResume(getActivity());
                UnionStatisticsUtil.pagerOnPause(getActivity(), "家乐福搜索结果页"
                        , "", pageBean.getPageValue(), "");
            }
        } else {
            hideKeyboard();
        }
    }
}
