/*
 * Runs a keyword search over one shop's goods and switches the screen among three states: keyword
 * history, a paged result list with four sort tabs, and an empty-result layout. A query starts
 * from the keyboard search key, the cancel button, a sort tab or a history item, passes through
 * onSearchSubmit and startSearch into requestSearch, and the reply returns to onNetResult under
 * task id 4356, which hands usable data to showCommodities. pageNumber and sortType are shared
 * state: tabs, history items and showSearchHistory put the page back to 1, while loadMore raises
 * it before submitting again. Most methods first offer the call to PatchProxy and return early
 * when it reports the call as handled.
 */
package com.mivaro.mobile.smallshop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.adapter.CommodityItem;
import com.mivaro.mobile.smallshop.adapter.BaseListAdapter;
import com.mivaro.mobile.smallshop.adapter.SearchHistoryAdapter;
import com.mivaro.mobile.smallshop.adapter.base.AdapterItem;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.item.FooterItem;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.task.GoodsSearchTask;
import com.mivaro.mobile.smallshop.util.CommonUtil;
import com.mivaro.mobile.smallshop.util.DisplayUtil;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.smallshop.util.PinSearchUtil;
import com.mivaro.mobile.smallshop.util.PreferenceUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.smallshop.util.ViewUtil;
import com.mivaro.mobile.smallshop.widget.PinBlockView;
import com.mivaro.mobile.smallshop.widget.PinSearchDelFrameLayout;
import com.mivaro.mobile.smallshop.widget.RefreshLoadRecyclerView;
import com.mivaro.mobile.smallshop.widget.TouchFrameLayout;
import com.mivaro.mobile.ui.ActivityHelper;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for a small shop. It shows keyword history while editing, a four-tab sorted result
 * list with paging, and an empty-result layout. showSearchHistory, showSearchResult and
 * showEmptyResult each leave only one of these three visible.
 */
