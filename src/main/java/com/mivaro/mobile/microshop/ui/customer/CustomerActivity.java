/*
 * Shows the store's customers in a pull-to-refresh grid, loading ten per request, and opens a
 * customer's card on tap. onCreate binds handler7 to the shared DataRequestManager and loads the
 * first page with a progress dialog. Pulling down reloads from offset 0, and pulling up requests
 * from the count already held. handler7 merges each reply into the customers list shown by
 * CustomerAdapter. It then shows the grid, the empty view or the no-network view, based on the
 * item count and connectivity at that moment.
 */
package com.mivaro.mobile.microshop.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.im.clerk.view.pullfresh.OnRefreshListener;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshBase;
import com.mivaro.mobile.im.clerk.view.pullfresh.PullToRefreshGridView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.entity.Customer;
import com.mivaro.mobile.microshop.request.DataRequestManager;
import com.mivaro.mobile.util.ConnectivityUtil;
import com.mivaro.mobile.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户管理
 */
public class CustomerActivity extends ImBaseActivity implements
        AdapterView.OnItemClickListener {
    PullToRefreshGridView gridView;
    View emptyView;
    View noNetView;
    CustomerAdapter customerAdapter;
    /**
     * Created in findViews; replies clear or append to it.
     */
    List<Customer> customers;
    /**
     * Number of customers received so far, sent as the start of the next request. A refresh resets
     * it to 0.
     */
    int pageOffset = 0;

    private Handler handler7 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // hideProgress is guarded so a failure there is only logged and the message is still
            // handled.
            try {
                hideProgress();
            } catch (Exception e) {
                LogUtil.error("WD", "异常", e);
            }
            switch (msg.what) {
                case 865:
                    handleCustomerList(msg.obj);

                    break;
                case 866:
                    // 866 ends the refresh and shows the empty view or the grid, based on the
                    // current adapter count.
                    updateListState();
                    break;
                default:
                    break;
            }

        }

        /**
         * 更新视图
         */
        private void updateListState() {
            gridView.onRefreshComplete();
            // A null adapter means no reply has been shown yet, so it counts as empty.
            if (customerAdapter == null
                    || customerAdapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 显示客户列表
         */
        private void handleCustomerList(Object obj) {
            // A null obj skips the merge but still builds or refreshes the adapter and updates
            // visibility.
            if (obj != null) {
                @SuppressWarnings("unchecked")
                List<Customer> inteList = (List<Customer>) obj;
                // A reply at offset 0 replaces the list, so a pull-down reload does not duplicate
                // rows; later pages append. The offset grows by the real page size, for example 0,
                // then 10, then 17 after pages of 10 and 7.
                if (pageOffset == 0) {
                    customers.clear();
                }
                customers.addAll(inteList);
                if (!inteList.isEmpty()) {
                    pageOffset += inteList.size();
                }
            }
            if (customerAdapter == null) {
                customerAdapter = new CustomerAdapter(CustomerActivity.this,
                        CustomerActivity.this, customers);
                gridView.setAdapter(customerAdapter);
            } else {
                customerAdapter.notifyDataSetChanged();
            }

            gridView.onRefreshComplete();

            // Connectivity is checked again at reply time. Offline with no rows shows noNetView;
            // offline with rows keeps the grid and shows a toast.
            if (ConnectivityUtil
                    .isConnected(CustomerActivity.this)) {
                if (customerAdapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                }
            } else {
                if (customerAdapter.getCount() == 0) {
                    noNetView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                } else {
                    noNetView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    Toast.makeText(CustomerActivity.this,
                            R.string.please_check_your_network, Toast.LENGTH_LONG)
                            .show();
                }
            }
        }
    };

    private OnRefreshListener<GridView> refreshListener = new OnRefreshListener<GridView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            // The last-updated label shows the current date and time in abbreviated form.
            String label = DateUtils.formatDateTime(CustomerActivity.this,
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            try {
                // Blocks the calling thread for 1.5 seconds before the request is sent.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                LogUtil.error("WD", "异常", e);
            }
            // Pull down reloads from the first page; pull up fetches the page after the items
            // already held.
            loadCustomers(false, true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                LogUtil.error("WD", "异常", e);
            }
            loadCustomers(false, false);
        }

        @Override
        public void onPullCanceled(PullToRefreshBase<GridView> base) {

        }
    };

    /**
     * isShowDialog shows the progress dialog, which only onCreate asks for. isFresh resets the
     * offset so the reply replaces the list.
     */
    private void loadCustomers(boolean isShowDialog, boolean isFresh) {
        boolean isNetworkAvailable = ConnectivityUtil
                .isConnected(CustomerActivity.this);
        if (isNetworkAvailable) {
            if (isShowDialog) {
                showProgress("");
            }
            if (isFresh) {
                pageOffset = 0;
            }
            // Offset and page size are sent as strings. The reply goes to whichever handler
            // DataRequestManager holds, set to handler7 in onCreate.
            DataRequestManager.getInstance().requestCustomers(pageOffset + "", "10");
        } else {
            // Offline, nothing is requested. The pull indicator is closed 100 ms later, and the
            // views are switched by whether any rows are already shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridView.onRefreshComplete();
                }
            }, 100);
            if (customerAdapter == null
                    || customerAdapter.getCount() == 0) {
                noNetView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            } else {
                noNetView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                Toast.makeText(CustomerActivity.this,
                        R.string.please_check_your_network, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        // The handler is set before loading. findViews must run before loadCustomers because
        // it creates the customers list that replies append to.
        DataRequestManager.getInstance().setHandler(handler7);
        findViews();
        setPageName("客户管理");
        loadCustomers(true, true);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backView: {// 返回
                    finish();
                }
                break;

                default:
                    break;
            }
        }
    };

    private void findViews() {
        findViewById(R.id.backView).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.titleTv)).setText("客户管理");
        emptyView = findViewById(android.R.id.empty);
        noNetView = findViewById(R.id.noNet);
        gridView = (PullToRefreshGridView) findViewById(R.id.customerGV);
        gridView.setOnItemClickListener(this);
        gridView.setOnRefreshListener(refreshListener);
        customers = new ArrayList<Customer>();
    }

    @Override
    public boolean processMessage(Message message) {
        // Returns false for every message; customer replies arrive through handler7 instead.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position is used directly as an index into customers. The number, name and image type
        // passed here are the extras that CustomerCardActivity reads.
        Intent intent = new Intent(this, CustomerCardActivity.class);
        intent.putExtra("custNum", customers.get(position).getCustNum());
        intent.putExtra("name", customers.get(position).getName());
        intent.putExtra("imgType", customers.get(position).getImgType());
        startActivity(intent);
    }

}
