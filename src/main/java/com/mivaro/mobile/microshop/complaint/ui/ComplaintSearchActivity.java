/*
 * Runs the order search screen for customer complaints. The trimmed keyword is sent as
 * CanComplaintOrderTask or QueryWorkerTask, chosen by the order status read from the launch
 * intent, and the reply is shown as a list of order cells, a no-result pane or a network-error
 * pane. onNetResult tells requests apart by the ids set on them: 1 and 2 for the two searches, 3
 * for the complaint link. An order cell's button reaches onButtonClick, which sends request 3, and
 * its reply opens a dialog with the link plus the ids kept on the task. Null-data and failed
 * replies are also reported through BusiExceptionUtil, for searches only when orderType or
 * orderStatus has one of the values checked there.
 */
package com.mivaro.mobile.microshop.complaint.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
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
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 代客投诉订单搜索
 */
public class ComplaintSearchActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener,
        IPullAction.OnRefreshListener, OrderPendingAdapter.OnBtnClickListen {

    private EditText searchEditText;
    private ImageView deleteButton;
    private TextView cancelView;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private LinearLayout errorLayout;
    private TextView refreshView;
    private TextView noDataTitle;
    private TextView noDataSubTitle;
    private RefreshLoadRecyclerView refreshRecyclerView;
    /**
     * Renders floorItems. It is cleared and refilled on each search that returns orders, so
     * earlier results don't stay above new ones.
     */
    private FloorAdapter<BaseFloorCell> adapter;
    private RecyclerView recyclerView;
    /**
     * The list of cells is reused: showOrders clears it when it exists and creates it on first
     * use.
     */
    private List<BaseFloorCell> floorItems;
    private ImageLoader imageLoader;
    /**
     * Both values are read once in readIntent. orderStatus 0 picks CanComplaintOrderTask and any
     * other value picks QueryWorkerTask. orderType goes into that first request, into every order
     * cell and into the complaint dialog.
     */
    private int orderType;
    private int orderStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_search);
        StatusBarUtils.setTranslucent(this, true);
        StatusBarUtil2.setDarkStatusBar(this, true);

        LinearLayout searchLayout = findViewById(R.id.search_toolbar);
        ViewGroup.LayoutParams p = searchLayout.getLayoutParams();
        // The status bar is translucent, so the toolbar is drawn under it. Its height is the
        // status bar height plus 44dp, and the same status bar height becomes top padding. For
        // example, a 72px status bar and 44dp at density 3 (132px) give a 204px toolbar, with
        // 132px left for its content.
        p.height = DensityUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 44.0F);
        searchLayout.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
        searchLayout.setLayoutParams(p);
        // readIntent runs before initData, so orderType and orderStatus are set before any
        // listener can start a search.
        readIntent();
        initData();
    }

    private void initData() {
        // Created here and handed to every order cell built in showOrders; onDestroy releases it.
        imageLoader = new ImageLoader(this);
        initViews();

        setListeners();
    }

    private void initViews() {
        deleteButton = findViewById(R.id.iv_search_delete);
        searchEditText = findViewById(R.id.et_search);
        searchEditText.setHint(getString(R.string.order_search_hint));
        cancelView = findViewById(R.id.tv_search_cancel);

        errorLayout = findViewById(R.id.layout_ad_activity_error);
        networkErrorLayout = errorLayout.findViewById(R.id.layout_ad_activity_error_network);
        refreshView = networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = errorLayout.findViewById(R.id.layout_ad_activity_error_no_data);
        noDataTitle = noDataLayout.findViewById(R.id.tv_no_data_title);
        noDataSubTitle = noDataLayout.findViewById(R.id.tv_no_data_sub_title);

        refreshRecyclerView = findViewById(R.id.rrv_home_function_actities);
        refreshRecyclerView.setOnRefreshListener(ComplaintSearchActivity.this);
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(false);
        refreshRecyclerView.setOnLoadListener(this);

        refreshRecyclerView.getContentView().setFocusable(false);
        recyclerView = refreshRecyclerView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration divider = new DividerDecoration();
        divider.setDivider(getResources().getDrawable(R.drawable.common_divider_12));
        recyclerView.addItemDecoration(divider);

        adapter = new FloorAdapter<>();

        recyclerView.setAdapter(adapter);

    }

    private void setListeners() {
        findViewById(R.id.img_search_back).setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search. Returning false lets the
                // default editor handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    hideKeyboard();
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon shows only while there is text. Clearing the field through the
                // delete icon comes back here and hides it.
                if (TextUtils.isEmpty(s)) {
                    deleteButton.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

    }

    private void readIntent() {
        if (getIntent() == null) {
            return;
        }
        // When the extras are missing, the defaults are status 0 and type 3, so a bare intent
        // searches with CanComplaintOrderTask and sends the type "3". If getIntent() is null, both
        // fields keep the int default 0.
        orderStatus = getIntent().getIntExtra("key_order_status", 0);
        orderType = getIntent().getIntExtra("key_order_type", 3);
    }

    private void search() {
        // Blank or whitespace-only text shows a toast and sends nothing. The keyword is trimmed
        // here and in every later use.
        if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
            displayToast(R.string.complaint_please_input_content);
            return;
        }
        // The numeric arguments are fixed: 1 and 10 here, 0 and 10 for QueryWorkerTask. Since
        // onLoad is empty, no further request follows a search.
        if (orderStatus == 0) {
            CanComplaintOrderTask canComplaintOrderTask = new CanComplaintOrderTask();
            // The ids 1 and 2 set here are the cases onNetResult switches on. Changing one without
            // the other sends the reply to the wrong branch, or to default, where it is dropped.
            canComplaintOrderTask.setId(1);
            canComplaintOrderTask.initParams(orderType + "", searchEditText.getText().toString().trim(), 1L, 10L);
            executeNetTask(canComplaintOrderTask);
        } else {
            QueryWorkerTask queryWorkerTask = new QueryWorkerTask();
            queryWorkerTask.setId(2);
            queryWorkerTask.initParams(orderStatus + "", searchEditText.getText().toString().trim(), 0L, 10L);
            executeNetTask(queryWorkerTask);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        // A null task or result is ignored without changing any view.
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 1:
                // showErrorView(false) first hides the network-error pane and shows the list. The
                // checks below then either switch to the no-result pane or fill the list.
                if (result.isSuccess()) {
                    showErrorView(false);
                    if (result.getData() == null) {
                        showEmptyView();
                        // Only orderType 1 and 3 are reported; other values show the empty view
                        // without a report.
                        if (orderType == 1) {
                            BusiExceptionUtil.reportBusiExceptionForClass(ComplaintSearchActivity.class, task.getUrl(), "tk_mine_yg_order_search_data_space",
                                    "我的代客投诉_易购订单搜索_无数据_" + searchEditText.getText().toString().trim());
                        } else if (orderType == 3) {
                            BusiExceptionUtil.reportBusiExceptionForClass(ComplaintSearchActivity.class, task.getUrl(), "tk_mine_xd_order_search_data_space",
                                    "我的代客投诉_小店订单搜索_无数据_" + searchEditText.getText().toString().trim());
                        }
                        return;
                    }
                    // A reply that isn't a ComplaintOrderBean, or whose isSuccess() is false,
                    // shows the no-result view without a report.
                    if (!(result.getData() instanceof ComplaintOrderBean)) {
                        showEmptyView();
                        return;
                    }
                    ComplaintOrderBean complaintOrderBean = (ComplaintOrderBean) result.getData();
                    if (!complaintOrderBean.isSuccess()) {
                        showEmptyView();
                        return;
                    }
                    ComplaintOrderBean.DataBean data = complaintOrderBean.getData();
                    showOrders(data);
                } else {
                    // A failed request hides the list, shows the network-error pane (whose refresh
                    // view reruns search()) and shows a toast.
                    showErrorView(true);
                    displayToast(R.string.network_error_title);
                    if (orderType == 1) {
                        BusiExceptionUtil.reportBusiExceptionForClass(ComplaintSearchActivity.class, task.getUrl(), "tk_mine_yg_order_search_fail",
                                "我的代客投诉_易购订单搜索_失败_" + searchEditText.getText().toString().trim());
                    } else if (orderType == 3) {
                        BusiExceptionUtil.reportBusiExceptionForClass(ComplaintSearchActivity.class, task.getUrl(), "tk_mine_xd_order_search_fail",
                                "我的代客投诉_小店订单搜索_失败_" + searchEditText.getText().toString().trim());
                    }
                }
                break;
            // The QueryWorkerTask reply is handled the same way as case 1. Only the report keys
            // differ, chosen by orderStatus 1 or 2, and other statuses are not reported.
            case 2:
                if (result.isSuccess()) {
                    showErrorView(false);
                    if (result.getData() == null) {
                        showEmptyView();
                        if (orderStatus == 1) {
                            BusiExceptionUtil.reportBusiExceptionForClass(ComplaintSearchActivity.class, task.getUrl(), "tk_mine_queryworkering_data_space",
                                    "我的代客投诉_订单搜索处理中_无数据_" + searchEditText.getText().toString().trim());
                        } else if (orderStatus == 2) {
                            BusiExceptionUtil.reportBusiExceptionForClass(ComplaintSearchActivity.class, task.getUrl(), "tk_mine_queryworkerend_data_space",
                                    "我的代客投诉_订单搜索已完成_无数据_" + searchEditText.getText().toString().trim());
                        }
                        return;
                    }
                    if (!(result.getData() instanceof ComplaintOrderBean)) {
                        showEmptyView();
                        return;
                    }
                    ComplaintOrderBean complaintOrderBean = (ComplaintOrderBean) result.getData();
                    if (!complaintOrderBean.isSuccess()) {
                        showEmptyView();
                        return;
                    }
                    ComplaintOrderBean.DataBean data = complaintOrderBean.getData();
                    showOrders(data);
                } else {
                    showErrorView(true);
                    displayToast(R.string.network_error_title);
                    if (orderStatus == 1) {
                        BusiExceptionUtil.reportBusiExceptionForClass(ComplaintSearchActivity.class, task.getUrl(), "tk_mine_queryworkering_fail",
                                "我的代客投诉_订单搜索处理中_失败_" + searchEditText.getText().toString().trim());
                    } else if (orderStatus == 2) {
                        BusiExceptionUtil.reportBusiExceptionForClass(ComplaintSearchActivity.class, task.getUrl(), "tk_mine_queryworkerend_fail",
                                "我的代客投诉_订单搜索已完成_失败_" + searchEditText.getText().toString().trim());
                    }
                }
                break;
            // This is the reply to the complaint-link request from onButtonClick. Apart from the
            // null-data report, a wrong type, isSuccess() false or a missing or empty link all end
            // here with no dialog, no toast and no view change.
            case 3:
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        BusiExceptionUtil.reportBusiExceptionForClass(ComplaintSearchActivity.class, task.getUrl(), "tk_mine_complainturl_data_space",
                                "我的代客投诉_订单搜索发起投诉_无数据_" + searchEditText.getText().toString().trim());
                        return;
                    }
                    if (!(result.getData() instanceof ComplaintH5Bean)) {
                        return;
                    }
                    ComplaintH5Bean complaintH5Bean = (ComplaintH5Bean) result.getData();
                    if (!complaintH5Bean.isSuccess()) {
                        return;
                    }
                    if (complaintH5Bean.getData() == null || TextUtils.isEmpty(complaintH5Bean.getData().getComplaintUrl())) {
                        return;
                    }
                    // The reply holds only the link, so the order ids for the dialog are read back
                    // from the task object that carried them in the request.
                    if (task instanceof ComplaintUrlTask) {
                        ComplaintUrlTask urlTask = (ComplaintUrlTask) task;
                        showStockAdjustDialog(complaintH5Bean.getData().getComplaintUrl(), urlTask.getOmsOrdId(), urlTask.getOmsOrdItemId());
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(ComplaintSearchActivity.class, task.getUrl(), "tk_mine_complainturl_fail",
                            "我的代客投诉_订单搜索发起投诉_失败");
                }
                break;
            default:
        }
    }

    private void showOrders(ComplaintOrderBean.DataBean data) {
        // A null DataBean is treated the same as a null or empty order list.
        List<ComplaintOrderBean.DataBean.OrderBean> customerWorkers = data == null ? null : data.getCustomerWorkers();
        if (floorItems != null) {
            floorItems.clear();
        } else {
            floorItems = new ArrayList<>();
        }
        if (customerWorkers == null || customerWorkers.isEmpty()) {
            showEmptyView();
            return;
        }
        refreshRecyclerView.setVisibility(View.VISIBLE);
        // One cell per order, then one trailing no-more cell. For example, 3 orders give 4 cells.
        for (ComplaintOrderBean.DataBean.OrderBean order : customerWorkers) {
            // The activity is passed both as context and as the OnBtnClickListen whose
            // onButtonClick sends the complaint-link request. The cell also gets the screen's
            // orderType and orderStatus, the order and the shared imageLoader.
            OrderPendingAdapter orderPendingAdapter = new OrderPendingAdapter(orderType, this, order, 0, imageLoader, orderStatus, this);
            floorItems.add(orderPendingAdapter);
        }
        floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
        // clearData runs before addData, so the previous search's cells are replaced instead of
        // appended to.
        adapter.clearData();
        adapter.addData(floorItems);
    }

    /**
     * Used for every no-result case: it hides the list and the network-error pane, sets a fixed
     * title text and hides the subtitle.
     */
    private void showEmptyView() {
        refreshRecyclerView.setVisibility(View.GONE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
        noDataTitle.setText("暂无搜索结果");
        noDataSubTitle.setVisibility(View.GONE);
    }

    /**
     * false shows the list and hides the whole error area; true hides the list and shows only the
     * network-error pane. Both hide the no-result pane.
     */
    private void showErrorView(boolean isError) {
        refreshRecyclerView.setVisibility(isError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    /**
     * 弹出选择操作窗口
     */
    private void showStockAdjustDialog(String qrCodeUrl, String omsOrdId, String omsOrdItemId) {
        ChooseComplaintWayDialog dialogFragment = new ChooseComplaintWayDialog();
        Bundle bundle = new Bundle();
        bundle.putString("qr_code_url", qrCodeUrl);
        // This is the field read from the intent, not the orderType passed to onButtonClick.
        bundle.putInt("order_type", orderType);
        bundle.putString("oms_ord_id", omsOrdId);
        bundle.putString("oms_ord_item_id", omsOrdItemId);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getFragmentManager(), "stockAdjustDialog");
    }

    @Override
    public void onButtonClick(String omsOrdId, String omsOrdItemId, String orderId, int orderType) {
        ComplaintUrlTask task = new ComplaintUrlTask();
        task.setId(3);
        task.initParams(omsOrdId, omsOrdItemId, orderId, orderType);
        executeNetTask(task);
    }

    @Override
    public void onLoad(Object o) {
    }

    @Override
    public void onRefresh(Object o) {
        // Reruns the current keyword, with the same empty-text check as any other search.
        search();
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Returns early when the service is missing or inactive, or when no focused view has a
        // window token. HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (imm.isActive()) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search_back:
                finish();
                break;
            // The view with id tv_search_cancel starts a search; leaving the screen is handled by
            // img_search_back.
            case R.id.tv_search_cancel:
                search();
                break;
            case R.id.iv_search_delete:
                // Clearing the text also hides the delete icon through the text watcher.
                searchEditText.setText("");
                break;
            // Retrying from the network-error pane repeats the search with the current keyword.
            case R.id.tv_network_error_refresh:
                search();
                break;
            default:
                break;
        }

    }

    @Override
    public String getStatisticsTitle() {
        return "ComplaintSearchActivity";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loader shared by the order cells and nulls the field, so nothing uses it
        // after destruction.
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }
}
