/*
 * Shows the details of one subscription handed in as the "subscribe" parcelable extra and lets the
 * user open its messages or cancel it. onCreate binds the views first, then fills the header from
 * the extra, so the views must exist before data is applied. The history row and the subscribe
 * button both open NewSubscribeMsgActivity with the same extras and differ only in the "from"
 * value. The navigation icon asks for confirmation, then posts a cancel request whose outcome
 * comes back as a message to the handler field, which either closes the page or shows a retry
 * toast.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.network.logical.CancelSubscriptionProcessor;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

public class SubscribeInfoActivity extends SuningBaseActivity implements View.OnClickListener {

    protected static final String TAG = "SubscribeInfoActivity";
    /**
     * Holds this same activity; the code reaches views and base-class helpers through it and
     * null-checks it before navigation.
     */
    private SuningBaseActivity mActivity;
    private Context mContext;
    /**
     * Stays null when the extra is missing; every click branch then does nothing, and the header
     * keeps its layout defaults.
     */
    private SubscriptionEntity mSubscription;
    private TextView mTitleView;

    private LinearLayout mSubHeaderLL;
    private ImageView mSubLogoIV;
    private TextView mSubNameTV;
    private TextView mSubDescTV;

    private RelativeLayout mSubHistoryRL;
    private Button mSubBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "_fun#onCreate");
        setContentView(R.layout.activity_subscribe_info,true);
        // Set before initView and initData run, because initData reads string resources and loads
        // the logo through this context.
        mContext = that;
        mActivity = this;

        // initView must come first: initData writes the title, name, description and logo into
        // fields that initView assigns.
        initView();
        initData();
        startChatService();
    }

    @Override
    public void onResume() {
        super.onResume();

        SuningLog.i(TAG,"onResume");
    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent there is nothing to show, so the page reports no data and closes;
        // return stops the header code from running.
        if (null == intent) {
            SuningLog.w(TAG, "_fun#getIntentData:intent data is null!");
            displayToast(mContext.getResources().getString(R.string.search_no_data));
            finish();
            return;
        }
        mSubscription = intent.getParcelableExtra("subscribe");
        SuningLog.i(TAG, "_fun#getIntentData:mSubscription = " + mSubscription);


        mTitleView.setText(mContext.getResources().getString(R.string.subscription_info));
        if (mSubscription != null) {
            if (mContext != null) {
                // Loads the logo URL into the header image, showing the default conversation
                // drawable while loading or when the load fails.
                Meteor.with(mContext).loadImage(mSubscription.getSubscriptionLogo(),mSubLogoIV,R.drawable.ic_conversation_default);
            }
            mSubNameTV.setText(mSubscription.getSubscriptionName());
            mSubDescTV.setText(mSubscription.getSubscriptionDesc());
        }
    }

    private void initView() {
        ImageView naviYi = (ImageView) mActivity.findViewById(R.id.navi_yi);
        naviYi.setVisibility(View.VISIBLE);
        naviYi.setOnClickListener(this);
        mActivity.findViewById(R.id.btn_right).setVisibility(View.GONE);
        mActivity.setBackBtnOnClickListener(null);
        mTitleView = (TextView) mActivity.findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);

        mSubHeaderLL = mActivity.findViewById(R.id.subscription_header_layout);
        mSubLogoIV =  mActivity.findViewById(R.id.subscription_logo);
        mSubNameTV =  mActivity.findViewById(R.id.subscription_name);
        mSubDescTV =  mActivity.findViewById(R.id.subscription_desc);

        mSubHistoryRL =  mActivity.findViewById(R.id.subscription_history_layout);
        mSubHistoryRL.setOnClickListener(this);
        mSubBtn =  mActivity.findViewById(R.id.subscription_subscribe);
        mSubBtn.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        SuningLog.i(TAG, "_fun#onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        SuningLog.i(TAG, "_fun#onDestroy");
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the views registered in initView reach this method: the history row, the subscribe
        // button and the navigation icon.
        if (R.id.subscription_history_layout == id) {

            if (mSubscription != null) {
                YunXinDepend.getInstance().setClickEvent("1431107");
                Intent intent = new Intent(mActivity, NewSubscribeMsgActivity.class);
                intent.putExtra("subscribe", mSubscription);
                intent.putExtra("categoryType", mSubscription.getCategoryType());
                intent.putExtra("categoryCode", mSubscription.getSubscriptionCode());
                // "subscribeHistory" here and "subscribeInfo" below are the only difference
                // between the two branches, so the opened screen can tell which entry was used.
                intent.putExtra("from", "subscribeHistory");
                if (null != mActivity) {
                    mActivity.startPluginActivity(intent);
                }
            }
        } else if (R.id.subscription_subscribe == id) {

            if (mSubscription != null) {
                Intent intent = new Intent(mActivity, NewSubscribeMsgActivity.class);
                intent.putExtra("subscribe", mSubscription);
                intent.putExtra("categoryType", mSubscription.getCategoryType());
                intent.putExtra("categoryCode", mSubscription.getSubscriptionCode());
                intent.putExtra("from", "subscribeInfo");
                if (null != mActivity) {
                    mActivity.startPluginActivity(intent);
                }
            }
        } else if (R.id.navi_yi == id) {
            // The confirmation dialog is only shown while the activity is live and resumed, so a
            // late tap during finishing or in the background is ignored.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            if(!isMyResumed()){
                return;
            }
            if (mSubscription != null) {
                mActivity.displayChatAlertMessage("取消订阅“" + mSubscription.getSubscriptionName() + "”后将不再\n接收其推送的消息", "取消", null, "不再订阅", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checked before the loading view is shown, so an offline tap just shows a
                        // toast and leaves no spinner on screen.
                        if (!NetworkUtil.isNetworkAvailable(that)) {
                            mActivity.displayToast(mContext.getResources().getString(R.string.no_network));
                            return;
                        }
                        displayInnerLoadView();
                        YunxinChatConfig.getInstance(that).getUserInfo();
                        // The cancel request uses the user id from the user service as the
                        // customer code.
                        String customerCode = YXUserService.getInstance().getUserId();
                        // The processor reports its result to the handler field below; the page
                        // stays open with the loading view until a message arrives.
                        new CancelSubscriptionProcessor(that, handler).post(mSubscription, customerCode);
                    }
                });
            }
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "云信订阅号消息_详情";
    }

    /**
     * Handles the cancel result. Both known codes hide the loading view first; other codes are
     * ignored and leave it showing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 524387://取消订阅成功
                    hideInnerLoadView();
                    //发送关闭页面的广播
                    LocalBroadcastManager.getInstance(that).sendBroadcast(new Intent("intent.action.yunxin.activity.destory"));
                    finish();
                    break;
                case 524388://取消订阅失败
                    hideInnerLoadView();
                    if (null != mActivity) {
                        mActivity.displayToast("取消订阅失败，请重试");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
