/*
 * Runs a keyword search screen that switches between a search-history panel, a paged result list
 * and an empty-result view. A search can start from the keyboard's search action, a tapped history
 * chip, the cancel text or one of four result tabs. Each path ends in searchKeyword, which stores
 * the keyword and passes keyword, tab type and pageIndex to the presenter created in onCreate. The
 * presenter answers through the ISearchView methods, mainly showCommodityList, which adds rows and
 * decides whether pull-up loading stays on. pageIndex and tabType are shared state: loadMore
 * raises the page, while tab clicks, history clicks and showSearchHistory set it back to 1.
 */
package com.mivaro.mobile.smallshop.mvp.search.view;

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
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.item.FooterItem;
import com.mivaro.mobile.smallshop.adapter.base.AdapterItem;
import com.mivaro.mobile.smallshop.adapter.SearchHistoryAdapter;
import com.mivaro.mobile.smallshop.adapter.BaseListAdapter;
import com.mivaro.mobile.smallshop.adapter.CommodityItem;
import com.mivaro.mobile.smallshop.base.SmallShopBaseActivity;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;
import com.mivaro.mobile.smallshop.mvp.search.presenter.ISearchPresenter;
import com.mivaro.mobile.smallshop.mvp.search.presenter.SearchPresenterImpl;
import com.mivaro.mobile.smallshop.util.PinSearchUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.smallshop.util.DisplayUtil;
import com.mivaro.mobile.smallshop.util.ViewUtil;
import com.mivaro.mobile.smallshop.util.CommonUtil;
import com.mivaro.mobile.smallshop.widget.PinBlockView;
import com.mivaro.mobile.smallshop.widget.PinSearchDelFrameLayout;
import com.mivaro.mobile.smallshop.widget.RefreshLoadRecyclerView;
import com.mivaro.mobile.smallshop.widget.TouchFrameLayout;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click, pull-load and pull-refresh listener, and as the view that the presenter
 * drives.
 */
public class SearchActivity extends SmallShopBaseActivity implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener, ISearchView {

    /**
     * Static hook passed to every PatchProxy.proxy call in this class; the anonymous listeners
     * below read the same static field through the enclosing class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 返回按钮
     */
    private ImageView backImageView;

    /**
     * 搜索输入框
     */
    private EditText searchEdit;

    /**
     * 垃圾桶按钮
     */
    private PinSearchDelFrameLayout deleteFrameLayout;

    /**
     * 取消按钮
     */
    private TextView cancelText;

    /**
     * 点击空白处隐藏键盘
     */
    private TouchFrameLayout touchFrameLayout;

    /**
     * 搜索历史记录
     */
    private LinearLayout historyLayout;

    /**
     * 清空历史记录按钮
     */
    private ImageView clearHistoryImage;

    /**
     * 搜索历史记录
     */
    private PinBlockView historyPinBlockView;

    /**
     * 搜索结果
     */
    private RelativeLayout resultLayout;

    /**
     * 基于refreshRecyclerView 上下拉组件
     */
    private RefreshLoadRecyclerView refreshLoadRecyclerView;

    /**
     * 结果列表
     */
    private RecyclerView recyclerView;

    /**
     * 数据源
     */
    private List<AdapterItem> items;

    /**
     * 自定义adapter
     */
    private BaseListAdapter<AdapterItem> adapter;

    /**
     * 回到顶部按钮
     */
    private ImageView backToTopImage;

    /**
     * 搜索结果为空时加载此布局
     */
    private LinearLayout emptyLayout;

    /**
     * Four result tabs, each a label with an indicator bar. selectTab, resetTabs and highlightTab
     * together keep one label disabled, orange and bold with its bar visible, and the other three
     * plain.
     */
    private TextView tabOneText;
    private View tabOneIndicator;
    private TextView tabTwoText;
    private View tabTwoIndicator;
    private TextView tabThreeText;
    private View tabThreeIndicator;
    private TextView tabFourText;
    private View tabFourIndicator;

