/*
 * Shows the tracking stops of one order item as a list under a header with the express company,
 * status and code. onCreate reads orderItemId and logisticsFlag from the intent, then startLoading
 * requests the data through BrandRequestManager, with the flag choosing between
 * getFlaggedLogistics and getLogistics. Replies arrive on handler14: a Logistics object with stops
 * fills the list, and anything else shows the empty view with a no-logistics message.
 */
package com.mivaro.mobile.microshop.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.mobile.im.clerk.util.NetworkUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.request.BrandRequestManager;
import com.mivaro.mobile.microshop.entity.Logistics;
import com.mivaro.mobile.microshop.entity.Logistics.SiteInfo;
import com.mivaro.mobile.microshop.ui.BaseStoreActivity;
import com.mivaro.mobile.microshop.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class OrderLogisticsActivity extends BaseStoreActivity {
    private ListView listView;
    private TextView companyView;
    private TextView statusView;
    private TextView codeView;
    private EmptyView emptyView;
    private View headerView;
    private LogisticsAdapter logisticsAdapter;
    private boolean logisticsFlag = false;
    private String orderItemId = "";
    private List<SiteInfo> siteInfos = new ArrayList<SiteInfo>();

    /**
     * Codes 932 and 934 carry a Logistics object that may be null, and a null object is handled
     * like 933 and 935 by showing the no-logistics view.
     */
    private Handler handler14 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            switch (msg.what) {
                case 932:
                    if (msg.obj != null) {
                        showLogistics((Logistics) msg.obj);
                    } else {
                        showNoLogistics();
                    }
                    break;
                case 933:
                    showNoLogistics();
                    break;
                case 934:
                    if (msg.obj != null) {
                        showLogistics((Logistics) msg.obj);
                    } else {
                        showNoLogistics();
                    }
                    break;
                case 935:
                    showNoLogistics();
                    break;
                default:
                    break;
            }
        }
    };

    private void showNetworkError() {
        listView.setVisibility(View.GONE);
        emptyView.setEmptyImage(R.drawable.date_pic_nocontent);
        emptyView.setEmptyText(getString(R.string.please_check_your_network));
        emptyView.setEmptyDesc("");
        emptyView.setVisibility(View.VISIBLE);
    }

    private void showLogistics(Logistics logistics) {
        // A Logistics with an empty stop list is treated the same as having no logistics.
        siteInfos = logistics.getSiteInfos();
        if (!siteInfos.isEmpty()) {
            logisticsAdapter = new LogisticsAdapter(this, this, siteInfos);
            // The header is added before setAdapter, since older ListView versions reject headers
            // added after an adapter is set.
            listView.addHeaderView(headerView);
            listView.setAdapter(logisticsAdapter);
            // The three text views live in the header inflated in findViews, not in the activity
            // layout.
            companyView.setText(getString(R.string.express_company_title) + logistics.getExpressCompany());
            statusView.setText(getString(R.string.express_status_title) + logistics.getExpressStatus());
            codeView.setText(getString(R.string.express_code_title) + logistics.getExpressCode());
        } else {
            showNoLogistics();
        }
    }

    private void requestLogistics(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            showProgress("");
        }
        BrandRequestManager.getInstance().setHandler(handler14);
        // Both calls take orderItemId, which stays empty when the intent gave none.
        if (logisticsFlag) {
            BrandRequestManager.getInstance().getFlaggedLogistics(orderItemId);
        } else {
            BrandRequestManager.getInstance().getLogistics(orderItemId);
        }
    }

    private void readIntentExtras() {
        Bundle data = getIntent().getExtras();
        // Without extras the defaults stay: an empty orderItemId and the plain logistics request.
        if (data != null) {
            orderItemId = data.getString("orderItemId", "");
            logisticsFlag = data.getBoolean("logisticsFlag", false);
        }
    }

    private void startLoading() {
        super.onViewsReady();
        if (NetworkUtil.isNetworkAvailable(this)) {
            requestLogistics(true);
        } else {
            showNetworkError();
        }
    }

    final void showNoLogistics() {
        listView.setVisibility(View.GONE);
        emptyView.setEmptyImage(R.drawable.img_no_message);
        emptyView.setEmptyText(getString(R.string.order_logistics_none));
        emptyView.setEmptyDesc("");
        emptyView.setVisibility(View.VISIBLE);
    }
    @Override
    protected void findViews() {
        super.findViews();
        emptyView = (EmptyView) findViewById(R.id.no_data_image);
        // Inflated without a parent so it can be attached to the list as a header later in
        // showLogistics.
        headerView = getLayoutInflater().inflate(R.layout.layout_order_logistics_header, null);
        statusView = (TextView) headerView.findViewById(R.id.express_status_tv);
        companyView = (TextView) headerView.findViewById(R.id.express_company_tv);
        codeView = (TextView) headerView.findViewById(R.id.express_code_tv);
        listView = (ListView) findViewById(R.id.order_logistics_listview);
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
        setContentView(R.layout.activity_order_logistics);
        setTitle2(getString(R.string.check_order_logistics));
        // Extras are read before startLoading, so the request already carries orderItemId and
        // logisticsFlag.
        readIntentExtras();
        startLoading();
        setPageName("物流查询");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog if the activity closes while a request is still pending.
        hideProgress();
    }
}
