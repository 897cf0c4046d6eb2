/*
 * Shows a paged list of fund-detail orders split into five type tabs, fetched with
 * OrderParticularsTask and drawn by CapitalDetailsAdapter. Setup and tab clicks go through
 * selectTab, which recolours the tabs and starts a page-1 request. Pull-to-refresh and
 * pull-to-load reuse the remembered tab through requestList, and parseResult turns each response
 * into the shared orders list. The fields pageIndex, tab and orders are shared across these calls,
 * and tabs and list must stay index-aligned, since a tab's position picks its type code.
 */
package com.mivaro.mobile.microshop.sulijin.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.BaseBusinessActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.adapter.CapitalDetailsAdapter;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.CapitalDetailsBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.OrderParticularsTask;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

public class CapitalDetailsActivity extends BaseBusinessActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    private TextView tab1, tab2, tab3, tab4, tab5, noDataView;
    private RefreshLoadRecyclerView dataView;
    private CapitalDetailsAdapter adapter;
    /**
     * tab is the index into tabs and list last passed to selectTab. pageIndex first carries the
     * starting tab index read in onCreate, and after that the page number sent to the server.
     */
    private int tab = 0, pageIndex = 1;
    private List<TextView> tabs = new ArrayList<>();
    /**
     * Holds the type codes sent with each request, kept parallel to tabs so that entry i belongs
     * to tab view i.
     */
    private List<String> list = new ArrayList<>();
    private String pageSize = "20";
    /**
     * The same list instance is handed to the adapter, so parseResult changes it in place and then
     * only has to notify the adapter.
     */
    private List<CapitalDetailsBean.Order> orders = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_capital_details;
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar("资金明细");
        // The extra picks which tab opens first, defaulting to 0 when absent. initTabs passes it
        // to selectTab, and the request that follows resets pageIndex to 1.
        pageIndex = getIntent().hasExtra("page_type_intent_key") ? getIntent().getIntExtra("page_type_intent_key",0) : 0;
        initViews();
    }

    public void setTitleBar(String title) {
        // The status bar height becomes the navigation bar's top margin so the bar sits below the
        // status bar. The params object is changed in place before bindTitleBar runs.
        int statusBarHeight = DensityUtils.getStatusBarHeight(this);
        View view = findViewById(R.id.navigation);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).topMargin = statusBarHeight;
        }
        bindTitleBar(title, view);
    }

    private void initViews() {
        tab1 = (TextView) findViewById(R.id.tv_tab_all);
        tab2 = (TextView) findViewById(R.id.tv_tab_recharge);
        tab3 = (TextView) findViewById(R.id.tv_tab_withdraw);
        tab4 = (TextView) findViewById(R.id.tv_tab_create_gift);
        tab5 = (TextView) findViewById(R.id.tv_tab_return);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab5.setOnClickListener(this);

        noDataView = findViewById(R.id.tv_no_data);
        dataView = findViewById(R.id.rv_data);
        adapter = new CapitalDetailsAdapter(this, orders);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setAutoMeasureEnabled(true);
        dataView.getContentView().setLayoutManager(manager);
        dataView.getContentView().setAdapter(adapter);
        // Both pull gestures are on, but automatic loading at the end of the list is off, so
        // further pages arrive only through onLoad after an explicit pull.
        dataView.setPullRefreshEnabled(true);
        dataView.setPullLoadEnabled(true);
        dataView.setPullAutoLoadEnabled(false);
        dataView.setOnRefreshListener(this);
        dataView.setOnLoadListener(this);
        dataView.setFocusable(false);
        initTabs();
    }

    private void initTabs() {
        // Rebuilds both lists together, adding a view and its type code only when the view was
        // found, which keeps their positions aligned. With every view present, index 3 is the
        // create-gift tab with code USE.
        if (tabs == null) {
            tabs = new ArrayList<>();
        }
        tabs.clear();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.clear();
        if (tab1 != null) {
            tabs.add(tab1);
            list.add("ALL");
        }
        if (tab2 != null) {
            tabs.add(tab2);
            list.add("ADD");
        }
        if (tab3 != null) {
            tabs.add(tab3);
            list.add("WD");
        }
        if (tab4 != null) {
            tabs.add(tab4);
            list.add("USE");
        }
        if (tab5 != null) {
            tabs.add(tab5);
            list.add("BK");
        }
        selectTab(pageIndex);
    }

    private void selectTab(int i) {
        // tab is stored before the bounds checks, so later onLoad and onRefresh calls use this
        // index even when no request starts here.
        tab = i;
        if (tabs == null || i >= tabs.size()) {
            return;
        }
        if (list == null || i >= list.size()) {
            return;
        }
        // Compares each position j with i, giving the chosen tab color_ff0837 and the others
        // color_333333.
        for (int j = 0; j < tabs.size(); j++) {
            TextView tv = tabs.get(j);
            if (tv == null) {
                continue;
            }
            tv.setTextColor(getResources().getColor(j == i ? R.color.color_ff0837 : R.color.color_333333));
        }
        String type = list.get(i);
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // A tab switch counts as a refresh, so the list is replaced and paging restarts at page 1.
        requestList(type, false, true);
    }

    /**
     * ALL 全部
     * ADD 充值
     * WD 提现
     * USE 创建礼金
     * BK 返还
     *
     * @param type
     * @param isLoadMore 分页加载
     * @param isRefresh  下拉刷新
     */
    private void requestList(final String type, final boolean isLoadMore, final boolean isRefresh) {
        showLoadingView();
        // Refresh is checked after load more, so if both flags were true the page would be 1.
        // Otherwise, a load more made from page 2 requests page 3.
        if (isLoadMore) {
            pageIndex++;
        }
        if (isRefresh)
            pageIndex = 1;
        OrderParticularsTask task = new OrderParticularsTask(String.valueOf(pageIndex), pageSize, type);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A failed or dataless response hides the loader, shows the empty view and ends
                // both pull states with true.
                if (result != null && result.isSuccess() && result.getData() != null) {
                    parseResult(result.getData().toString(), isLoadMore, isRefresh);
                } else {
                    hideLoadingView();
                    showEmptyView(true);
                    setLoadMoreEnabled(true);
                }
            }
        });
        task.execute();
    }

    private void parseResult(String data, final boolean isLoadMore, final boolean isRefresh) {
        hideLoadingView();
        // Empty data only hides the loader and leaves the list, the empty view and the pull states
        // as they were.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // A parse error, a null bean or an empty order list falls through to
            // showEmptyView(true), unless a load-more page finds rows already shown, and turns
            // load more off.
            final CapitalDetailsBean bean = new Gson().fromJson(data, CapitalDetailsBean.class);
            if (bean != null && bean.getOrders() != null && bean.getOrders().size() > 0) {
                // The list and adapter changes are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (orders == null) {
                            orders = new ArrayList<>();
                        }
                        // A refresh replaces the rows, while a load more appends the next page
                        // after the rows already shown.
                        if (isRefresh) {
                            orders.clear();
                        }
                        orders.addAll(bean.getOrders());
                        // The total count from the response reaches the adapter through a round
                        // trip from string to Integer.
                        adapter.setSelectedPosition(Integer.valueOf(String.valueOf(bean.getCount())));
                        adapter.notifyDataSetChanged();
                        showEmptyView(false);
                        // Paging stays on while fewer rows are shown than the total. With a count
                        // of 45 and pages of 20, the list holds 20 and then 40 rows with paging
                        // on, and 45 with paging off.
                        setLoadMoreEnabled(orders.size() < bean.getCount());
                    }
                });
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isLoadMore || orders == null || orders.isEmpty()) {
            showEmptyView(true);
        }
        setLoadMoreEnabled(false);
    }

    /**
     * Switches between the no-data text and the list so that one of the two is visible. A missing
     * view is skipped.
     */
    private void showEmptyView(boolean b) {
        if (noDataView != null)
            noDataView.setVisibility(b ? View.VISIBLE : View.GONE);
        if (dataView != null)
            dataView.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoad(Object data) {
        // Reuses the type of the remembered tab, and requestList advances pageIndex.
        requestList(list.get(tab), true, false);
    }

    @Override
    public void onRefresh(Object data) {
        requestList(list.get(tab), false, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_all:
                //全部
                UnionStatisticsUtil.trackClick(new CommodityDetail2("A4yACFAaAa", "mxdhtab", "qb"));
                // Each case first tracks the click, then uses indexOf to map the clicked view back
                // to its position in tabs, which is also its position in list.
                selectTab(tabs.indexOf(tab1));
                break;
            case R.id.tv_tab_create_gift:
                //创建礼金
                UnionStatisticsUtil.trackClick(new CommodityDetail2("A4yACFAaAa", "mxdhtab", "cjlj"));
                selectTab(tabs.indexOf(tab4));
                break;
            case R.id.tv_tab_recharge:
                //充值
                UnionStatisticsUtil.trackClick(new CommodityDetail2("A4yACFAaAa", "mxdhtab", "cz"));
                selectTab(tabs.indexOf(tab2));
                break;
            case R.id.tv_tab_return:
                UnionStatisticsUtil.trackClick(new CommodityDetail2("A4yACFAaAa", "mxdhtab", "fh"));
                selectTab(tabs.indexOf(tab5));
                break;
            case R.id.tv_tab_withdraw:
                //提现
                UnionStatisticsUtil.trackClick(new CommodityDetail2("A4yACFAaAa", "mxdhtab", "tx"));
                selectTab(tabs.indexOf(tab3));
                break;
            default:
                break;
        }
    }

    private void setLoadMoreEnabled(boolean enabled) {
        // Ends both the load and the refresh gesture with the same flag, whichever of the two
        // started the request.
        dataView.completeLoad(enabled);
        dataView.completeRefresh(enabled);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page analytics are sent on pause: the page bean supplies the title and value passed to
        // pagerOnPause, and a pagerOnResume call comes first.
        StatisticsPageBean statisticsPageBean = new StatisticsPageBean("A4yACFAaAa", "苏礼金资金明细页", "10009");
        UnionStatisticsUtil.pagerOnResume(this);
        UnionStatisticsUtil.pagerOnPause(this, statisticsPageBean.getPageTitle(), "", statisticsPageBean.getPageValue(), "");
    }
}
