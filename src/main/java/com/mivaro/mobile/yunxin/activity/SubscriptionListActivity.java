/*
 * Lists the user's subscriptions, sorted by pinyin, with an A–Z side index that both jumps the
 * list and follows the scroll position. onCreate wires the views, shows a loading view, asks for
 * login if needed and then fetches the user info. The user-info callback stores the customer code
 * and loads the list only when nothing is loaded yet. mArrays is the one list shared by the
 * adapter, the click handler and the loader, so it is changed in place and the adapter is then
 * notified. Tapping an entry opens a detail screen for a result; a returned unfollow flag triggers
 * a reload.
 */
package com.mivaro.mobile.yunxin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.SubscriptionListAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionListEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.network.logical.SubscriptionListProcessor;
import com.mivaro.mobile.yunxin.ui.utils.SubscribePinYinComparator;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.view.LetterView;
import com.mivaro.plugin.ResIdResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubscriptionListActivity extends SuningBaseActivity implements View.OnClickListener {
    private static final String TAG = "SubscriptionListActivity";
    private TextView mTitleView;
    private RecyclerView mRecyclerView;
    private LinearLayout mEmptyLayout;

    private SuningBaseActivity mActivity;
    private Context mContext;
    private String customerCode;
    /**
     * Nothing in this class changes pageNo or pageSize, so every request asks for page 1 with 15
     * entries.
     */
    private int pageNo = 1;
    private int pageSize = 15;

    /**
     * Request code for the detail screens; onActivityResult only reacts to results carrying this
     * code.
     */
    private static final int REQUEST_NEW = 100;    // 去新消息列表

    /**
     * The adapter is built over this very list, so it must be mutated in place, never reassigned,
     * or the adapter would keep showing the old entries.
     */
    private List<SubscriptionListEntity> mArrays = new ArrayList<>();
    private SubscriptionListAdapter mAdapter;
    private LetterView mLetterView;
    /**
     * Passed to gotoLogin; a result code of 3 closes the list while the activity is still open,
     * and other codes are ignored.
     */
    private YXUserService.LoginResultListener mLoginListener = new YXUserService.LoginResultListener() {
        @Override
        public void onLoginResult(int code) {
            if (3 == code && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "onCreate");
        setContentView(R.layout.activity_subscription_list, true);
        mActivity = this;
        mContext = that;

        if (null != mTitleLL) {
            mTitleLL.setBackgroundResource(R.color.yx_white);
        }

        LinearLayout btn_back = (LinearLayout) mActivity.findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);

        mTitleView = (TextView) mActivity.findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(mContext.getResources().getString(R.string.my_subscription));

        mRecyclerView = (RecyclerView) mActivity.findViewById(R.id.act_subscription_recycler_view);
        mEmptyLayout = (LinearLayout) mActivity.findViewById(R.id.empty_layout);
        mLetterView = (LetterView) mActivity.findViewById(R.id.letterView);
        mLetterView.setOnLetterChangeListener(new LetterView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(int position) {
                // The index string has a blank at 0, then A–Z at 1–26 and '#' at 27; position 1
                // gives "A", and the adapter maps that letter to the first entry of its section.
                char aChar = " ABCDEFGHIJKLMNOPQRSTUVWXYZ#".charAt(position);
                if (mAdapter != null) {
                    int pos = mAdapter.getPositionForGide(String.valueOf(aChar));
                    mRecyclerView.scrollToPosition(pos);
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    // scrollToPosition alone only makes the entry visible; the offset call also
                    // puts it at the top of the list.
                    mLayoutManager.scrollToPositionWithOffset(pos, 0);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager && mAdapter != null) {
                    LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    int showFirstPos = mLayoutManager.findFirstVisibleItemPosition();
                    int position = mAdapter.getGuideForPosition(showFirstPos);
                    // The adapter's guide index is shifted by one to match the blank first slot of
                    // the index string used above, so the first letter section highlights slot 1.
                    mLetterView.setSelected(position + 1);
                }
            }
        });
        mAdapter = new SubscriptionListAdapter(this, mArrays);
        mAdapter.setOnItemClickListener(new SubscriptionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int pos) {
                // pos indexes mArrays directly, which is valid because the adapter renders that
                // same list in the same order.
                SubscriptionListEntity entity = mArrays.get(pos);
                if (null == entity) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("categoryType", entity.getCategoryType());//消息类型
                intent.putExtra("categoryCode", entity.getCategoryCode());//消息code
                intent.putExtra("subscriptionShopId",entity.getShopId());
                // Feed type 5 opens the brand screen; every other type opens the message list, and
                // both get the same three extras.
                if (entity.getFeedType() == 5) {
                    intent.setClass(mActivity, BrandActivity.class);
                } else {
                    intent.setClass(mActivity, NewSubscribeMsgActivity.class);
                }
                // Started for a result so that an unfollow done on the detail screen can trigger a
                // reload here.
                mActivity.startPluginActivityForResult(intent, REQUEST_NEW);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // The loading view is hidden only in the user-info callbacks or after the list loads, so
        // each path below has to end in hideLoadView.
        displayLoadView();
        if (mActivity != null && !mActivity.isLogin()) {
            mActivity.gotoLogin(mLoginListener);
        }
        // Runs right after gotoLogin, without waiting for the login result.
        getLoginUserInfo();
    }

    public void getLoginUserInfo() {
        if (null != mActivity) {
            mActivity.getUserInfo(new PluginUserInvokeListener() {
                @Override
                public void sucess(YXUserInfo userInfo) {
                    // A null user info still lets the load go ahead, with "-1" as the customer
                    // code.
                    customerCode = userInfo == null ? "-1" : userInfo.custNum;
                    // 如果已经有数据，则不再重新获取列表
                    if (mArrays == null || mArrays.isEmpty()) {
                        loadData();
                    } else {
                        hideLoadView();
                    }
                }

                @Override
                public boolean fail() {
                    // On failure the loading view is hidden and the list keeps whatever entries it
                    // had.
                    hideLoadView();
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            if (null != mActivity) {
                mActivity.onBackPressed();
            }
        }

    }

    /**
     * 加载数据
     */
    private void loadData() {
        SubscriptionListProcessor processor = new SubscriptionListProcessor(that, new SubscriptionListProcessor.SubscriptionListListener() {
            @Override
            public void onResult(List<SubscriptionListEntity> list) {
                // A null result keeps the current entries instead of clearing them. An empty
                // result clears them, and showData then shows the placeholder.
                if (list != null) {
                    mArrays.clear();
                    if (!list.isEmpty()) {
                        mArrays.addAll(list);
                        Collections.sort(mArrays, new SubscribePinYinComparator());
                    }
                }
                showData();
                hideLoadView();
            }
        });
        // customerCode must already be set by the user-info callback; loadData is only called from
        // there and after an unfollow result.
        processor.post(customerCode, pageNo, pageSize);
    }

    /**
     * 显示数据到界面
     */
    private void showData() {
        // Notifies the adapter before switching visibility, so the list is current when it is
        // shown again.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mArrays != null && !mArrays.isEmpty()) {
            showView(true);
        } else {
            showView(false);
        }
    }

    /**
     * true shows the list and index bar and hides the placeholder; false hides both and shows the
     * placeholder with its image.
     */
    private void showView(boolean isEmpty) {
        if (isEmpty) {
            ViewUtils.setViewVisibility(mRecyclerView, View.VISIBLE);
            ViewUtils.setViewVisibility(mEmptyLayout, View.GONE);
            ViewUtils.setViewVisibility(mLetterView, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(mRecyclerView, View.GONE);
            ViewUtils.setViewVisibility(mEmptyLayout, View.VISIBLE);
            ViewUtils.setViewVisibility(mLetterView, View.GONE);
            try {
                // A nonzero configured image is used for the placeholder; zero falls back to a
                // resource id resolved at run time and set as the image view's background.
                if (YunXinConfig.getInstance().getMsgNoDataImage() != 0) {
                    ((ImageView) mEmptyLayout.findViewById(R.id.empty_IV)).setImageResource(YunXinConfig.getInstance().getMsgNoDataImage());
                } else {
                    mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), ResIdResolver.getResId(100000)));
                }
            } catch (Exception e) {
                SuningLog.w(TAG, e);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_NEW:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The detail screen must return RESULT_OK with this flag set to true; any
                    // other result leaves the current list untouched.
                    boolean canceled = data.getBooleanExtra(AbsSubscribeMsgActivity.UNFOLLOW, false);//是否取消关注
                    if (canceled) {
                        loadData();
                    }
                }
                break;
            default:
                break;
        }

    }

    private void displayLoadView() {
        if (null != mActivity) {
            mActivity.displayInnerLoadView();
        }
    }

    private void hideLoadView() {
        if (null != mActivity) {
            mActivity.hideInnerLoadView();
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "云信订阅号消息_列表";
    }
}