public class SmallShopSearchActivity extends SmallShopBaseActivity implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * Redirect hook handed to every PatchProxy.proxy call below; when a proxy reports isSupported,
     * the method returns right away and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // search
    private ImageView backButton;
    /**
     * Source of the keyword; onSearchSubmit reads it trimmed, and history items and the delete
     * button write into it.
     */
    private EditText searchEditText;
    /**
     * Clears the keyword and drops back to history mode; it is bound to searchEditText in
     * initListeners.
     */
    private PinSearchDelFrameLayout deleteButton;
    /**
     * Visible only in history mode, since showSearchHistory shows it and both result layouts make
     * it INVISIBLE; tapping it submits a search with sort "0".
     */
    private TextView cancelButton;

    // history
    private LinearLayout historyLayout;
    /**
     * Opens the clear-history dialog through PinSearchUtil.
     */
    private ImageView clearHistoryButton;
    /**
     * Holds the saved keywords as tappable blocks; taps reach pinItemCallback.
     */
    private PinBlockView historyPinBlock;

    /**
     * Container for the tabs and the list; its visibility is how onClick tells whether result mode
     * is active.
     */
    private RelativeLayout resultLayout;
    /**
     * Sort tabs; the click handlers map tab one to sort "0", tab two to "1", tab three to "3" and
     * tab four to "2".
     */
    private TextView tabOneText, tabTwoText, tabThreeText, tabFourText;
    /**
     * Underlines shown only under the highlighted tab.
     */
    private View tabOneIndicator, tabTwoIndicator, tabThreeIndicator, tabFourIndicator;
    /**
     * Pull wrapper around the result list; only pull-to-load is enabled, and it is switched off on
     * the last page or on a failed response.
     */
    private RefreshLoadRecyclerView resultListView;
    /**
     * Shown once the list has scrolled past 2000 px; see scrollListener.
     */
    private ImageView backToTopButton;
    /**
     * Inner RecyclerView taken from resultListView; it carries the layout manager, adapter and
     * scroll listener.
     */
    private RecyclerView resultRecyclerView;
    /**
     * Scratch list that showCommodities refills for each response before passing it to the
     * adapter; later it is cleared and reused to carry only the footer.
     */
    private List<AdapterItem> commodityItems;
    /**
     * Collects all pages for the current keyword and sort; its item count of 0 marks a fresh
     * query, which uses setItems rather than addItems.
     */
    private BaseListAdapter<AdapterItem> resultAdapter;
    /**
     * Adapter for the history block view, set up in initViews and passed to
     * PinSearchUtil.bindSearchHistory.
     */
    private SearchHistoryAdapter historyAdapter;
    // result
    private LinearLayout emptyResultLayout;
    /**
     * Fallback keyword used by onSearchSubmit when the edit box is empty, but only if this value
     * is itself non-empty.
     */
    private String lastKeyword;
    /**
     * Read from the launching intent and sent with every request.
     */
    private String storeCode;//小店编码
    /**
     * Read from the launching intent and sent with every request.
     */
    private String supplierCode;//供应商编码
    /**
     * Current sort code sent by loadMore; "0" matches tab one, the tab highlighted at start.
     */
    private String sortType = "0";
    /**
     * 1-based page sent with each request; showCommodities multiplies it by the page size of 10 to
     * detect the last page.
     */
    private int pageNumber = 1;
    /**
     * Single task reused for every query; requestSearch drops a call while this task is still
     * running.
     */
    private GoodsSearchTask searchTask;
    /**
     * Root layout that reports touches which should hide the keyboard.
     */
    private TouchFrameLayout touchLayout;

    /**
     * Pull-to-load callback from resultListView; the object it passes is treated as the
     * RecyclerView.
     */
    @Override
    public void onLoad(Object o) {
        loadMore((RecyclerView) o);
    }

    /**
     * Pull-refresh callback; pull refresh is disabled in initViews.
     */
    @Override
    public void onRefresh(Object o) {
        refreshData((RecyclerView) o);
    }

    /**
     * Order matters: the intent extras are read first, initViews creates historyAdapter and the
     * layouts that bindSearchHistory needs, and listeners are attached only after the views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21244, new Class[]{Bundle.class}, Void.TYPE).isSupported)
            return;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smallshop_search);
        ActivityHelper.setup(this, true);
        StatusBarUtils.setTranslucent(this, true);
        LinearLayout toolbar = (LinearLayout) findViewById(R.id.search_toolbar);
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        // The status bar is made translucent just above, so the toolbar grows by the status bar
        // height and is padded at the top by the same amount; that keeps the 44 dp bar visible
        // below the status bar.
        layoutParams.height = DisplayUtil.getStatusBarHeight(this) + DisplayUtil.dip2px(this, 44.0f);
        toolbar.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        toolbar.setLayoutParams(layoutParams);
        initIntentData();
        initViews();
        PinSearchUtil.bindSearchHistory(historyLayout, historyPinBlock, historyAdapter, pinItemCallback);
        initListeners();

        getPageStatisticsData().setPageName(getResources().getString(R.string.ss_search_result_page));
        // Page name and layer value for page statistics.
        getPageStatisticsData().setLayer3("100146" + "/" + "null");
    }

    /**
     * 获取传递过来的参数，小店的编码和供应商的编码
     */
    private void initIntentData() {
        // Called from onCreate and again from onNewIntent, so the codes always reflect the latest
        // intent.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21245, new Class[0], Void.TYPE).isSupported)
            return;
        Intent intent = getIntent();
        storeCode = intent.getStringExtra("search_storecode");
        supplierCode = intent.getStringExtra("search_suppliercode ");
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent must come before initIntentData, because getIntent would otherwise still
        // return the first intent. No new search is started here.
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 21246, new Class[]{Intent.class}, Void.TYPE).isSupported)
            return;
        super.onNewIntent(intent);
        setIntent(intent);
        initIntentData();
    }

    /**
     * Finds the views and sets up the adapters; it must run before initListeners, which
     * dereferences these fields.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21247, new Class[0], Void.TYPE).isSupported)
            return;
        backButton = (ImageView) findViewById(R.id.img_search_back);
        searchEditText = (EditText) findViewById(R.id.et_search);
        deleteButton = (PinSearchDelFrameLayout) findViewById(R.id.ss_goods_search_delete_pdf);
        cancelButton = (TextView) findViewById(R.id.tv_search_cancel);

        touchLayout = (TouchFrameLayout) findViewById(R.id.ss_goods_search_tfl);
        historyLayout = (LinearLayout) findViewById(R.id.ss_goods_search_history_ll);
        clearHistoryButton = (ImageView) findViewById(R.id.ss_goods_search_clear_history);
        historyPinBlock = (PinBlockView) findViewById(R.id.ss_goods_search_history_pin_blockview);
        historyAdapter = new SearchHistoryAdapter(this);
        historyAdapter.setItemBackground(R.drawable.ss_search_history_item_bg);
        historyAdapter.setItemTextColor(getResources().getColor(R.color.color_666666));

        resultLayout = (RelativeLayout) findViewById(R.id.ss_goods_search_result_rl);

        resultListView = (RefreshLoadRecyclerView) findViewById(R.id.ss_goods_search_result_recyclerview);
        // Paging is driven only by pull-to-load at the bottom, and auto-load is off, so the user
        // must pull to fetch each further page.
        resultListView.setPullRefreshEnabled(false);
        resultListView.setPullLoadEnabled(true);
        resultListView.setPullAutoLoadEnabled(false);
        resultListView.setOnRefreshListener(this);
        resultListView.setOnLoadListener(this);
        // The wrapper hosts its own RecyclerView, and the layout manager must be set before the
        // scroll listener can cast it to LinearLayoutManager.
        resultRecyclerView = (RecyclerView) resultListView.getContentView();
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //添加滚动监听
        resultRecyclerView.addOnScrollListener(scrollListener);
        resultAdapter = new BaseListAdapter<AdapterItem>();
        resultRecyclerView.setAdapter(resultAdapter);
        backToTopButton = (ImageView) findViewById(R.id.ss_goods_search_result_backtotop);
        emptyResultLayout = (LinearLayout) findViewById(R.id.ss_goods_search_result_nothing);

        tabOneText = (TextView) findViewById(R.id.ss_goods_search_result_tab_one);
        tabOneIndicator = findViewById(R.id.ss_goods_search_result_tab_one_v);
        tabTwoText = (TextView) findViewById(R.id.ss_goods_search_result_tab_two);
        tabTwoIndicator = findViewById(R.id.ss_goods_search_result_tab_two_v);
        tabThreeText = (TextView) findViewById(R.id.ss_goods_search_result_tab_three);
        tabThreeIndicator = findViewById(R.id.ss_goods_search_result_tab_three_v);
        tabFourText = (TextView) findViewById(R.id.ss_goods_search_result_tab_four);
        tabFourIndicator = findViewById(R.id.ss_goods_search_result_tab_four_v);
    }

    /**
     * Every view listed here routes clicks to onClick, which switches on the view id.
     */
    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21248, new Class[0], Void.TYPE).isSupported)
            return;
        backButton.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Links the delete control to the edit box it clears.
        deleteButton.bindSearchEditText(searchEditText);
        cancelButton.setOnClickListener(this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning the result of onSearchSubmit, which is always false, lets the default
                // handling of the editor action continue as well.
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 21267, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (proxyResult.isSupported)
                    return (Boolean) proxyResult.result;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return onSearchSubmit("0");
                }
                return false;
            }
        });
        // Hides the keyboard when the root layout reports a touch, using the edit box's window
        // token.
        touchLayout.setOnTouchHideKeyBoardListener(new TouchFrameLayout.OnTouchHideKeyBoardListener() {
            @Override
            public void onHideKeyBoard() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21268, new Class[0], Void.TYPE).isSupported)
                    return;
                hideKeyboard(searchEditText);
            }
        });
        clearHistoryButton.setOnClickListener(this);
        backToTopButton.setOnClickListener(this);
        tabOneText.setOnClickListener(this);
        tabTwoText.setOnClickListener(this);
        tabThreeText.setOnClickListener(this);
        tabFourText.setOnClickListener(this);
    }

    /**
     * Replies to requestSearch arrive under task id 4356. Loading indicators stop first in every
     * case. A failed reply, or a successful one whose data is not a QueryCommodityBean, disables
     * further loading; on page 1 that shows the empty layout, while on a later page a toast
     * appears and the pages already loaded stay on screen.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, changeQuickRedirect, false, 21249, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported)
            return;
        super.onNetResult(task, result);
        if (task.getId() == 4356) {
            stopListRefresh();
            if (result.isSuccess()) {
                // Result mode is shown before the data is checked; the empty-data branch below can
                // still replace it with showEmptyResult.
                showSearchResult();
                if (result.getData() == null || !(result.getData() instanceof QueryCommodityBean)) {
                    BusiExceptionUtil.reportBusiExceptionForClass(SmallShopSearchActivity.class, task.getUrl(),
                            "tuike-shopSearch-1001",
                            "小店搜索结果页-搜索无数据");
                    setLoadEnabled(false);
                    if (1 == pageNumber) {
                        showEmptyResult();
                    } else {
                        displayToast(R.string.ss_search_result_load_fail);
                    }
                    return;
                }
                showCommodities((QueryCommodityBean) result.getData());
            } else {
                BusiExceptionUtil.reportBusiExceptionForClass(SmallShopSearchActivity.class, task.getUrl(),
                        "tuike-shopSearch-1001",
                        getResources().getString(R.string.ss_search_result_uom));
                setLoadEnabled(false);
                if (1 == pageNumber) {
                    showEmptyResult();
                } else {
                    displayToast(R.string.ss_search_result_load_fail);
                }
            }
        }
    }

    /**
     * 搜索结果显示
     */
    private void showCommodities(QueryCommodityBean queryResult) {
        // Appends one page of items. A response with 23 relCount, for example: page 1 gives 23 >
        // 10 and page 2 gives 23 > 20, so loading stays on; page 3 gives 23 <= 30, so loading
        // stops and a footer is appended. An empty list also ends paging, or shows the empty
        // layout if nothing has been loaded.
        if (PatchProxy.proxy(new Object[]{queryResult}, this, changeQuickRedirect, false, 21250, new Class[]{QueryCommodityBean.class}, Void.TYPE).isSupported)
            return;
        List<QueryCommodityBean.Commodity> commodities = queryResult.getCommodityList();
        if (commodityItems != null)
            commodityItems.clear();
        else
            commodityItems = new ArrayList<AdapterItem>();
        if (commodities != null && !commodities.isEmpty()) {
            for (QueryCommodityBean.Commodity commodity : commodities)
                commodityItems.add(new CommodityItem(this, commodity, 0));
            // A count of 0 means the tabs, delete or keyword tap just cleared the adapter for a
            // new query, so the items replace the contents rather than extending them.
            if (resultAdapter.getItemCount() == 0)
                resultAdapter.setItems(commodityItems);
            else
                resultAdapter.addItems(commodityItems);
            // A missing or empty relCount counts as 0, which makes any page the last one.
            int total = Integer.parseInt(TextUtils.isEmpty(queryResult.getRelCount()) ? "0" : queryResult.getRelCount());
            if (total <= pageNumber * 10) {          // 当前数据全部加载完成
                if (commodityItems != null)
                    commodityItems.clear();
                else
                    commodityItems = new ArrayList<AdapterItem>();
                if (resultAdapter.getItemCount() == 0) {
                    showEmptyResult();
                } else {
                    setLoadEnabled(false);
                    resultListView.setVisibility(View.VISIBLE);
                    // The footer is added only once, on the page where paging ends, because
                    // loading is disabled in the same step.
                    commodityItems.add(new FooterItem(null));
                    resultAdapter.addItems(commodityItems);
                }
            }
        } else {
            if (resultAdapter.getItemCount() == 0) {
                showEmptyResult();
            } else {
                setLoadEnabled(false);
                resultListView.setVisibility(View.VISIBLE);
                commodityItems.add(new FooterItem(null));
                resultAdapter.addItems(commodityItems);
            }
        }
    }

    /**
     * Toggles the back-to-top button on scroll distance with a 2000 px threshold; the visibility
     * checks mean each crossing changes it only once. At exactly 2000 px neither branch runs, so
     * the button keeps its state.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 21266, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
                return;
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            // Distance is computed from resultRecyclerView's layout manager, the same list this
            // listener is attached to.
            int offset = CommonUtil.getScrollDistance((LinearLayoutManager) resultRecyclerView.getLayoutManager());
            if (offset > 2000 && backToTopButton.getVisibility() == View.GONE) { // 移动距离超过2000px且没有显示时显示
                ViewUtil.setVisibility(backToTopButton, View.VISIBLE);
            } else if (offset < 2000 && backToTopButton.getVisibility() == View.VISIBLE) { // 移动距离小于2000px且显示时隐藏
                ViewUtil.setVisibility(backToTopButton, View.GONE);
            }
        }
    };

    /**
     * 请求小店商品的搜索列表
     */
    public void requestSearch(String keyword, String sortType) {
        // Sends the query with page size "10", which must match the factor of 10 in
        // showCommodities, along with the current pageNumber and the city and district codes
        // stored in preferences. A call made while the task is still running is ignored.
        if (PatchProxy.proxy(new Object[]{keyword, sortType}, this, changeQuickRedirect, false, 21251, new Class[]{String.class, String.class}, Void.TYPE).isSupported)
            return;
        if (searchTask == null)
            searchTask = new GoodsSearchTask();
        if (!searchTask.isRunning()) {
            // This id is what onNetResult checks to pick out the search reply.
            searchTask.setId(4356); //设置TaskId
            searchTask.setParams(storeCode, keyword, sortType, "10", Integer.toString(pageNumber),
                    supplierCode, PreferenceUtil.getString("pg_city_code"),
                    PreferenceUtil.getString("pg_district_code"));
            executeNetTask(searchTask);
        }
    }

    /**
     * An empty keyword only shows a toast, so nothing is saved to history and no request is sent.
     * Otherwise the keyword is saved to history before the request is made.
     */
    private void startSearch(String keyword, String sortType) {
        if (PatchProxy.proxy(new Object[]{keyword, sortType}, this, changeQuickRedirect, false, 21252, new Class[]{String.class, String.class}, Void.TYPE).isSupported)
            return;
        if (TextUtils.isEmpty(keyword)) {
            displayToast(R.string.ss_search_result_input_keyword);
            return;
        }
        PinSearchUtil.saveSearchKeyword(keyword);
        requestSearch(keyword, sortType);
    }

    /**
     * 搜索按钮提交
     */
    private boolean onSearchSubmit(String sortType) {
        // Shared entry for the search key, the cancel button, the tabs and loadMore; it logs a
        // click event, resolves the keyword and always returns false. It does not itself reset
        // pageNumber, so each caller sets the page first.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sortType}, this, changeQuickRedirect, false, 21253, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported)
            return (Boolean) proxyResult.result;
        StatisticsTools.setClickEvent("130023011");
        String keyword = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(lastKeyword)) {
            keyword = lastKeyword;
            searchEditText.setText(keyword);
            // Puts the cursor after the text restored from lastKeyword.
            searchEditText.setSelection(searchEditText.getText().length());
        }
        startSearch(keyword, sortType);
        return false;
    }
    
    public void refreshData(RecyclerView recycler) {}

    /**
     * Raises the page before submitting, so the next request asks for the following page under the
     * current sortType; for example, page 1 becomes 2.
     */
    public void loadMore(RecyclerView recycler) {
        if (PatchProxy.proxy(new Object[]{recycler}, this, changeQuickRedirect, false, 21261, new Class[]{RecyclerView.class}, Void.TYPE).isSupported)
            return;
        pageNumber++;
        onSearchSubmit(sortType);
    }

    /**
     * 切换编辑搜索词
     */
    public void showSearchHistory() {
        // Switches to editing mode and resets pageNumber to 1, so the next submit starts a fresh
        // query. The keyboard request is posted 100 ms later on the decor view so that it runs
        // after these visibility changes.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21254, new Class[0], Void.TYPE).isSupported)
            return;
        getWindow().getDecorView().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21270, new Class[0], Void.TYPE).isSupported)
                    return;
                showKeyboard(SmallShopSearchActivity.this.resultLayout);
            }
        }, 100);

        historyLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);

        // Rebinding reloads the history block, so keywords saved by earlier searches appear.
        PinSearchUtil.bindSearchHistory(historyLayout, historyPinBlock, historyAdapter, pinItemCallback);
        emptyResultLayout.setVisibility(View.GONE);
        pageNumber = 1;
    }

    /**
     * Dismiss keyboard, show result.
     */
    public void showSearchResult() {
        // Puts the cursor at the end of the keyword and shows only the result layout; the cancel
        // button becomes INVISIBLE, which keeps its space in the toolbar.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21255, new Class[0], Void.TYPE).isSupported)
            return;
        hideKeyboard(searchEditText);
        searchEditText.setSelection(searchEditText.getText().length());
        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        emptyResultLayout.setVisibility(View.GONE);
    }

    /**
     * Shows only the no-result layout; reached from page 1 failures or when a query produces no
     * items at all.
     */
    public void showEmptyResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21256, new Class[0], Void.TYPE).isSupported)
            return;
        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.INVISIBLE);
        emptyResultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * Ends both the load and refresh states so the pull indicators stop whatever the outcome of
     * the response.
     */
    private void stopListRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21257, new Class[0], Void.TYPE).isSupported)
            return;
        resultListView.finishLoad(true);
        resultListView.finishRefresh(true);
    }

    /**
     * Turned off on the final page or after an error; nothing shown here turns it back on.
     */
    private void setLoadEnabled(boolean isEnabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21258, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        resultListView.setPullLoadEnabled(isEnabled);
    }

    /**
     * Passes the view's window token to InputMethodManager; nothing happens if that service is
     * null.
     */
    private void hideKeyboard(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21259, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Asks the input method to show the keyboard for the given view; nothing happens if the
     * service is null.
     */
    private void showKeyboard(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21260, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, 0);
        }
    }

    /**
     * The delete button and each tab clear the result adapter before a new query, so
     * showCommodities treats the next reply as a first page. The same order is kept each time:
     * selectTab, then resetTabs, then highlightTab, because resetTabs would wipe a highlight
     * applied before it.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21262, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        int viewId = v.getId();
        if (viewId == R.id.img_search_back) {  //返回
            finish();
        } else if (viewId == R.id.tv_search_cancel) {
            onSearchSubmit("0");

        } else if (viewId == R.id.et_search) {  //点击搜索框时
            // Only a tap while results are shown goes back to history; in history mode the tap
            // does nothing here. pageNumber is reset inside showSearchHistory.
            if (resultLayout.getVisibility() == View.VISIBLE) {
                sortType = "0";
                if (commodityItems != null)
                    commodityItems.clear();
                resultAdapter.clearItems();
                selectTab(tabOneText);
                resetTabs();
                highlightTab(tabOneText, tabOneIndicator);
                showSearchHistory();
            }
        } else if (viewId == R.id.ss_goods_search_delete_pdf) { // 删除键
            // Clearing the keyword also drops the results, resets to the first tab and returns to
            // history mode. showSearchHistory sets pageNumber back to 1.
            searchEditText.setText(null);
            sortType = "0";
            if (commodityItems != null)
                commodityItems.clear();

            resultAdapter.clearItems();
            selectTab(tabOneText);
            resetTabs();
            highlightTab(tabOneText, tabOneIndicator);
            showSearchHistory();

        } else if (viewId == R.id.ss_goods_search_clear_history) {   // 清除搜索历史
            StatisticsTools.setClickEvent("130023000");
            // The dialog is given historyLayout so it can update the history area after clearing.
            PinSearchUtil.showClearHistoryDialog(this, historyLayout);

        } else if (viewId == R.id.ss_goods_search_result_backtotop) {  // 返回顶部
            // Scrolls the list smoothly back to the first position; the scroll listener then hides
            // the button once the offset falls below 2000 px.
            resultRecyclerView.smoothScrollToPosition(0);
        } else if (viewId == R.id.ss_goods_search_result_tab_one) {
            StatisticsTools.setClickEvent("130023012");
            sortType = "0";
            // Back to page 1 so onSearchSubmit asks for the first page of the new sort.
            pageNumber = 1;
            if (commodityItems != null)
                commodityItems.clear();

            resultAdapter.clearItems();
            selectTab(tabOneText);
            resetTabs();
            highlightTab(tabOneText, tabOneIndicator);
            onSearchSubmit(sortType);

        } else if (viewId == R.id.ss_goods_search_result_tab_two) {
            StatisticsTools.setClickEvent("130023013");
            sortType = "1";
            pageNumber = 1;
            if (commodityItems != null)
                commodityItems.clear();

            resultAdapter.clearItems();
            selectTab(tabTwoText);
            resetTabs();
            highlightTab(tabTwoText, tabTwoIndicator);
            onSearchSubmit(sortType);

        } else if (viewId == R.id.ss_goods_search_result_tab_three) {
            StatisticsTools.setClickEvent("130023015");
            sortType = "3";
            pageNumber = 1;
            if (commodityItems != null)
                commodityItems.clear();

            resultAdapter.clearItems();
            selectTab(tabThreeText);
            resetTabs();
            highlightTab(tabThreeText, tabThreeIndicator);
            onSearchSubmit(sortType);

        } else if (viewId == R.id.ss_goods_search_result_tab_four) {
            StatisticsTools.setClickEvent("130023014");
            sortType = "2";
            pageNumber = 1;
            if (commodityItems != null)
                commodityItems.clear();

            resultAdapter.clearItems();
            selectTab(tabFourText);
            resetTabs();
            highlightTab(tabFourText, tabFourIndicator);
            onSearchSubmit(sortType);
        }
    }

    /**
     * A disabled view delivers no clicks, so the chosen tab ignores repeat taps until another tab
     * is picked.
     */
    public void selectTab(TextView tabView) {
        if (PatchProxy.proxy(new Object[]{tabView}, this, changeQuickRedirect, false, 21263, new Class[]{TextView.class}, Void.TYPE).isSupported)
            return;
        tabOneText.setEnabled(true);
        tabTwoText.setEnabled(true);
        tabThreeText.setEnabled(true);
        tabFourText.setEnabled(true);
        tabView.setEnabled(false);
    }

    /**
     * Marks the chosen tab with orange bold text and shows its indicator; call it after resetTabs.
     */
    public void highlightTab(TextView tabView, View indicator) {
        if (PatchProxy.proxy(new Object[]{tabView, indicator}, this, changeQuickRedirect, false, 21264, new Class[]{TextView.class, View.class}, Void.TYPE).isSupported)
            return;
        tabView.setTextColor(getResources().getColor(R.color.color_ff7c00));
        tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        indicator.setVisibility(View.VISIBLE);
    }

    /**
     * Returns all four tabs to grey, normal weight text and hides every indicator.
     */
    public void resetTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21265, new Class[0], Void.TYPE).isSupported)
            return;
        tabOneText.setTextColor(getResources().getColor(R.color.color_666666));
        tabOneText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabOneIndicator.setVisibility(View.GONE);

        tabTwoText.setTextColor(getResources().getColor(R.color.color_666666));
        tabTwoText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabTwoIndicator.setVisibility(View.GONE);

        tabThreeText.setTextColor(getResources().getColor(R.color.color_666666));
        tabThreeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabThreeIndicator.setVisibility(View.GONE);

        tabFourText.setTextColor(getResources().getColor(R.color.color_666666));
        tabFourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tabFourIndicator.setVisibility(View.GONE);
    }

    /**
     * Runs a search when a saved keyword is tapped.
     */
    private PinSearchUtil.PinBlockItemCallBack pinItemCallback = new PinSearchUtil.PinBlockItemCallBack() {

        @Override
        public void onItemClick(View view, int position, String name) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(position), name}, this, changeQuickRedirect, false, 21269, new Class[]{View.class, Integer.TYPE, String.class}, Void.TYPE).isSupported)
                return;
            // Passes position + 1 to the statistics code builder, so the first block reports 1.
            StatisticsTools.setClickEvent(CommonUtil.buildStatisticsCode("130023", position + 1));
            searchEditText.setText(name);
            searchEditText.setSelection(searchEditText.getText().length());
            // Resets the page so the request fetches page 1; the sort "0" is passed straight to
            // startSearch, leaving the sortType field and the tab highlight unchanged.
            pageNumber = 1;
            startSearch(name, "0");
        }
    };

}
