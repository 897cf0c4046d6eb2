/*
 * Shows a paged, pull-to-refresh list of complaint-eligible orders for one order status, read from
 * the "order_status" argument, and lets the user request a complaint link for a row. initViews
 * wires the list and the error screens, then starts the first loadOrders; onRefresh and onLoad
 * reset or advance pageIndex and call loadOrders again. Each network reply arrives in
 * onJsonResult, which routes on the task id (1 and 2 for order pages, 3 for the complaint link) to
 * showOrders, showNoData or showNetworkError. Row buttons call back onButtonClick, which records
 * the row's order type and fetches the link that opens ChooseComplaintWayDialog.
 */
package com.mivaro.mobile.microshop.complaint.ui;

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

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.widget.DividerDecoration;
import com.mivaro.mobile.microshop.complaint.task.CanComplaintOrderTask;
import com.mivaro.mobile.microshop.complaint.task.ComplaintUrlTask;
import com.mivaro.mobile.microshop.complaint.task.QueryWorkerTask;
import com.mivaro.mobile.microshop.complaint.adapter.OrderPendingAdapter;
import com.mivaro.mobile.microshop.complaint.bean.ComplaintH5Bean;
import com.mivaro.mobile.microshop.complaint.bean.ComplaintOrderBean;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderPendingFragment extends WidgetBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener
        , IPullAction.OnRefreshListener, OrderPendingAdapter.OnBtnClickListen {
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> adapter;
    /**
     * Reusable holder for one page's cells; it is emptied before every page so the adapter only
     * ever receives that page's new rows.
     */
    private List<BaseFloorCell> cells;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private ImageLoader imageLoader;
    private LinearLayout errorLayout;
    private RelativeLayout noDataLayout;
    private RelativeLayout networkErrorLayout;
    private TextView refreshTextView;
    /**
     * Becomes true after the first non-empty page; on a failed request it chooses between the
     * no-data screen (false) and the network-error screen plus toast (true).
     */
    private boolean hasData = false;
    /**
     * Starts at 1 and is overwritten by onButtonClick; it is sent as the type filter for status 0
     * queries, handed to every row, and selects which failure report key is used.
     */
    private int orderType = 1;
    /**
     * Zero-based page counter; status 0 queries send it plus one, so pageIndex 2 requests page 3
     * there but page 2 for other statuses.
     */
    private int pageIndex = 0;
    /**
     * Stays 0 when no arguments were supplied, which routes loading to CanComplaintOrderTask.
     */
    private int orderStatus;
    /**
     * Sent as the order filter in both list queries; the list reports in onJsonResult only fire
     * while it is empty.
     */
    private String orderId = "";
    private TextView noDataTitle;
    private TextView noDataSubTitle;
    private ImageView noDataImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_order_pending, container, false);
        initViews(mainView);
        return mainView;
    }

    /**
     * The network-error and no-data views are looked up inside errorLayout, so the layout must
     * nest them there. Ends with loadOrders, so the first page is requested as soon as the view
     * exists.
     */
    private void initViews(View mainView) {
        if (getArguments() != null) {
            orderStatus = getArguments().getInt("order_status");
        }
        imageLoader = new ImageLoader(getActivity());
        errorLayout = (LinearLayout) mainView.findViewById(R.id.layout_ad_activity_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_ad_activity_error_network);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_ad_activity_error_no_data);
        refreshTextView = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataTitle = (TextView) noDataLayout.findViewById(R.id.tv_no_data_title);
        noDataSubTitle = (TextView) noDataLayout.findViewById(R.id.tv_no_data_sub_title);
        noDataImage = (ImageView) noDataLayout.findViewById(R.id.iv_no_data);
        refreshTextView.setOnClickListener(this);
        refreshRecyclerView = (RefreshLoadRecyclerView) mainView.findViewById(R.id.rrv_home_function_actities);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setPullRefreshEnabled(true);
        // Auto-load is off, so onLoad only fires when the user pulls past the end of the list.
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnLoadListener(this);
        refreshRecyclerView.getContentView().setFocusable(false);
        recyclerView = refreshRecyclerView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerDecoration dividerDecoration = new DividerDecoration();
        dividerDecoration.setDivider(getResources().getDrawable(R.drawable.common_divider_12));
        // No divider is drawn after the final row, including a trailing no-more-data footer.
        dividerDecoration.setSkipLast(true);
        recyclerView.addItemDecoration(dividerDecoration);
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        loadOrders();
    }

    // Order status 0 queries orders by type with a 1-based page, others query by status with a 0-based page
    private void loadOrders() {
        // The ids 1 and 2 set on these tasks are the only thing onJsonResult uses to route
        // replies, so they must match its case labels. Both requests ask for 10 orders per page.
        if (orderStatus != 0) {
            QueryWorkerTask queryWorkerTask = new QueryWorkerTask();
            queryWorkerTask.setId(2);
            queryWorkerTask.initParams(orderStatus + "", orderId, pageIndex, 10L);
            executeTask(queryWorkerTask);
        } else {
            CanComplaintOrderTask canComplaintOrderTask = new CanComplaintOrderTask();
            canComplaintOrderTask.setId(1);
            canComplaintOrderTask.initParams(orderType + "", orderId, pageIndex + 1, 10L);
            executeTask(canComplaintOrderTask);
        }
    }

    /**
     * Turns one page of orders into row cells and appends them. Worked example: page one with 10
     * orders goes through setData (10 rows), page two with 3 goes through addData (13 rows), and
     * an empty page three adds a NoMoreDataCell footer and disables pulling.
     */
    private void showOrders(ComplaintOrderBean.DataBean data) {
        List<ComplaintOrderBean.DataBean.OrderBean> orders = data.getCustomerWorkers();
        if (cells != null) {
            cells.clear();
        } else {
            cells = new ArrayList<>();
        }
        // An empty page on an empty adapter means there are no orders at all; on a filled adapter
        // it marks the end of the list.
        if (orders == null || orders.isEmpty()) {
            if (adapter.getItemCount() == 0) {
                showNoData();
            } else {
                enableLoadMore(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                cells.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addData(cells);
            }
            return;
        }
        // Passing false brings the list back and hides every error screen, undoing an earlier
        // failure display.
        showNetworkError(false);
        hasData = true;
        for (ComplaintOrderBean.DataBean.OrderBean o : orders) {
            // Passing this as the listener is what routes each row's button press to
            // onButtonClick.
            OrderPendingAdapter orderPendingAdapter = new OrderPendingAdapter(orderType, getActivity(), o, 0, imageLoader, orderStatus, this);
            cells.add(orderPendingAdapter);
        }
        // An empty adapter, as after onRefresh clears it, gets its contents replaced; otherwise
        // the page is appended below the existing rows.
        if (adapter.getItemCount() == 0) {
            adapter.setData(cells);
        } else {
            adapter.addData(cells);
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        resetRefreshState();
        if (result == null) {
            return;
        }
        switch (task.getId()) {
            case 1:
                if (result.isSuccess()) {
                    // A successful call with no payload is reported only for order types 1 and 3
                    // with no order filter, then shows the empty screen.
                    if (result.getData() == null) {
                        if (orderType == 1 && TextUtils.isEmpty(orderId)) {
                            BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class, task.getUrl(), "tk_mine_yg_order_list_data_space", "我的代客投诉_易购订单申诉列表_无数据");
                        } else if (orderType == 3 && TextUtils.isEmpty(orderId)) {
                            BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class, task.getUrl(), "tk_mine_xd_order_list_data_space", "我的代客投诉_小店订单申诉列表_无数据");
                        }
                        showNoData();
                    } else {
                        if (result.getData() instanceof ComplaintOrderBean) {
                            ComplaintOrderBean complaintOrderBean = (ComplaintOrderBean) result.getData();
                            if (complaintOrderBean.isSuccess()) {
                                showOrders(complaintOrderBean.getData());
                            } else {
                                showNoData();
                            }
                        } else {
                            showNoData();
                        }
                    }
                } else {
                    // Any failed page stops further pull-to-load until a refresh re-enables it.
                    enableLoadMore(false);
                    // With nothing shown yet, a failure shows the empty screen instead of the
                    // network-error screen.
                    if (!hasData) {
                        showNoData();
                    } else {
                        showNetworkError(true);
                        showToast(R.string.network_error_title);
                    }
                    if (orderType == 1 && TextUtils.isEmpty(orderId)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class, task.getUrl(), "tk_mine_yg_order_list_fail", "我的代客投诉_易购订单申诉列表_失败");
                    }
                    if (orderType == 3 && TextUtils.isEmpty(orderId)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class, task.getUrl(), "tk_mine_xd_order_list_fail", "我的代客投诉_小店订单申诉列表_失败");
                    }
                }
                break;
            // Same handling as case 1, except a missing or wrongly typed payload is not reported.
            case 2:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof ComplaintOrderBean)) {
                        showNoData();
                    } else {
                        ComplaintOrderBean complaintOrderBean = (ComplaintOrderBean) result.getData();
                        if (complaintOrderBean.isSuccess()) {
                            showOrders(complaintOrderBean.getData());
                        } else {
                            showNoData();
                        }
                    }
                } else {
                    enableLoadMore(false);
                    if (!hasData) {
                        showNoData();
                    } else {
                        showNetworkError(true);
                        showToast(R.string.network_error_title);
                    }
                    // Unlike case 1, these reports are exclusive, so at most one fires per
                    // failure.
                    if (orderType == 1 && TextUtils.isEmpty(orderId)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class, task.getUrl(), "tk_mine_yg_order_list_fail", "我的代客投诉_易购订单申诉列表_失败");
                    } else if (orderType == 3 && TextUtils.isEmpty(orderId)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class, task.getUrl(), "tk_mine_xd_order_list_fail", "我的代客投诉_小店订单申诉列表_失败");
                    }
                }
                break;
            // Reply to ComplaintUrlTask; a payload of another type, a failed bean or a blank
            // complaint URL is dropped with no message.
            case 3:
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class, task.getUrl(), "tk_mine_complainturl_data_space", "我的代客投诉_订单列表发起投诉_无数据");
                    } else {
                        if (!(result.getData() instanceof ComplaintH5Bean)) {
                            return;
                        }

                        ComplaintH5Bean bean = (ComplaintH5Bean) result.getData();
                        if (!bean.isSuccess() || bean.getData() == null || TextUtils.isEmpty(bean.getData().getComplaintUrl())) {
                            return;
                        }

                        // The order ids are read back from the task that made the request, so the
                        // dialog refers to the row whose button was pressed.
                        if (task instanceof ComplaintUrlTask) {
                            ComplaintUrlTask complaintUrlTask = (ComplaintUrlTask) task;
                            showComplaintDialog(bean.getData().getComplaintUrl(), complaintUrlTask.getOmsOrdId(), complaintUrlTask.getOmsOrdItemId());
                        }
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(ValetComplaintOrderActivity.class, task.getUrl(), "tk_mine_complainturl_fail", "我的代客投诉_订单列表发起投诉_失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the complaint URL under "qr_code_url" together with orderType as last set by
     * onButtonClick and the two order ids.
     */
    private void showComplaintDialog(String complaintUrl, String omsOrdId, String omsOrdItemId) {
        ChooseComplaintWayDialog dialog = new ChooseComplaintWayDialog();
        Bundle bundle = new Bundle();
        bundle.putString("qr_code_url", complaintUrl);
        bundle.putInt("order_type", orderType);
        bundle.putString("oms_ord_id", omsOrdId);
        bundle.putString("oms_ord_item_id", omsOrdItemId);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(), "stockAdjustDialog");
    }

    /**
     * Both pull states are completed because the same handler serves refreshes and page loads.
     */
    private void resetRefreshState() {
        refreshRecyclerView.onPullRefreshCompleted(true);
        refreshRecyclerView.onPullLoadCompleted(true);
    }

    private void enableLoadMore(boolean isEnable) {
        refreshRecyclerView.setPullLoadEnabled(isEnable);
    }

    /**
     * Returns the type from the most recent row click, or 1 if no row has been clicked.
     */
    public int getOrderType() {
        return orderType;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_network_error_refresh:
                // The error screen is hidden first; the refresh reply later shows the list or an
                // error screen again.
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                onRefresh(new Object());
                break;
            default:
                break;
        }
    }

    /**
     * true hides the list and shows the network-error screen; false shows the list and hides
     * errorLayout. The no-data screen is hidden in both cases.
     */
    private void showNetworkError(boolean isShow) {
        refreshRecyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, isShow ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, isShow ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    /**
     * Hides the list and shows the empty-order image and texts; it does not change whether
     * pull-to-load is enabled.
     */
    private void showNoData() {
        refreshRecyclerView.setVisibility(View.GONE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
        noDataImage.setImageResource(R.mipmap.dlres_empty_order);
        noDataTitle.setText("暂无订单数据");
        noDataSubTitle.setText("赶紧去推广赚佣金吧～");
        noDataSubTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoad(Object load) {
        // The counter is advanced before the request, so loadOrders asks for the next page.
        pageIndex++;
        loadOrders();
    }

    @Override
    public void onRefresh(Object refresh) {
        // Order matters: the page is reset, loading is re-enabled after a failure or an
        // end-of-list disabled it, and the adapter is emptied so showOrders replaces instead of
        // appending the first page.
        pageIndex = 0;
        enableLoadMore(true);
        adapter.clearData();
        loadOrders();
    }

    @Override
    public void onButtonClick(String omsOrdId, String omsOrdItemId, String orderType, int orderNumType) {
        if (!TextUtils.isEmpty(orderType)) {
            this.orderType = Utils.parseIntSafe(orderType);
        }
        ComplaintUrlTask task = new ComplaintUrlTask();
        task.setId(3);
        task.initParams(omsOrdId, omsOrdItemId, orderType, orderNumType);
        executeTask(task);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }
}
