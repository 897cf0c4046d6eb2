/*
 * Shows one tab of search results in either promote or non-promote mode, chosen by the "isPromote"
 * argument, and handles paging, pull-to-refresh, sorting and the back-to-top and service buttons.
 * A SearchResultPresenter must be injected with setSearchPresenter before any request. The
 * fragment asks it to load pages, and result beans come back through onPromoteSearchResult or
 * onNotPromoteSearchResult. Those methods fill a SearchResultAdapterNew and then send follow-up
 * sale-store, coupon and SKU requests for the shown items. The presenter's sort type value is used
 * here as a page counter: zero replaces the adapter data and higher values append to it.
 */
package com.mivaro.mobile.microshop.category.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.SearchResultBean;
import com.mivaro.mobile.microshop.bean.CommodityListResult;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.category.adapter.SearchResultAdapterNew;
import com.mivaro.mobile.microshop.category.bean.History;
import com.mivaro.mobile.microshop.category.presenter.SearchResultPresenter;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.widget.SearchNotPromoteSortLayout;
import com.mivaro.mobile.microshop.category.widget.SearchSortLayout;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the pull listener for its own recycler, the adapter's branch and bind callbacks, and
 * the sort listener for both sort layouts, though only the layout matching the mode is registered.
 */
public class TabSearchResultFragment extends WidgetBaseFragment implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener,
        SearchResultAdapterNew.ISearchBranchClickListener,
        SearchResultAdapterNew.IViewBindCallback, SearchNotPromoteSortLayout.OnGoodSortListener, SearchSortLayout.OnGoodSortListener {

    private HomeProductController mProductController;
    private SearchResultAdapterNew mAdapter;
    private ImageView mBackIcon;
    private ImageView mServiceIcon;
    private RefreshLoadRecyclerView mRecycler;
    private RecyclerView content;
    private SearchSortLayout mSortLayout;
    private SearchNotPromoteSortLayout mSortLayoutNot;
    /**
     * Read once from the arguments in onCreateView and stays false when no arguments exist. It
     * selects the visible sort layout, the presenter load method, the bean used and the coupon
     * task type.
     */
    boolean isPromote;
    SearchResultPresenter searchPresenter;
    private String keyword;
    /**
     * Non-empty only after a promote result that had no direct matches but offered suggested words
     * together with related items. The next sort change consumes it and clears it.
     */
    private String correctKeyword;
    /**
     * Plain-text keyword shown by the adapter, whereas keyword holds the URL-encoded form that is
     * sent to the presenter.
     */
    private String searchWord;
    private RelativeLayout layout_error_network;
    private TextView tv_network_error_refresh;

    /**
     * 是否可以翻页
     */
    private boolean mHasNextPage = false;
    private boolean firstReset = false;
    private String sortType = "zonghe";

    /**
     * The object supplied by the recycler must be a RecyclerView or the cast throws. loadMoreData
     * does not use it further.
     */
    @Override
    public void onLoad(Object o) {
        loadMoreData((RecyclerView) o);
    }

    /**
     * The same cast applies here. refreshData ignores the view and only resets and reloads.
     */
    @Override
    public void onRefresh(Object o) {
        refreshData((RecyclerView) o);
    }

    public void setSearchPresenter(SearchResultPresenter searchPresenter) {
        this.searchPresenter = searchPresenter;
    }

    public boolean isPromote() {
        return isPromote;
    }

    /**
     * Resets only the visual selection of the active sort layout and scrolls to the top. Unlike
     * resetSortSelection, it leaves mHasNextPage and firstReset untouched.
     */
    public void resetSort() {
        if (isPromote()) {
            if (mSortLayout != null)
                mSortLayout.selectDefaultTab();
        }
        if (!isPromote()) {
            if (mSortLayoutNot != null) {
                mSortLayoutNot.resetSelection();
            }
        }

        if (content != null) {
            content.scrollToPosition(0);
        }
    }


    /**
     * Requires the presenter to be set already. Promote mode replays the presenter's main bean and
     * the other mode replays its sub bean through the same handlers as fresh results.
     */
    public void loadSearchData() {
        if (isPromote) {
            onPromoteSearchResult(searchPresenter.getMainBean());
        } else {
            onNotPromoteSearchResult(searchPresenter.getSubBean());
        }
    }

    public void notifyAdapterChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_search_result_new, container, false);
        // Must run before onViewCreated, because the visibility and listener choices there depend
        // on isPromote.
        readArguments();
        return view;
    }

    private void readArguments() {
        if (getArguments() == null) {
            return;
        }
        isPromote = getArguments().getBoolean("isPromote");//false 联盟 true 超级推广
    }


    public void setEncodedKeyword(String encodedKeyword) {
        this.keyword = encodedKeyword;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setListeners(view);
        // The unused sort layout is set to GONE so it takes no space, leaving exactly one sort bar
        // on screen.
        if (isPromote) {
            mSortLayoutNot.setVisibility(View.GONE);
            mSortLayout.setVisibility(View.VISIBLE);
        } else {
            mSortLayout.setVisibility(View.GONE);
            mSortLayoutNot.setVisibility(View.VISIBLE);
        }
        setupRecyclerView();
    }

    private void bindViews(View view) {
        mBackIcon = (ImageView) view.findViewById(R.id.icon_back_top);
        mServiceIcon = (ImageView) view.findViewById(R.id.icon_custom_service);
        mRecycler = view.findViewById(R.id.recycler_view);
        mSortLayout = view.findViewById(R.id.sort_layout_promote);
        mSortLayoutNot = view.findViewById(R.id.sort_layout_not_promote);
        layout_error_network = view.findViewById(R.id.layout_error_network);
        tv_network_error_refresh = view.findViewById(R.id.tv_network_error_refresh);
    }

    private void setListeners(View view) {
        mBackIcon.setOnClickListener(this);
        mServiceIcon.setOnClickListener(this);
        mRecycler.setOnRefreshListener(this);
        mRecycler.setOnLoadListener(this);
        // Pull-up loading is off and auto-load is on, so onLoad fires from the recycler's own
        // auto-load rather than a drag, while pull-down refresh stays available.
        mRecycler.setPullLoadEnabled(false);
        mRecycler.setAutoLoadEnabled(true);
        mRecycler.setPullRefreshEnabled(true);
        tv_network_error_refresh.setOnClickListener(this);
        if (isPromote) {
            mSortLayout.setOnGoodSortListener(this);
        } else {
            mSortLayoutNot.setGoodSortListener(this);
        }
    }

    private void setupRecyclerView() {
        // content is the inner RecyclerView that receives the layout manager and adapter.
        // updateAdapter and the scroll handlers rely on it being set here.
        this.content = mRecycler.getContentView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        this.content.setLayoutManager(linearLayoutManager);
        content.setOnScrollListener(scrollListener);
    }


    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Show the back-to-top icon once scrolled further than one screen height
            int scrollY = content.computeVerticalScrollOffset();
            // Element 1 of the screen size is used as the height. With a 1920-pixel screen, an
            // offset of 2000 shows the icon and an offset of 1500 hides it.
            int height = DensityUtils.getScreenSize(getActivity())[1];
            if (scrollY > height) {
                ViewUtils2.setVisibility(mBackIcon, View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's layout space, so toggling it does not shift other
                // views.
                ViewUtils2.setVisibility(mBackIcon, View.INVISIBLE);
            }

        }
    };


    private SearchResultListener mSearchResultListener5;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is kept only when the host activity implements SearchResultListener.
        // Otherwise related-word notifications in onGoodSortChanged are skipped.
        if (activity instanceof SearchResultListener) {
            mSearchResultListener5 = (SearchResultListener) activity;
        }
    }

    /**
     * While the error layout is shown, pull-to-refresh is disabled, so reloading goes only through
     * the error view's refresh text. Views must already be bound.
     */
    public void showNetworkError(boolean show) {
        ViewUtils2.setVisibility(layout_error_network, show ? View.VISIBLE : View.GONE);
        mRecycler.setPullRefreshEnabled(!show);
    }

    /**
     * Clears the paging flag before selecting the first tab, so a request started from that
     * selection does not carry the previous next-page state.
     */
    public void resetSortSelection() {
        if (isPromote) {
            if (mSortLayout != null) {
                mHasNextPage = false;
                firstReset = false;
                mSortLayout.selectTab(0);
            }
        } else {
            if (mSortLayoutNot != null) {
                mHasNextPage = false;
                firstReset = false;
                mSortLayoutNot.selectTab(0);
            }
        }
    }

    /**
     * Ends any pending load and any pending refresh, passing the same flag to both. Callers pass
     * false for a null or empty result.
     */
    private void setPullState(boolean refreshable) {
        mRecycler.completeLoad(refreshable);
        mRecycler.completeRefresh(refreshable);
    }

    /**
     * Handles a promote-mode response. It hides the error view, decides the next-page flag, picks
     * real or related items, updates the adapter, and then sends sale-store, coupon and SKU
     * requests for those items.
     */
    public void onPromoteSearchResult(SearchResultBean searchResultBean) {
        showNetworkError(false);
        if (searchResultBean == null) {
            setPullState(false);//无法刷新
            return;
        }
        // Only the exact string "1" enables the next page. A null or any other branch type gives
        // false.
        mHasNextPage = TextUtils.equals("1", searchResultBean.getBranchType());

        String suggestedWords = "";
        correctKeyword = "";
        List<CommodityItem> commodities;
        if (!CollectionUtils2.isEmpty(searchResultBean.getCommodities())) {
            commodities = searchResultBean.getCommodities();
        } else {
            // When there are no direct commodities, the related commodities are shown instead,
            // with the suggested words passed as the header text.
            suggestedWords = searchResultBean.getSearchWords();
            commodities = searchResultBean.getRelateCommodities();
            // Records a corrected keyword only when suggestions and related items are both
            // present. Suggestions without items leave it empty.
            if (!TextUtils.isEmpty(suggestedWords) && !CollectionUtils2.isEmpty(commodities)) {
                correctKeyword = suggestedWords;
            }

        }
        // The adapter is updated before the empty check, so an empty page still replaces the old
        // data when the page counter is zero.
        updateAdapter(suggestedWords, commodities, searchResultBean.getTagUrl());
        boolean empty = CollectionUtils2.isEmpty(commodities);

        setPullState(!empty);
        if (!empty) {
            // Only items with a non-empty display count are sent for sale-store data. When none
            // qualify, no request is made.
            ArrayList<CommodityItem> priceItems = new ArrayList<>();
            for (CommodityItem item : commodities) {
                if (!TextUtils.isEmpty(item.getDisplayCount())) {
                    priceItems.add(item);
                }
            }
            if (!priceItems.isEmpty()) {
                getProductController().requestSaleStoreForView(searchPresenter, priceItems);
            }

            // The switch is read with "1" as its default. The value "1" selects SKU-id parameters,
            // and any other value selects cart parameters.
            boolean isCouponV2 = TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1");
            String shopCodes = isCouponV2 ? searchPresenter.buildSkuIdParam(commodities) : searchPresenter.buildCartParam(commodities);

            // Task type 1 marks promote-mode coupons; the non-promote handler passes 2.
            searchPresenter.sendCouponTask(shopCodes, 1, commodities);

            List<String> codeKeys = CommodityKeyUtils.buildPlaceholderCommodityKeys(commodities);
            if (!codeKeys.isEmpty()) {
                searchPresenter.sendSkuTask(codeKeys, commodities);
            }
        }
    }


    /**
     * Handles a non-promote response. It never offers suggestions, always clears correctKeyword,
     * and passes empty header text and tag URL to the adapter.
     */
    public void onNotPromoteSearchResult(CommodityListResult branchItem) {
        showNetworkError(false);
        if (branchItem == null) {
            setPullState(false);//无法刷新
            return;
        }
        // Starts as an empty list, so a null or empty commodity list in the result is treated as
        // no items.
        List<CommodityItem> listProductA = new ArrayList<>();
        String suggestedWords = "";
        correctKeyword = suggestedWords;
        if (!CollectionUtils2.isEmpty(branchItem.getCommodities())) {
            List<CommodityItem> listProduct1 = branchItem.getCommodities();
            listProductA = listProduct1;

        }
        updateAdapter("", listProductA, "");

        boolean empty = CollectionUtils2.isEmpty(listProductA);
        setPullState(!empty);
        if (!empty) {
            ArrayList<CommodityItem> priceItems = new ArrayList<>();
            for (CommodityItem item : listProductA) {
                if (!TextUtils.isEmpty(item.getDisplayCount())) {
                    priceItems.add(item);
                }
            }
            if (!priceItems.isEmpty()) {
                getProductController().requestSaleStoreForView(searchPresenter, priceItems);
            }

            boolean isCouponV2 = TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1");
            String shopCodes = isCouponV2 ? searchPresenter.buildSkuIdParam(listProductA) : searchPresenter.buildCartParam(listProductA);
            searchPresenter.sendCouponTask(shopCodes, 2, listProductA);

            List<String> codeKeys = CommodityKeyUtils.buildPlaceholderCommodityKeys(listProductA);
            if (!codeKeys.isEmpty()) {
                searchPresenter.sendSkuTask(codeKeys, listProductA);
            }
        }
    }

    /**
     * On the first call it creates the adapter and attaches it to content, which must already
     * exist. Later calls either replace the data (page counter zero) or append it, and both paths
     * choose the same header.
     */
    private void updateAdapter(String relateConmmditysText, List<CommodityItem> commodities, String tagUrl) {
        if (mAdapter == null) {
            mAdapter = new SearchResultAdapterNew(getSuningActivity(), relateConmmditysText, commodities, getProductController(), tagUrl, isPromote);
            mAdapter.setPageSize(1);
            mAdapter.setSearchKeyword(searchWord);
            mAdapter.setBranchClickListener(this);
            mAdapter.setViewBindCallback(this);
            if (!CollectionUtils2.isEmpty(commodities)) {
                // When the presenter flags the result as sortable, a correction header with its
                // hint text is shown. Otherwise a branch header driven by mHasNextPage is shown.
                // Empty lists leave the header unchanged.
                if (searchPresenter.sortable) {
                    mAdapter.setCorrectKeyword(searchPresenter.hintText);
                    mAdapter.showCorrectionHeader();
                } else {
                    mAdapter.setCorrectKeyword("");
                    mAdapter.showBranchHeader(mHasNextPage);
                }
            }
            content.setAdapter(mAdapter);
        } else {
            // A page counter of zero means a fresh search or sort, so the data, header text and
            // keyword are replaced. For example, after loadMoreData raises the counter to 2,
            // addAll2 appends the items.
            if (searchPresenter.getSortType() == 0) {
                mAdapter.setSearchResult(relateConmmditysText, commodities);
                mAdapter.setSearchKeyword(searchWord);
                mAdapter.setData(commodities);
            } else {
                mAdapter.addAll2(commodities);
            }
            if (!CollectionUtils2.isEmpty(commodities)) {
                if (searchPresenter.sortable) {
                    mAdapter.setCorrectKeyword(searchPresenter.hintText);
                    mAdapter.showCorrectionHeader();
                } else {
                    mAdapter.setCorrectKeyword("");
                    mAdapter.showBranchHeader(mHasNextPage);
                }
            }
        }
    }

    /**
     * Created lazily and reused. Its sale-store callback redraws every adapter row so that fetched
     * sale data appears on already bound items.
     */
    public HomeProductController getProductController() {
        if (mProductController == null) {
            mProductController = new HomeProductController();
            mProductController.setUpdateItem(new HomeProductController.IUpdateItem() {
                @Override
                public void onSecondCouponUpdated() {
                }

                @Override
                public void onSaleStoreUpdated() {
                    // Skipped while the adapter is missing or empty, so no range change is posted
                    // for zero items.
                    if (mAdapter != null && mAdapter.getItemCount() > 0) {
                        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
                    }
                }

                @Override
                public void showPrivacyDialogIfNeeded() {

                }
            });
        }
        return mProductController;
    }

    @Override
    public void onItemBound(int groupPosition, int childPosition) {

    }

    /**
     * Resets the page counter to zero and clears the sortable flag and hint text, so the refreshed
     * page replaces the list and shows the branch header. It does nothing without a presenter.
     */
    public void refreshData(RecyclerView recyclerView) {
        if (searchPresenter != null) {
            searchPresenter.setSortType(0);
            searchPresenter.sortable = false;
            searchPresenter.hintText = "";
            requestData();
        }
    }

    /**
     * Requires the presenter. It raises the page counter, for example from 0 to 1, so the next
     * result is appended rather than replacing the list.
     */
    public void loadMoreData(RecyclerView recyclerView) {
        searchPresenter.setSortType(searchPresenter.getSortType() + 1);
        requestData();
    }

    /**
     * Passes a null sort argument with the encoded keyword and the current next-page flag to the
     * loader that matches the mode.
     */
    private void requestData() {
        if (isPromote) {
            searchPresenter.loadSearchPage(null, keyword, mHasNextPage);
        } else {
            searchPresenter.loadSearchPageSub(null, keyword, mHasNextPage);
        }
    }

    /**
     * Only promote mode reacts. It sets the presenter's disabled flag, returns to page zero and
     * reloads, while non-promote mode ignores the callback.
     */
    @Override
    public void showPrivacyDialogIfNeeded() {
        if (isPromote) {
            firstReset = true;
            searchPresenter.disabled = true;
            searchPresenter.setSortType(0);
            searchPresenter.loadSearchPage(null, keyword, mHasNextPage);
        }
    }

    /**
     * Stores the keyword in search history, keeps the plain form for display and URL-encodes it as
     * UTF-8 for requests, so "red shoe" becomes "red+shoe". The plain text is kept if encoding
     * fails.
     */
    private void saveKeyword(String keyword) {
        History.saveSearchKey(keyword);
        this.searchWord = keyword;
        try {
            this.keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            this.keyword = keyword;
        }
    }

    /**
     * Changes only the displayed keyword. The encoded keyword used for requests stays as it was.
     */
    public void updateKeyword(String words) {
        this.searchWord = words;
        if (mAdapter != null) {
            mAdapter.setSearchKeyword(words);
        }
    }

    /**
     * Applies a pending corrected keyword, scrolls to the top, resets to page zero and sends a
     * load with the sort key that matches the tapped title. It also records click statistics.
     */
    @Override
    public void onGoodSortChanged(int sortIndex, String sortOrder) {
        // The corrected keyword is applied once: the activity is told, the keyword is saved and
        // encoded for the request below, and then it is cleared.
        if (!TextUtils.isEmpty(correctKeyword)) {
            if (mSearchResultListener5 != null) {
                mSearchResultListener5.onRelatedWordSelected(correctKeyword);
            }
            saveKeyword(correctKeyword);//保存关键词
            correctKeyword = "";
        }

        if (content != null) {
            content.scrollToPosition(0);
        }

        // Keyword and scroll handling still happen without a presenter, but no request is made.
        if (searchPresenter == null) return;

        if (isPromote) {
            searchPresenter.setSortType(0);
            // sortIndex is looked up in the layout's title array and compared by string resource
            // id, so the index must be valid for that array.
            if (SearchSortLayout.sortTitles[sortIndex] == R.string.act_search_comprehensive_ranking) {//综合排序
                StatisticsTools.setClickEvent("600004001");
                this.searchPresenter.loadSearchPage("zonghe", keyword, mHasNextPage);
                UnionStatisticsUtil.commClickWithShop("tksearchPage", "cjtg", "zh", "", "");
                sortType = "zonghe";
            } else if (SearchSortLayout.sortTitles[sortIndex] == R.string.act_search_commission_rate) {
                // A request is sent only when the order is not "GOOD_SORT_DOWN". A tap that leaves
                // this tab in the down state sends nothing.
                if (!"GOOD_SORT_DOWN".equals(sortOrder)) {
                    StatisticsTools.setClickEvent("600004002");
                    this.searchPresenter.loadSearchPage("yongjin-desc", keyword, mHasNextPage);
                    UnionStatisticsUtil.commClickWithShop("tksearchPage", "cjtg", "yjbl", "", "");
                    sortType = "yongjin-desc";
                }
            } else if (SearchSortLayout.sortTitles[sortIndex] == R.string.act_search_price) {
                // Price is the only promote sort that toggles: "GOOD_SORT_DOWN" maps to
                // "price-desc" and any other order maps to "price-asc".
                boolean isPriceDowned = "GOOD_SORT_DOWN".equals(sortOrder);
                if (isPriceDowned) {
                    StatisticsTools.setClickEvent("600004004");
                } else {
                    StatisticsTools.setClickEvent("600004003");
                }
                this.searchPresenter.loadSearchPage(isPriceDowned ? "price-desc" : "price-asc", keyword, mHasNextPage);
                sortType = isPriceDowned ? "price-desc" : "price-asc";
                UnionStatisticsUtil.commClickWithShop("tksearchPage", "cjtg", "jg", "", "");
            } else if (SearchSortLayout.sortTitles[sortIndex] == R.string.act_search_sales) {
                if (!"GOOD_SORT_DOWN".equals(sortOrder)) {
                    StatisticsTools.setClickEvent("600004005");
                    this.searchPresenter.loadSearchPage("xiaoliang-desc", keyword, mHasNextPage);
                    UnionStatisticsUtil.commClickWithShop("tksearchPage", "cjtg", "xl", "", "");
                    sortType = "xiaoliang-desc";
                }
            } else if (SearchSortLayout.sortTitles[sortIndex] == R.string.act_search_commission_price) {
                if (!"GOOD_SORT_DOWN".equals(sortOrder)) {
                    StatisticsTools.setClickEvent("600004006");
                    this.searchPresenter.loadSearchPage("commission-desc", keyword, mHasNextPage);
                    UnionStatisticsUtil.commClickWithShop("tksearchPage", "cjtg", "yjje", "", "");
                    sortType = "commission-desc";
                }
            }
        } else {
            searchPresenter.setSortType(0);
            // Non-promote mode has three sorts: comprehensive, price and sales. It uses its own
            // title array and loadSearchPageSub, and records no click events.
            if (SearchNotPromoteSortLayout.TITLE_RES_IDS[sortIndex] == R.string.act_search_comprehensive_ranking) {//综合排序
                this.searchPresenter.loadSearchPageSub("zonghe", keyword, false);
                UnionStatisticsUtil.commClickWithShop("tksearchPage", "wcjtg", "zh", "", "");
                sortType = "zonghe";
            } else if (SearchNotPromoteSortLayout.TITLE_RES_IDS[sortIndex] == R.string.act_search_price) {
                boolean isPriceDowned = "GOOD_SORT_DOWN".equals(sortOrder);

                this.searchPresenter.loadSearchPageSub(isPriceDowned ? "price-desc" : "price-asc", keyword, false);
                UnionStatisticsUtil.commClickWithShop("tksearchPage", "wcjtg", "jg", "", "");
                sortType = isPriceDowned ? "price-desc" : "price-asc";
            } else if (SearchNotPromoteSortLayout.TITLE_RES_IDS[sortIndex] == R.string.act_search_sales) {
                // As in promote mode, sales sorting sends a request only when the order is not
                // "GOOD_SORT_DOWN".
                if (!"GOOD_SORT_DOWN".equals(sortOrder)) {
                    this.searchPresenter.loadSearchPageSub("xiaoliang-desc", keyword, mHasNextPage);
                    UnionStatisticsUtil.commClickWithShop("tksearchPage", "wcjtg", "xl", "", "");
                    sortType = "xiaoliang-desc";
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back_top:
                content.scrollToPosition(0);
                break;
            case R.id.icon_custom_service:
                // Appends the feedback page path with a fixed source parameter to the configured
                // base URL, then opens it through the page router.
                String serviceUrl = UrlConfig.sumisUrl + "staticRes/web/feedback/index.html?source=990";//H5地址
                BasePageRouter.getInstance()
                        .homeBtnForward(serviceUrl);
                break;
            case R.id.tv_network_error_refresh:
                // Hides the error view, which re-enables pull-to-refresh, then reloads from page
                // zero with the current keyword.
                showNetworkError(false);
                searchPresenter.setSortType(0);
                requestData();
                break;

            default:
                break;
        }
    }


    /**
     * 实现该接口，可以监听搜索响应
     */
    public interface SearchResultListener {
        /**
         * 猜你需要
         *
         * @param keyword
         */
        void onRelatedWordSelected(String keyword);
    }
}
