/*
 * Shows the contacts hub screen, with rows for followed accounts, groups and subscriptions plus a
 * back button in the title bar. onCreate sets the layout, stores the activity and context, then
 * calls initView, which styles the title bar and registers this activity as the click listener for
 * all four views. onClick routes by view id: each row starts its screen through
 * startPluginActivity, and the back button calls onBackPressed. The group screen's intent comes
 * from GroupForYunxinHelper and may be null, which shows a toast instead.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.groupchat.GroupForYunxinHelper;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.ToastUtils;

/**
 * Comments：通讯录页面
 */
public class AddressBookActivity extends SuningBaseActivity implements View.OnClickListener {
    private static final String TAG = "AddressBookActivity";
    /**
     * Points at this activity once onCreate runs; initView and onClick check it for null before
     * using it.
     */
    private SuningBaseActivity mActivity;
    private Context mContext;
    private TextView mTitleView;
    private LinearLayout mLLFocus;//关注
    private LinearLayout mLLGroup;//群组
    private LinearLayout mLLSubscription;//订阅号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SuningLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book, true);
        mActivity = this;
        mContext = that;
        // initView must run after setContentView, because findViewById only finds views once the
        // layout is inflated.
        initView();
    }

    /**
     * Comments：初始化界面
     */
    private void initView() {
        // This is null only if initView runs before onCreate has assigned the field; in that case
        // nothing is wired up.
        if (mActivity == null) {
            return;
        }
        initTitleView();
        mLLFocus = mActivity.findViewById(R.id.ll_foucs);
        mLLFocus.setOnClickListener(this);

        mLLGroup = mActivity.findViewById(R.id.ll_group);
        mLLGroup.setOnClickListener(this);

        mLLSubscription = mActivity.findViewById(R.id.ll_subscription);
        mLLSubscription.setOnClickListener(this);
    }

    /**
     * Comments：标题栏
     */
    private void initTitleView() {
        // mTitleLL is not declared in this class, so the null check covers a layout that has no
        // such bar.
        if (mTitleLL != null) {
            mTitleLL.setBackgroundResource(R.color.yx_white);
        }
        LinearLayout button = (LinearLayout) mActivity
                .findViewById(R.id.btn_back);
        // The back button is shown here and sent to onClick, which turns it into onBackPressed.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
        mTitleView = (TextView) mActivity.findViewById(R.id.title);
        // The title text is only styled when the layout has a view with that id.
        if (mTitleView != null) {
            mTitleView.setTextColor(ContextCompat.getColor(that, R.color.yx_color_222222));
            mTitleView.setTextSize(18);
            mTitleView.setText("通讯录");
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SuningLog.i(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        SuningLog.i(TAG, "onResume");
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // All four clickable views share this one listener, so the view id alone decides the
        // branch.
        int i = v.getId();
        if (i == R.id.ll_foucs) {
            if (mActivity != null) {
                Intent intent = new Intent(mActivity, MyFocusActivity.class);
                mActivity.startPluginActivity(intent);
            }

        } else if (i == R.id.ll_group) {
            if (mActivity != null) {
                // The helper may return null, so the toast gives feedback instead of a failed
                // launch.
                Intent intent = GroupForYunxinHelper.getMyGroupAcitivty(mActivity);
                if (intent != null) {
                    mActivity.startPluginActivity(intent);
                } else {
                    ToastUtils.showToast(mContext, "群聊未加载");
                }
            }

        } else if (i == R.id.ll_subscription) {
            if (mActivity != null) {
                Intent intent = new Intent(mActivity, SubscriptionListActivity.class);
                mActivity.startPluginActivity(intent);
            }

        } else if (i == R.id.btn_back) {
            if (mActivity != null) {
                mActivity.onBackPressed();
            }

        }

    }

    @Override
    public String getStatisticsTitle() {
        // An empty statistics title is reported for this screen.
        return "";
    }
}
