/*
 * Shows one tab's order list and loads it only after the base class reports the fragment as
 * visible. At that point showPrivacyDialogIfNeeded fetches the customer number, and once a
 * non-empty one arrives, reloadFirstPage requests page 0. requestPage sends a picture-order task
 * (id 1011) for flag "1" or "3" and a store-order task (id 1012) for any other flag. onJsonResult
 * passes successful results of either id to handleResult, which shows the empty panel or fills the
 * adapter and tells the pull-to-refresh list whether more pages remain. pageIndex is shared:
 * refresh resets it, load-more increments it, and updateOrderList reads it to choose between
 * replacing and appending rows.
 */
package com.mivaro.mobile.microshop.report;

import android.app.Activity;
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
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.widget.DividerDecoration;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.report.adapter.OrderListAdapter;
import com.mivaro.mobile.microshop.report.bean.OrderEntity;
import com.mivaro.mobile.microshop.report.task.OrderPicTask;
import com.mivaro.mobile.microshop.report.task.StoreOrderTask;
import com.mivaro.mobile.microshop.report.util.ScrollDistanceUtils;
import com.mivaro.mobile.microshop.report.lazy.LazyLoadFragment;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.List;

/**
 * 记录页，存放订单。
 */
public class OrderFragment extends LazyLoadFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String PARAM_STATUS = "ORDER_STATUS";
    private static final String PARAM_ORDER_FLAG = "ORDER_FLAG";
    private RecyclerView recyclerView;
    private View rootView;
    private TextView noDataTitle, noDataSubTitle;
    private LinearLayout errorLayout;
    private ImageView noDataImage;
    private RelativeLayout networkErrorLayout, noDataLayout;
    private RefreshLoadRecyclerView orderRecords;
    private DividerDecoration itemDecoration;
    private TextView networkRefreshButton;
    private String custNo;
    private String orderStatus;
    private String orderFlag;
    private OrderListAdapter orderAdapter;
    /**
     * Index of the page last requested; page 0 means the next result replaces the list instead of
     * extending it.
     */
    private int pageIndex;
    private ImageView backToTopButton;

    /**
     * Stores status and flag as arguments so they are available again when the fragment is
     * re-created.
     */
    public static OrderFragment newInstance(String orderStatus, String orderFlag) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_STATUS, orderStatus);
        args.putString(PARAM_ORDER_FLAG, orderFlag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment must be built through newInstance, because without arguments getArguments
        // returns null and the reads below fail.
        final Bundle args = getArguments();
        orderStatus = args.getString(PARAM_STATUS);
        orderFlag = args.getString(PARAM_ORDER_FLAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is re-created; onDestroyView
        // detaches it from its old parent so it can be added to the new container.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_order, container, false);
        }
        return rootView;
    }

    @Override
    protected void initView(View view) {
        errorLayout = (LinearLayout) view.findViewById(R.id.layout_ad_activity_error);
        networkErrorLayout = errorLayout.findViewById(R.id.layout_ad_activity_error_network);
        networkRefreshButton = networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = errorLayout.findViewById(R.id.layout_ad_activity_error_no_data);
        noDataTitle = noDataLayout.findViewById(R.id.tv_no_data_title);
        noDataSubTitle = noDataLayout.findViewById(R.id.tv_no_data_sub_title);
        noDataImage = noDataLayout.findViewById(R.id.iv_no_data);
        orderRecords = rootView.findViewById(R.id.order_records);
        backToTopButton = rootView.findViewById(R.id.iv_back_top);
        // The refresh wrapper holds the actual RecyclerView; the layout manager, scroll listener
        // and adapter all go on that inner list.
        recyclerView = orderRecords.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAnimation(null);
        recyclerView.addOnScrollListener(scrollListener);
        orderRecords.setOnLoadListener(this);
        orderRecords.setOnRefreshListener(this);
        backToTopButton.setOnClickListener(this);
        networkRefreshButton.setOnClickListener(this);
    }

    @Override
    protected void showPrivacyDialogIfNeeded() {
        // The customer number arrives through an asynchronous callback. An empty value starts no
        // request, and custNo stays unset so that a later refreshOrders asks for it again.
        MemberIDController.getInstance().getCustNo(getSuningActivity(), new MemberIDController.CustNoCallback() {
            @Override
            public void onBack(String value) {
                if (!TextUtils.isEmpty(value)) {
                    setCustNo(value);
                }
            }
        });
    }

    private void setCustNo(String value) {
        this.custNo = value;
        reloadFirstPage();
    }

    /**
     * 订单加载
     */
    private StoreOrderTask orderListTask;
    private OrderPicTask pagedOrderTask;

    /**
     * Requests one page, and the task id decides which branch of onJsonResult handles the reply.
     * Each task is created once and reused, and every call overwrites its status and page index.
     */
    void requestPage(int index) {
        if (TextUtils.equals(orderFlag, "1")) {
            if (null == pagedOrderTask) {
                pagedOrderTask = new OrderPicTask("0");
            }
            // Id 1011 routes the reply to the mall-order branch of onJsonResult.
            pagedOrderTask.setId(1011);
            pagedOrderTask.setOrderStatus(orderStatus);
            // The switch defaults to "1", so the internal code is sent unless the switch is
            // explicitly set to another value.
            if ("1".equalsIgnoreCase(SwitchManager.getInstance(SuningApplication.getInstance())
                    .getSwitchValue("internal_c_switch", "1"))) {
                pagedOrderTask.setInternalCode("1");
            }
            pagedOrderTask.setPictureParams(custNo, "200", "200", orderFlag);
            pagedOrderTask.setCurrIndex(index);
            executeTask(pagedOrderTask);
        } else if (TextUtils.equals(orderFlag, "3")) {
            if (null == pagedOrderTask) {
                pagedOrderTask = new OrderPicTask("0");
            }
            pagedOrderTask.setId(1011);
            pagedOrderTask.setOrderStatus(orderStatus);
            SwitchManager.getInstance(SuningApplication.getInstance())
                    .getSwitchValue("internal_c_switch", "1");
            pagedOrderTask.setPictureParams(custNo, "200", "200", orderFlag);
            pagedOrderTask.setCurrIndex(index);
            executeTask(pagedOrderTask);
        } else {
            // The store branch sends the flag as the order source and does not include custNo.
            if (null == orderListTask) {
                orderListTask = new StoreOrderTask();
            }
            orderListTask.setId(1012);
            orderListTask.setOrderSource(orderFlag);
            orderListTask.setOrderStatus(orderStatus);
            orderListTask.setCurrIndex(index);
            executeTask(orderListTask);
        }
    }

    /**
     * 从第一页重新加载
     */
    void reloadFirstPage() {
        // Resetting to 0 makes handleResult replace the adapter rows and allows the empty panel to
        // appear.
        pageIndex = 0;
        requestPage(pageIndex);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        // Null tasks or results are ignored, and so is any id other than the two set in
        // requestPage.
        if (task != null && result != null) {
            switch (task.getId()) {
                case 1012:
                    if (result.isSuccess()) {
                        handleResult(result, orderFlag);
                    } else {
                        // On failure both the load-more and the refresh states are closed with
                        // false, and a business exception is reported with the request URL.
                        orderRecords.completeLoad(false);
                        orderRecords.completeRefresh(false);
                        BusiExceptionUtil.reportBusiExceptionForClass(CurrentTimeOrderActivity.class, task.getUrl(), "tuike-report-1002", "报表-示例便利店订单明细数据缺失");
                    }
                    break;
                case 1011:
                    if (result.isSuccess()) {
                        handleResult(result, orderFlag);
                    } else {
                        orderRecords.completeLoad(false);
                        orderRecords.completeRefresh(false);
                        BusiExceptionUtil.reportBusiExceptionForClass(CurrentTimeOrderActivity.class, task.getUrl(), "tuike-report-1002", "报表-示例商城订单明细数据缺失");
                    }
                    break;
            }
        }
    }

    /**
     * Swaps the list for the no-data panel and hides the network-error panel, so only one of the
     * two panels shows.
     */
    private void showEmptyView() {
        orderRecords.setVisibility(View.GONE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
        noDataImage.setImageResource(R.mipmap.dlres_empty_order);
        noDataTitle.setText("暂无订单数据");
        noDataSubTitle.setText("赶紧去推广赚佣金吧～");
        noDataSubTitle.setVisibility(View.VISIBLE);
    }

    private void handleResult(SuningNetResult result, String type) {
        // Unchecked cast: the task must deliver a List of OrderEntity as its data.
        List<OrderEntity> data = (List<OrderEntity>) result.getData();
        if (null == data || data.isEmpty()) {
            // An empty page after the first keeps the rows already shown; only an empty first page
            // switches to the empty panel.
            if (pageIndex == 0) {
                showEmptyView();
            }
        } else {
            showOrders(data, type);
        }
        boolean noMore = true;
        // More pages are assumed only when the page size is a non-zero multiple of 20. For
        // example, 20 rows gives noMore false, while 13 rows or null data gives noMore true.
        if (data != null && !data.isEmpty() && data.size() % 20 == 0) {
            noMore = false;
        }
        orderRecords.completeLoad(!noMore);
        orderRecords.completeRefresh(!noMore);
    }

    private void showOrders(List<OrderEntity> orders, String orderFlag) {
        updateOrderList(orders, orderFlag, false);
    }

    /**
     * The first non-empty result creates the adapter, whatever page it came from, and the
     * logistics switch is read only at that moment (default "1" means on). After that, showOrders
     * always passes false, so pageIndex alone decides between replacing and appending.
     */
    private void updateOrderList(List<OrderEntity> orders, String orderFlag, boolean append) {
        if (null == orderAdapter) {
            String logisticsDetailSwitchValue = SwitchManager.getInstance(getActivity())
                    .getSwitchValue("TK_LogisticsDetail_Switch", "1");
            boolean openSwitch = TextUtils.equals(logisticsDetailSwitchValue, "1");
            orderAdapter = new OrderListAdapter(orders, orderFlag, openSwitch);
            recyclerView.setAdapter(orderAdapter);
        } else {
            if (append || pageIndex == 0) {
                orderAdapter.setData(orders);
            } else {
                orderAdapter.addAll2(orders);
            }
        }
    }

    @Override
    public void onDestroyView() {
        recyclerView.removeItemDecoration(itemDecoration);
        super.onDestroyView();
        // Detaching the kept rootView lets onCreateView hand the same view to a new container
        // without a "child already has a parent" error.
        if (null != rootView) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public interface OnScrollChangeListener {

    }

    /**
     * Shows the back-to-top button once the scroll distance is above 20. INVISIBLE keeps the
     * button's layout space while it is hidden.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (ScrollDistanceUtils.getScrollDistance(recyclerView) > 20) {
                ViewUtils2.setVisibility(backToTopButton, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(backToTopButton, View.INVISIBLE);
            }
        }
    };

    @Override
    public void onLoad(Object context) {
        // The refresh view passes its inner RecyclerView as the context.
        RecyclerView recyclerView = (RecyclerView) context;
        loadNextPage(recyclerView);
    }

    public void loadNextPage(RecyclerView recyclerView) {
        // The index is incremented before the request, so the first load-more after page 0 asks
        // for page 1, and pageIndex then holds 1 when the reply arrives.
        int nextPage = ++pageIndex;
        requestPage(nextPage);
    }

    @Override
    public void onRefresh(Object context) {
        RecyclerView recyclerView = (RecyclerView) context;
        refreshOrders(recyclerView);
    }

    public void refreshOrders(RecyclerView recyclerView) {
        // Without a customer number the fetch is retried, and on success setCustNo reloads page 0.
        if (TextUtils.isEmpty(custNo)) {
            showPrivacyDialogIfNeeded();
        } else {
            reloadFirstPage();
        }
    }

    /**
     * Stores nothing, so a restore through the base class only marks the data as loaded and skips
     * the automatic first fetch.
     */
    @Override
    protected void saveState(Bundle bundle) {

    }

    @Override
    protected void restoreState(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.tv_network_error_refresh:
                // Hides the error panel before retrying. The retry goes through refreshOrders, so
                // a missing customer number is fetched first.
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                refreshOrders(recyclerView);
                break;
        }
    }

}
