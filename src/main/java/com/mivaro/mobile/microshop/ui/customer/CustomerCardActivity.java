/*
 * Shows one customer's card: avatar, name, and goods the customer may be interested in, with
 * buttons to chat and to open order details. The customer number, name and image type arrive as
 * intent extras. initViews builds a ListView header holding the profile, an empty view and a
 * loading view. loadCustomerCard then asks DataRequestManager for the first ten goods, with
 * replies routed to handler8, which hides the loading view and shows either the goods or the empty
 * view. getIntentData must run before initViews because the avatar URL and name come from those
 * extras.
 */
package com.mivaro.mobile.microshop.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.mobile.im.clerk.control.messages.ChatManager;
import com.mivaro.mobile.im.clerk.ui.ImBaseActivity;
import com.mivaro.mobile.imageloader.AvatarLoader;
import com.mivaro.mobile.imageloader.AvatarUrlUtil;
import com.mivaro.mobile.imageloader.CircleImageView;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.request.DataRequestManager;
import com.mivaro.mobile.microshop.view.EmptyView;
import com.mivaro.mobile.microshop.view.SharePopupWindow;
import com.mivaro.mobile.util.ConnectivityUtil;

import java.util.List;

/**
 * 客户名片
 */
public class CustomerCardActivity extends ImBaseActivity implements
        com.sina.weibo.sdk.api.share.IWeiboHandler.Response {
    /**
     * Customer number from the intent, used for the avatar URL, the chat, the order screen and the
     * goods request.
     */
    String custNum;
    String customerName;
    private String imgType;

    /**
     * One loader serves both the header avatar and the InterestAdapter rows.
     */
    private AvatarLoader imageLoader3;
    EmptyView emptyView;
    private EmptyView noNetView;
    private ListView listView;
    private InterestAdapter interestAdapter;
    private View headerView;
    private CircleImageView avatarView;
    SharePopupWindow shareHelper;// 分享对话框

    private TextView nameView;

    private LinearLayout orderDetailView;
    View contentView;
    /**
     * Loading view inside the header. Either reply hides it.
     */
    View loadingView2;

    private Handler handler8 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            switch (msg.what) {
                // 936 carries the goods list in msg.obj.
                case 936:
                    showInterestGoods(msg);
                    break;

                case 937:
                    // 937 is handled like an empty list: loading and content are hidden and the
                    // empty view is shown inside the header.
                    loadingView2.setVisibility(View.GONE);
                    contentView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 显示客户可能感兴趣的商品
     */
    private void showInterestGoods(Message msg) {
        loadingView2.setVisibility(View.GONE);
        // An empty reply keeps the header visible with emptyView in place of the content.
        // Otherwise the adapter receives the whole list.
        List tempList = (List) msg.obj;
        if (tempList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            interestAdapter.setData(tempList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_card);
        getIntentData();
        initViews();
        setPageName("客户名片");
        loadCustomerCard();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras all three fields stay null; with extras, a missing key becomes an empty
        // string.
        if (bundle != null) {
            custNum = bundle.getString("custNum", "");
            customerName = bundle.getString("name", "");
            imgType = bundle.getString("imgType", "");
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {

                case R.id.backView: {// 返回
                    finish();
                }
                break;

                case R.id.menuView: {// 聊天
                    // Starts a chat using the name and number taken from the intent.
                    ChatManager.getInstance().startChat(CustomerCardActivity.this, customerName,
                            custNum);
                }
                break;

                case R.id.orderDetailTv: {// 详情
                    // The order screen receives the same customer number and name as this card.
                    Intent intent = new Intent(CustomerCardActivity.this,
                            CustomerOrderActivity.class);
                    intent.putExtra("custNum", custNum);
                    intent.putExtra("name", customerName);
                    startActivity(intent);
                }
                break;

                default:
                    break;
            }
        }
    };

    private void initViews() {
        findViewById(R.id.menuView).setBackgroundResource(R.drawable.bg_btn_khgl_ico_chat);
        findViewById(R.id.menuView).setVisibility(View.VISIBLE);
        findViewById(R.id.backView).setOnClickListener(clickListener);
        findViewById(R.id.menuView).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.titleTv)).setText(R.string.customer_card_title);
        noNetView = (EmptyView) findViewById(R.id.no_net_image);
        listView = (ListView) findViewById(R.id.listview);
        // The header is inflated without a parent and added with addHeaderView before setAdapter,
        // which older Android versions require, so it scrolls with the goods rows.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.layout_customer_card_header, null);
        emptyView = (EmptyView) headerView
                .findViewById(R.id.no_data_image);
        contentView = headerView.findViewById(R.id.customer_interest_layout);
        loadingView2 = headerView.findViewById(R.id.loading_layout);

        emptyView.setEmptyImage(R.drawable.img_no_message);
        emptyView.setEmptyText(getString(R.string.empty_recommend_goods));
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        avatarView = (CircleImageView) headerView
                .findViewById(R.id.avatarIv);
        nameView = (TextView) headerView.findViewById(R.id.nameTv);

        orderDetailView = (LinearLayout) headerView
                .findViewById(R.id.orderDetailTv);
        orderDetailView.setOnClickListener(clickListener);
        listView.addHeaderView(headerView);

        imageLoader3 = new AvatarLoader(this);
        interestAdapter = new InterestAdapter(this, this, imageLoader3);
        listView.setAdapter(interestAdapter);

        // The avatar URL is built from custNum and the converted imgType. The default image shows
        // until it loads.
        String str = AvatarUrlUtil.getImageType(imgType);
        String url = AvatarUrlUtil.getAvatarUrl(custNum, str, "10", "120");

        imageLoader3.setDefaultImage(R.drawable.topic_category_defult_loading);
        imageLoader3.displayImage(avatarView, url, true);

        nameView.setText(customerName);
    }

    private void loadCustomerCard() {
        boolean isNetworkAvailable = ConnectivityUtil.isConnected(this);
        if (isNetworkAvailable) {
            DataRequestManager.getInstance().setHandler(handler8);
            // Requests from offset "0" with 10 items. The handler is set just before because
            // DataRequestManager is also used by CustomerActivity.
            DataRequestManager.getInstance().requestCustomerCard(custNum, "0", "10");
        } else {
            // Offline, the whole list, header included, is hidden and only noNetView is shown; no
            // request is made.
            listView.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
            noNetView.setEmptyImage(R.drawable.date_pic_nocontent);
            noNetView.setEmptyText(getString(R.string.please_check_your_network));
        }
    }

    @Override
    public boolean processMessage(Message message) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the share helper's authorization handler when both exist.
        if (shareHelper != null && shareHelper.getAuthHandler() != null) {
            shareHelper.getAuthHandler().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes a returning Weibo share intent to the share API, which reports back through
        // onResponse.
        if (shareHelper != null) {
            shareHelper.getShareApi().handleWeiboResponse(intent, this);
        }
    }

    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResp) {
        if (baseResp != null) {
            // errCode 0, 1 and 2 show the success, cancel and failure toasts. The failure toast
            // adds errMsg, and other codes show nothing.
            switch (baseResp.errCode) {
                case 0:
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_success,
                            Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled,
                            Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(
                            this,
                            getString(R.string.weibosdk_demo_toast_share_failed)
                                    + "Error Message: " + baseResp.errMsg,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
}
