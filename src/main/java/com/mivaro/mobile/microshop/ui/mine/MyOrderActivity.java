/*
 * Shows customer orders in five tabs, each an OrderListFragment from OrderPagerAdapter, with a
 * type code per tab: empty for tab 0, then D, C, M and r for tabs 1 to 4. selectInitialTab picks
 * the tab from the launching intent and requests its first page. Later tab changes update
 * orderType and currentTab, then loadTabOrders fetches only for a tab whose list is still empty.
 * Replies arrive on handler13, which is also given to the pager adapter, and handleOrdersResult
 * routes each list to the fragment whose index the reply names.
 */
package com.mivaro.mobile.microshop.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.im.clerk.view.PagerSlidingTabStrip;
import com.mivaro.mobile.im.clerk.view.ScrollControlViewPager;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.adapter.OrderPagerAdapter;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.entity.MyOrder;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;

import java.util.List;

public class MyOrderActivity extends BaseStoreActivity {
    private OrderPagerAdapter pagerAdapter;
    private ScrollControlViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Type code sent with each order request; it must be set before loadTabOrders runs so the
     * request matches the selected tab.
     */
    String orderType = "";

    private int pageSize = 10;
    /**
     * pageIndex is never changed in this class, so every request asks for the first page of 10.
     */
    private int pageIndex = 0;
    int currentTab = 0;

    private Handler handler13 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            switch (msg.what) {
                // Code 905 carries the order list and the tab it belongs to; 906 carries an
                // optional "error_msg" and only shows a toast, leaving the fragments as they are.
                case 905:
                    Bundle orderBundle = (Bundle) msg.obj;
                    handleOrdersResult(orderBundle);
                    break;

                case 906:
                    Bundle errorBundle = (Bundle) msg.obj;
                    showToast(errorBundle.getString("error_msg", "老板，服务器繁忙~"));
                    break;

                default:
                    break;
            }
        }
    };

    private void loadTabOrders(int currentTab) {
        OrderListFragment fragment = (OrderListFragment) pagerAdapter.getItem(currentTab);
        List<MyOrder> orders = fragment.getOrders();
        // A null list falls into the else branch, so it is never requested here; a non-empty list
        // is kept and, when offline, the user only gets a toast.
        if (orders != null && orders.isEmpty()) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ((OrderListFragment) pagerAdapter.getItem(this.currentTab)).showNetworkError();
            } else {
                showProgress("");
                BrandRequestManager.getInstance().setHandler(handler13);
                BrandRequestManager.getInstance().getUserOrders(pageSize + "", pageIndex + "", orderType);
            }
        } else {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                Toast.makeText(getApplicationContext(), R.string.please_check_your_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The reply's "orderType" is parsed as a tab index, not a letter code, so it must be a numeric
     * string; for example "2" sends the list to the C tab, and any other text throws
     * NumberFormatException.
     */
    private void handleOrdersResult(Bundle orderBundle) {
        String type = orderBundle.getString("orderType");
        List<MyOrder> orders = (List<MyOrder>) orderBundle.getSerializable("myOrderList");
        OrderListFragment fragment = (OrderListFragment) pagerAdapter.getItem(Integer.parseInt(type));
        fragment.setOrders(orders);
    }

    /**
     * A missing or unknown extra selects tab 0. orderType is then set to the empty code for the
     * first request.
     */
    private void selectInitialTab() {
        orderType = getIntent().getStringExtra("orderType");
        if ("D".equals(orderType)) {
            viewPager.setCurrentItem(1);
            currentTab = 1;
        } else if ("C".equals(orderType)) {
            viewPager.setCurrentItem(2);
            currentTab = 2;
        } else if ("M".equals(orderType)) {
            viewPager.setCurrentItem(3);
            currentTab = 3;
        } else if ("r".equals(orderType)) {
            viewPager.setCurrentItem(4);
            currentTab = 4;
        } else {
            viewPager.setCurrentItem(0);
            currentTab = 0;
            orderType = "";
        }

        // Offline, nothing is requested and no error view is set at start.
        if (NetworkUtil.isNetworkAvailable(this)) {
            showProgress("");
            BrandRequestManager.getInstance().setHandler(handler13);
            BrandRequestManager.getInstance().getUserOrders(pageSize + "", pageIndex + "", orderType);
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
        setContentView(R.layout.activity_my_order);
        setTitle2("客户订单");
        setPageName("客户订单");
        pagerAdapter = new OrderPagerAdapter(this, getSupportFragmentManager(),
                handler13, this.overlayView);

        viewPager = (ScrollControlViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 keeps all five tab fragments alive, so lists already loaded are kept when
        // the user swipes away and back.
        viewPager.setOffscreenPageLimit(5);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.my_order_tabs);
        tabStrip.setViewPager(viewPager);
        // Runs before the page listener is attached, so setting the first tab here does not reach
        // onPageSelected; the initial request is made inside selectInitialTab instead.
        selectInitialTab();
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int tabPosition) {
                switch (tabPosition) {
                    case 0:
                        orderType = "";
                        currentTab = 0;
                        loadTabOrders(tabPosition);
                        break;

                    case 1:
                        // For example, selecting tab 1 sets orderType to D before loadTabOrders,
                        // so the request asks for D orders.
                        orderType = "D";
                        currentTab = 1;
                        loadTabOrders(tabPosition);
                        break;

                    case 2:
                        orderType = "C";
                        currentTab = 2;
                        loadTabOrders(tabPosition);
                        break;

                    case 3:
                        orderType = "M";
                        currentTab = 3;
                        loadTabOrders(tabPosition);
                        break;

                    case 4:
                        orderType = "r";
                        currentTab = 4;
                        loadTabOrders(tabPosition);
                        break;

                    default:
                        break;
                }
            }
        });
    }

}
