/*
 * Shows a paged list of commission orders that grows each time the user pulls from the bottom of
 * the list. onViewsReady creates the shared order list and adapter, then requests the first page
 * unless the network is down. Replies arrive on handler12, which either appends a page or falls
 * back to an empty view or a toast. loadedCount, the number of orders received so far, is sent as
 * the offset of the next request, and the size of each page decides whether pulling stays enabled.
 */
package com.mivaro.mobile.microshop.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshListView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.CommissionOrderAdapter;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.entity.MyOrder;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class CommissionDetailActivity extends BaseStoreActivity {
    private List<MyOrder> orders;
    private CommissionOrderAdapter orderAdapter;
    PullToRefreshListView orderListView;
    private EmptyView emptyView;
    private int loadedCount = 0;

    /**
     * Every reply, including an unknown code, first clears the progress dialog and ends the pull
     * animation, so the list is not left stuck refreshing.
     */
    private Handler handler12 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            orderListView.onRefreshComplete();
            switch (msg.what) {
                // Code 909 carries a Bundle whose "myOrderList" entry holds the page of orders;
                // 910 carries a Bundle with an optional "error_msg".
                case 909:
                    Bundle orderBundle = (Bundle) msg.obj;
                    List<MyOrder> orders = (List<MyOrder>) orderBundle.getSerializable("myOrderList");
                    appendOrders(orders);
                    break;

                case 910:
                    Bundle errorBundle = (Bundle) msg.obj;
                    handleLoadError(errorBundle, msg);
                    break;

                default:
                    break;
            }
        }
    };
    private void handleLoadError(Bundle bundle, Message msg){
        Bundle errorObj = (Bundle) msg.obj;
        // With nothing loaded yet, the failure replaces the list with the empty view; once orders
        // are on screen they stay, and the error only shows as a toast using the server text when
        // given.
        if (orders.isEmpty()) {
            showEmpty();
        } else {
            showToast(errorObj.getString("error_msg", "老板，服务器繁忙~"));
        }
    }

    private void appendOrders(List<MyOrder> orders) {
        int pageSize = orders.size();
        // Running offset for the next request: a full page of 10 makes it 10, and a following page
        // of 4 makes it 14 and, being short, turns pulling off.
        loadedCount += pageSize;
        // a short page means there is nothing more to load
        if (pageSize < 10) {
            orderListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            orderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
        // The adapter was built on this same list instance, so adding here and notifying is enough
        // to refresh the rows.
        this.orders.addAll(orders);
        if (!this.orders.isEmpty()) {
            orderListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            orderAdapter.notifyDataSetChanged();
        } else {
            showEmpty();
        }
    }

    void requestOrders(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            showProgress("");
        }
        BrandRequestManager.getInstance().setHandler(handler12);
        // Asks for 10 orders starting at loadedCount, which matches the size of 10 that
        // appendOrders treats as a full page.
        BrandRequestManager.getInstance().getCommissionOrders("10", loadedCount + "");
    }

    private void showEmpty() {
        orderListView.setVisibility(View.GONE);
        emptyView.setEmptyImage(R.drawable.img_no_message);
        emptyView.setEmptyText("老板，暂时没有订单...");
        emptyView.setEmptyDesc("");
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showNetworkError() {
        orderListView.setVisibility(View.GONE);
        emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
        emptyView.setEmptyText(getString(R.string.please_check_your_network));
        emptyView.setEmptyDesc("");
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void findViews() {
        super.findViews();
        orderListView = (PullToRefreshListView) findViewById(R.id.order_listview);
        emptyView = (EmptyView) findViewById(R.id.no_data_image);
        orderListView.setOnRefreshListener(new CommissionDetailRefreshListener(this));
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // The list must exist before any reply arrives, since appendOrders and handleLoadError
        // both read it.
        orders = new ArrayList<MyOrder>();
        orderAdapter = new CommissionOrderAdapter(this, orders, this.overlayView);
        orderListView.setAdapter(orderAdapter);
        if (NetworkUtil.isNetworkAvailable(this)) {
            requestOrders(true);
        } else {
            showNetworkError();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_detail);
        setTitle2("佣金详情");
        setPageName("佣金详情");
    }

}