    /**
     * 搜索presenter
     */
    ISearchPresenter presenter;

    /**
     * Page number sent with each search, starting at 1. showCommodityList multiplies it by 10 and
     * compares the result with the reported total to decide whether more pages remain.
     */
    private int pageIndex = 1;

    // 搜索历史adapter
    private SearchHistoryAdapter historyAdapter;

    /**
     * Type sent by loadMore, so later pages stay on the current tab. Tab one sets "0", tab two
     * "1", tab three "3" and tab four "2". Tapping the edit box while results show, or clearing
     * the text, resets it to "0".
     */
    private String tabType = "0";

    /**
     * The presenter must exist before handleIntent runs. initViews must run before
     * bindSearchHistory and initListeners, because both use the views and the historyAdapter that
     * it creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a patch registered on changeQuickRedirect supports this call, that patch takes over
        // and the body below is skipped. Every other method here opens with the same guard.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21810, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smallshop_search);
        presenter = new SearchPresenterImpl(this);
        com.mivaro.mobile.ui.SystemBarHelper.setImmersive(this, true);
        StatusBarUtils.setStatusBarMode(this, true);
        LinearLayout toolbar = (LinearLayout) findViewById(R.id.search_toolbar);
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        // The toolbar grows by the status-bar height and pads its top by the same amount, so its
        // 44dp content sits below the status bar. For example, a 72px bar with 44dp = 132px at
        // density 3 gives a 204px toolbar.
        lp.height = DisplayUtil.getStatusBarHeight(this) + DisplayUtil.dip2px(this, 44.0F);
        toolbar.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);// 获取状态栏高度即可
        toolbar.setLayoutParams(lp);
        presenter.handleIntent(getIntent());
        initViews();
        PinSearchUtil.bindSearchHistory(historyLayout, historyPinBlockView, historyAdapter, historyItemCallBack);
        initListeners();
        getPageStatisticsData().setPageName(getResources().getString(
                R.string.ss_search_result_page));
        getPageStatisticsData().setLayer3("100146/null");
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 21811, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // setIntent must come first so that getIntent hands the new intent, not the launching one,
        // to the presenter.
        setIntent(intent);
        presenter.handleIntent(getIntent());
    }

    /**
     * 初始化view
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21812, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backImageView = (ImageView) findViewById(R.id.img_search_back);
        searchEdit = (EditText) findViewById(R.id.et_search);
        deleteFrameLayout = (PinSearchDelFrameLayout) findViewById(R.id.ss_goods_search_delete_pdf);
        cancelText = (TextView) findViewById(R.id.tv_search_cancel);
        touchFrameLayout = (TouchFrameLayout) findViewById(R.id.ss_goods_search_tfl);
        historyLayout = (LinearLayout) findViewById(R.id.ss_goods_search_history_ll);
        clearHistoryImage = (ImageView) findViewById(R.id.ss_goods_search_clear_history);
        historyPinBlockView = (PinBlockView) findViewById(R.id.ss_goods_search_history_pin_blockview);
        // historyAdapter is created here, so both bindSearchHistory calls, in onCreate and in
        // showSearchHistory, depend on initViews having run.
        historyAdapter = new SearchHistoryAdapter(this);
        historyAdapter.setItemBackground(R.drawable.ss_search_history_item_bg);
        historyAdapter.setItemTextColor(getResources().getColor(R.color.color_666666));
        resultLayout = (RelativeLayout) findViewById(R.id.ss_goods_search_result_rl);
        refreshLoadRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.ss_goods_search_result_recyclerview);
        // Pull-down refresh is off, and pull-up loading is on but only by gesture because
        // auto-load is off. showCommodityList later switches pull-up loading off through
        // setLoadMoreEnabled once the last page has arrived.
        refreshLoadRecyclerView.setPullRefreshEnabled(false);
        refreshLoadRecyclerView.setPullLoadEnabled(true);
        refreshLoadRecyclerView.setPullAutoLoadEnabled(false);
        refreshLoadRecyclerView.setOnRefreshListener(this);
        refreshLoadRecyclerView.setOnLoadListener(this);
        // The list is the content view inside the pull wrapper, so the layout manager, scroll
        // listener and adapter all attach to this inner RecyclerView.
        recyclerView = (RecyclerView) refreshLoadRecyclerView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new BaseListAdapter<AdapterItem>();
        recyclerView.setAdapter(adapter);
        backToTopImage = (ImageView) findViewById(R.id.ss_goods_search_result_backtotop);
        emptyLayout = (LinearLayout) findViewById(R.id.ss_goods_search_result_nothing);
        tabOneText = (TextView) findViewById(R.id.ss_goods_search_result_tab_one);
        tabOneIndicator = findViewById(R.id.ss_goods_search_result_tab_one_v);
        tabTwoText = (TextView) findViewById(R.id.ss_goods_search_result_tab_two);
        tabTwoIndicator = findViewById(R.id.ss_goods_search_result_tab_two_v);
        tabThreeText = (TextView) findViewById(R.id.ss_goods_search_result_tab_three);
        tabThreeIndicator = findViewById(R.id.ss_goods_search_result_tab_three_v);
        tabFourText = (TextView) findViewById(R.id.ss_goods_search_result_tab_four);
        tabFourIndicator = findViewById(R.id.ss_goods_search_result_tab_four_v);
    }

    private void initListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21813, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        backImageView.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        deleteFrameLayout.setOnClickListener(this);
        // Binds the delete button to the edit box; it receives click events through onClick like
        // the other views.
        deleteFrameLayout.bindSearchEditText(searchEdit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{textView, new Integer(keyCode), keyEvent}, this, changeQuickRedirect, false, 21830, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                // The value named keyCode carries the editor action id. Only the keyboard's search
                // action starts a search, always with type "0". The flag doSearch returns is
                // passed back as the listener's result.
                boolean isIME = keyCode == EditorInfo.IME_ACTION_SEARCH;
                return isIME ? doSearch("0") : false;
            }
        });
        touchFrameLayout.setOnTouchHideKeyBoardListener(new TouchFrameLayout.OnTouchHideKeyBoardListener() {
            @Override
            public void onHideKeyBoard() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21831, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Fires when the touch frame reports a touch outside the keyboard and hides the
                // keyboard for searchEdit.
                hideKeyboard(searchEdit);
            }
        });
        clearHistoryImage.setOnClickListener(this);
        backToTopImage.setOnClickListener(this);
        tabOneText.setOnClickListener(this);
        tabTwoText.setOnClickListener(this);
        tabThreeText.setOnClickListener(this);
        tabFourText.setOnClickListener(this);
    }

    /**
     * Turns one page of results into rows in the reused items list. It then replaces the adapter's
     * contents if the adapter is empty, or appends the rows if it is not. An empty page with
     * nothing listed yet shows the empty view. An empty page after earlier rows instead turns
     * pull-up loading off and appends a footer row.
     */
    @Override
    public void showCommodityList(QueryCommodityBean commodityBean) {
        if (PatchProxy.proxy(new Object[]{commodityBean}, this, changeQuickRedirect, false, 21814, new Class[]{QueryCommodityBean.class}, Void.TYPE).isSupported) {
            return;
        }

        // commodityBean is dereferenced at once, so the presenter must pass a non-null bean.
        List<QueryCommodityBean.Commodity> commodityList = commodityBean.getCommodityList();
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<AdapterItem>();
        }
        if (commodityList == null || commodityList.isEmpty()) {
            if (adapter.getItemCount() == 0) {
                showEmpty();
            } else {
                setLoadMoreEnabled(false);
                refreshLoadRecyclerView.setVisibility(View.VISIBLE);
                items.add(new FooterItem(null));
                adapter.addItems(items);
            }
            return;
        }
        for (QueryCommodityBean.Commodity commodity : commodityList) {
            items.add(new CommodityItem(this, commodity, 0));
        }
        // After a tab change or a reset, the adapter has been cleared, so the first page goes
        // through setItems and later pages through addItems.
        if (adapter.getItemCount() == 0) {
            adapter.setItems(items);
        } else {
            adapter.addItems(items);
        }
        String relCount = "0";
        if (!TextUtils.isEmpty(commodityBean.getRelCount())) {
            relCount = commodityBean.getRelCount();
        }
        // The check assumes 10 rows per page. With relCount "25", page 2 (25 > 20) leaves loading
        // on, while page 3 (25 <= 30) turns it off and appends the footer. A missing or empty
        // count becomes "0", so the first page is then treated as the last.
        if (Integer.parseInt(relCount) <= pageIndex * 10) {
            // items is cleared again so that only the footer row, and not the page's rows a second
            // time, goes to addItems.
            if (items != null) {
                items.clear();
            } else {
                items = new ArrayList<AdapterItem>();
            }
            if (adapter.getItemCount() == 0) {
                showEmpty();
            } else {
                setLoadMoreEnabled(false);
                refreshLoadRecyclerView.setVisibility(View.VISIBLE);
                items.add(new FooterItem(null));
                adapter.addItems(items);
            }
        }
    }

    /**
     * exe search
     */
    private void searchKeyword(String keyword, String type) {
        if (PatchProxy.proxy(new Object[]{keyword, type}, this, changeQuickRedirect, false, 21815, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty keyword only shows a toast and never reaches the presenter. Otherwise the
        // keyword is saved to history before the request goes out with the current pageIndex.
        if (TextUtils.isEmpty(keyword)) {
            displayToast(R.string.ss_search_result_input_keyword);
            return;
        }
        PinSearchUtil.saveSearchKeyword(keyword);
        presenter.search(keyword, type, pageIndex);
    }

    /**
     * search
     */
    private boolean doSearch(String type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 21816, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Logs the search click event and then searches with the trimmed contents of the edit box.
        // The body's own return value is always false.
        StatisticsTools.setClickEvent("130023011");
        searchKeyword(searchEdit.getText().toString().trim(), type);
        return false;
    }

    public void showSearchHistory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21817, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Posts the keyboard request on the decor view to run 100 ms later, rather than making it
        // at once.
        getWindow().getDecorView().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21833, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        showKeyboard(resultLayout);
                    }
                }, 100);
        // 展示搜索历史记录，等待键盘输入
        historyLayout.setVisibility(View.VISIBLE);
        // Hides the results and the empty view, shows cancel and rebinds the history chips so
        // keywords saved since the last bind appear. pageIndex goes back to 1, so the next search
        // starts on page one.
        resultLayout.setVisibility(View.GONE);
        cancelText.setVisibility(View.VISIBLE);
        PinSearchUtil.bindSearchHistory(historyLayout, historyPinBlockView, historyAdapter, historyItemCallBack);
        emptyLayout.setVisibility(View.GONE);
        pageIndex = 1;
    }

    public void showSearchResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21818, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Hides the keyboard and moves the cursor to the end of the keyword. Cancel becomes
        // INVISIBLE rather than GONE, so it keeps its space in the toolbar.
        hideKeyboard(searchEdit);
        searchEdit.setSelection(searchEdit.getText().length());
        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    public void showEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21819, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows only the empty view. showCommodityList calls this when a page arrives with nothing
        // already in the adapter.
        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        cancelText.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishLoadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21820, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Closes both the load and the refresh indicators of the pull wrapper, passing true to
        // each.
        refreshLoadRecyclerView.finishLoad(true);
        refreshLoadRecyclerView.finishRefresh(true);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        // The flag goes to PatchProxy boxed as a Byte of 1 or 0, while the declared parameter type
        // stays Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21821, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // showCommodityList passes false here when an empty page or the last page arrives.
        refreshLoadRecyclerView.setPullLoadEnabled(enabled);
    }

    private void hideKeyboard(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21822, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses v's window token, so any view attached to this window can close the keyboard. The
        // call is skipped if no InputMethodManager is returned.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
        }
    }

    /**
     * show keyboard
     */
    private void showKeyboard(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21823, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Asks the input method to show the keyboard for v with no flags. The call is skipped if
        // the manager is null.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(v, 0); //显示键盘
        }
    }

    /**
     * 判断recyclerview是否需要显示'回到顶部'按钮
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 21829, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // Measures distance from the outer recyclerView field, not from the callback argument.
            // Above 2000 the back-to-top button appears, below 2000 it hides, and exactly 2000
            // changes nothing. The visibility checks mean each change happens only on a crossing;
            // scrolling from 1900 to 2100 shows the button once.
            int scrollYDistance = CommonUtil.getScrollDistance((LinearLayoutManager) SearchActivity.this.recyclerView.getLayoutManager());
            if (scrollYDistance > 2000
                    && backToTopImage.getVisibility() == View.GONE) {
                ViewUtil.setVisibility(backToTopImage, View.VISIBLE);
            } else if (scrollYDistance < 2000
                    && backToTopImage.getVisibility() == View.VISIBLE) {
                ViewUtil.setVisibility(backToTopImage, View.GONE);
            }
        }
    };

    /**
     * 搜索历史记录
     */
    private PinSearchUtil.PinBlockItemCallBack historyItemCallBack = new PinSearchUtil.PinBlockItemCallBack() {
        @Override
        public void onItemClick(View view, int index, String historyKeyWord) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(index), historyKeyWord}, this, changeQuickRedirect, false, 21832, new Class[]{View.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // The statistics code receives the tapped chip's position counted from 1, so the first
            // chip gives 1.
            StatisticsTools.setClickEvent(CommonUtil.buildStatisticsCode("130023", index + 1));
            searchEdit.setText(historyKeyWord);
            searchEdit.setSelection(searchEdit.getText().length());
            // pageIndex is reset so the tapped keyword starts on page one, always with type "0".
            // tabType itself is left unchanged here.
            pageIndex = 1;
            searchKeyword(historyKeyWord, "0");
        }
    };

    @Override
    public void onLoad(Object view) {
        // Called by the pull wrapper on a pull-up load; the view argument is cast to RecyclerView.
        loadMore((RecyclerView) view);
    }

    @Override
    public void onRefresh(Object view) {
        refreshData((RecyclerView) view);
    }

    /**
     * 加载更多
     */
    public void loadMore(RecyclerView recyclerview) {
        if (PatchProxy.proxy(new Object[]{recyclerview}, this, changeQuickRedirect, false, 21824, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        // pageIndex is raised before the search, so the presenter requests the next page with the
        // current tabType. Because the adapter is not empty, showCommodityList then appends rather
        // than replaces.
        pageIndex++;
        doSearch(tabType);
    }

    /**
     * 刷新
     */
    public void refreshData(RecyclerView recyclerview) {

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21825, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dispatches on the clicked view's id. Each branch below handles one of the views
        // registered in initListeners.
        int id = v.getId();
        if (id == R.id.img_search_back) {
            finish();
        } else if (id == R.id.tv_search_cancel) {
            // Cancel is made visible only by showSearchHistory, which also sets pageIndex to 1, so
            // this searches from the first page with type "0".
            doSearch("0");
        } else if (id == R.id.et_search) {
            // Tapping the edit box resets only while results are showing: it returns to tab one,
            // empties the lists and switches to history mode. Tapping it while history or the
            // empty view shows does nothing here.
            if (resultLayout.getVisibility() == View.VISIBLE) {
                tabType = "0";
                if (items != null) {
                    items.clear();
                }
                adapter.clearItems();
                selectTab(tabOneText);
                resetTabs();
                highlightTab(tabOneText, tabOneIndicator);
                showSearchHistory();
            }
        } else if (id == R.id.ss_goods_search_delete_pdf) {
            // Clearing the text always resets to tab one and history mode, whichever panel was
            // showing before.
            searchEdit.setText(null);
            tabType = "0";
            if (items != null) {
                items.clear();
            }
            adapter.clearItems();
            selectTab(tabOneText);
            resetTabs();
            highlightTab(tabOneText, tabOneIndicator);
            showSearchHistory();
        } else if (id == R.id.ss_goods_search_clear_history) {
            StatisticsTools.setClickEvent("130023000");
            // Logs the click and leaves clearing the history to the dialog from PinSearchUtil,
            // which is given historyLayout.
            PinSearchUtil.showClearHistoryDialog(this, historyLayout);
        } else if (id == R.id.ss_goods_search_result_backtotop) {
            // Smooth-scrolls the result list back to its first row. The scroll listener hides the
            // button again once the distance drops below 2000.
            recyclerView.smoothScrollToPosition(0);
        } else if (id == R.id.ss_goods_search_result_tab_one) {
            StatisticsTools.setClickEvent("130023012");
            tabType = "0";
            // Each tab click resets pageIndex to 1 and empties both items and the adapter.
            // showCommodityList then sees an empty adapter and replaces its contents with the new
            // first page.
            pageIndex = 1;
            if (items != null) {
                items.clear();
            }
            adapter.clearItems();
            selectTab(tabOneText);
            resetTabs();
            highlightTab(tabOneText, tabOneIndicator);
            doSearch(tabType);
        } else if (id == R.id.ss_goods_search_result_tab_two) {
            StatisticsTools.setClickEvent("130023013");
            tabType = "1";
            pageIndex = 1;
            if (items != null) {
                items.clear();
            }
            adapter.clearItems();
            selectTab(tabTwoText);
            resetTabs();
            highlightTab(tabTwoText, tabTwoIndicator);
            doSearch(tabType);
        } else if (id == R.id.ss_goods_search_result_tab_three) {
            StatisticsTools.setClickEvent("130023015");
            // Tab three sends "3" and tab four sends "2", so the type values do not follow the
            // tabs' order on screen.
            tabType = "3";
            pageIndex = 1;
            if (items != null) {
                items.clear();
            }
            adapter.clearItems();
            selectTab(tabThreeText);
            resetTabs();
            highlightTab(tabThreeText, tabThreeIndicator);
            doSearch(tabType);
        } else if (id == R.id.ss_goods_search_result_tab_four) {
            StatisticsTools.setClickEvent("130023014");
            tabType = "2";
            pageIndex = 1;
            if (items != null) {
                items.clear();
            }
            adapter.clearItems();
            selectTab(tabFourText);
            resetTabs();
            highlightTab(tabFourText, tabFourIndicator);
            doSearch(tabType);
        }
    }

    public void selectTab(TextView tabSelect) {
        if (PatchProxy.proxy(new Object[]{tabSelect}, this, changeQuickRedirect, false, 21826, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Enables all four labels and then disables the chosen one, so tapping the current tab
        // again does not trigger its click listener.
        tabOneText.setEnabled(true);
        tabTwoText.setEnabled(true);
        tabThreeText.setEnabled(true);
        tabFourText.setEnabled(true);
        tabSelect.setEnabled(false);
    }

    public void highlightTab(TextView text, View view) {
        if (PatchProxy.proxy(new Object[]{text, view}, this, changeQuickRedirect, false, 21827, new Class[]{TextView.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every caller runs resetTabs first, so after this call only the given label is orange and
        // bold with its indicator visible.
        text.setTextColor(getResources().getColor(R.color.color_ff7c00));
        text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        view.setVisibility(View.VISIBLE);
    }

    public void resetTabs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21828, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns every label to color_666666 in normal weight and hides all four indicators.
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

    @Override
    public String getPageName() {
        // Returns null; onCreate sets the statistics page name separately through
        // getPageStatisticsData.
        return null;
    }
}
