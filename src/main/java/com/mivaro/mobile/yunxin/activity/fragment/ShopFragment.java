/*
 * Shows the signed-in user's subscription entries as a paged list with pull-to-refresh and
 * load-more. onCreateView sets up the list and checks login; once logged in, getLoginUserInfo
 * stores custNum and getMsgList posts a query for the current pageNum. The reply comes back
 * through mHandler, which advances pageNum and merges the page into mDataArray via refreshAdapter,
 * or just switches between the list and the empty view. mDataArray is the same list the adapter
 * displays, and pageNum and totalPage drive paging. The fragment needs the constructor that takes
 * an activity, since nearly every step uses mActivity.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.DaRenListAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionListEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionsEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCustNoFollowsProcessor;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.plugin.ResIdResolver;

import java.util.ArrayList;
import java.util.List;

public class ShopFragment extends YunxinBaseFragment implements XListView.IXListViewListener {
    private static final String TAG = "ShopFragment";
    /** pageSize默认20条 */
    private static final int MSG_NUMBER = 20;
    /**
     * Filled in by getLoginUserInfo; getMsgList sends it with every page query.
     */
    private String custNum;// 请求所需参数
    /**
     * Updated from each response; onLoadMore stops requesting once pageNum passes it.
     */
    private int totalPage = 0;// 请求总页数
    /**
     * Starts at 1, goes up only when mHandler receives code 589894, and goes back to 1 in
     * onRefresh.
     */
    private int pageNum = 1;// 请求的页数
    private XListView mListView;
    private DaRenListAdapter mAdapter;
    /**
     * The adapter is built on this same list, so clearing or adding here changes the rows once the
     * adapter is notified.
     */
    private List<SubscriptionListEntity> mDataArray = new ArrayList<SubscriptionListEntity>();
    private LinearLayout mEmptyLayout;

    private SuningBaseActivity mActivity;

    /**
     * Receives query replies from QueryCustNoFollowsProcessor and also runs the delayed refresh
     * and load-more runnables. Once the activity is gone or finishing, it ignores messages so a
     * closing screen's views are not touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            // Code 589895 only hides the loader and picks the list or empty view; code 589894
            // carries a SubscriptionsEntity in msg.obj.
            if (msg.what == 589895) {
                mActivity.hideInnerLoadView();
                refreshEmptyLayout();
            } else if (msg.what == 589894) {
                pageNum++; // 请求数据，成功，更新分页页数
                mActivity.hideInnerLoadView();
                refreshAdapter((SubscriptionsEntity) msg.obj);
            }
        }
    };

    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SubscriptionListEntity subInfo = (SubscriptionListEntity) parent.getItemAtPosition(position);
            if (subInfo != null) {
                // An entry with a non-empty action opens through jumpPageRouter; otherwise
                // pageRouter is called with the entry's action type.
                if(!TextUtils.isEmpty(subInfo.getAction())) {
                    ActivityJumpUtils.jumpPageRouter(mActivity, subInfo.getAction());
                } else {
                    ActivityJumpUtils.pageRouter(mActivity,
                            0, subInfo.getAction(), subInfo.getActionType(), null);
                }
            }
        }
    };

    public ShopFragment(SuningBaseActivity activity) {
        super(activity);
        this.mActivity = activity;
    }

    /**
     * Leaves mActivity null, so onCreateView finishes the host activity and returns the bare
     * layout.
     */
    public ShopFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_shop, container, false);
        if (mActivity == null) {
            SuningLog.i(TAG, "mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return root;
        }
        initView(root);
        // checkNeedLogin returns false only for a logged-in user; otherwise loading waits for the
        // login callback.
        if (!checkNeedLogin()) {
            getLoginUserInfo();
        }
        return root;
    }

    private void initView(View view) {
        mListView = (XListView) view.findViewById(R.id.xlistview);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        // The adapter and its list are kept when the view is recreated, so rows already loaded
        // come back without a new query.
        if(this.mAdapter == null) {
            mAdapter = new DaRenListAdapter(mActivity.that, mDataArray, mActivity);
        }
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.pullRefreshing();
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(mItemClick);
    }

    /**
     * 未登陆去登陆,返回true
     */
    private boolean checkNeedLogin() {
        // A missing activity counts as needing login, so nothing is fetched.
        if (mActivity == null) return true;
        if (!mActivity.isLogin()) {
            mActivity.gotoLogin(new YXUserService.LoginResultListener() {
                @Override
                public void onLoginResult(int result) {
                    // Result 3 closes the host activity and result 1 starts the same user-info
                    // load as the logged-in path; any other result does nothing.
                    if (result == 3) {
                        if(mActivity != null && !mActivity.isFinishing()) {
                            mActivity.finish();
                        }
                    } else if (result == 1) {
                        getLoginUserInfo();
                    }
                }
            });
            return true;
        }
        return false;
    }

    public void getLoginUserInfo() {
        if (mActivity != null) {
            mActivity.getUserInfo(new PluginUserInvokeListener() {
                @Override
                public void sucess(YXUserInfo userInfo) {
                    custNum = userInfo.custNum;
                    // The first page is queried only while the list is empty; with rows already
                    // present, the loader is just hidden.
                    if (mDataArray.isEmpty()) {
                        getMsgList();
                    } else if (mActivity != null) {
                        mActivity.hideInnerLoadView();
                    }
                }

                @Override
                public boolean fail() {
                    if (mActivity != null) {
                        mActivity.hideInnerLoadView();
                    }
                    return false;
                }
            });
        }
    }

    private void getMsgList() {
        // The full loader is shown only for an empty list, so paging does not cover rows already
        // shown.
        if (mDataArray.isEmpty()) {
            mActivity.displayInnerLoadView();
        }
        new QueryCustNoFollowsProcessor(mActivity.that, mHandler).post(custNum, pageNum, "6");
    }

    /**
     * 下拉刷新,加载第一页数据
     */
    @Override
    public void onRefresh() {

        // After one second, empties the list, resets to page 1 and asks again; the empty list
        // makes getMsgList show the loader.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAdapter();
                pageNum = 1;
                getMsgList();
                mListView.stopRefresh();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with totalPage 2 and pages 1 and 2 loaded, pageNum is 3, so the footer
                // is hidden and load-more is turned off instead of sending a query.
                if (pageNum > totalPage) {
                    mListView.hideFooterView();
                    mListView.setPullLoadEnable(false);
                } else {
                    getMsgList();
                    mListView.stopLoadMore();
                }
            }
        }, 1000);
    }

    private void clearAdapter() {
        mDataArray.clear();
        if (mAdapter != null) {
            // Notifying at once removes the old rows before the first page of the refresh arrives.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新列表
     */
    private void refreshAdapter(SubscriptionsEntity msgList) {
        // A null reply turns off load-more and keeps the current rows.
        if (null == msgList) {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
            return;
        }
        totalPage = msgList.getTotalPage();
        List<SubscriptionListEntity> msg = msgList.getSubscriptionsListEntity();
        // Example: a page of 12 entries is below 20, so it counts as the last page and dividers
        // are hidden; a full page of 20 keeps load-more on.
        if (null == msg || msg.size() < MSG_NUMBER) {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
            mAdapter.setHideDvider(true);
        } else {
            mListView.showFooterView();
            mListView.setPullLoadEnable(true);
        }
        if (null == msg || msg.isEmpty()) {
            // The empty view depends on the whole list, so an empty later page leaves earlier rows
            // visible.
            refreshEmptyLayout();
            return;
        }
        int position;
        for (SubscriptionListEntity table : msg) {
            // indexOf compares with equals, so an entry equal to one already in the list is
            // skipped rather than repeated.
            position = mDataArray.indexOf(table);
            if (position < 0) {
                mDataArray.add(table);
            }
        }

        // The first visible row is saved before invalidating and restored afterwards, so the
        // user's scroll position stays put.
        position = mListView.getFirstVisiblePosition();
        mAdapter.notifyDataSetInvalidated();
        mListView.setSelection(position);
        mListView.setSelected(true);
    }

    /**
     * 刷新显示内容
     */
    private void refreshEmptyLayout() {
        if (mDataArray != null && !mDataArray.isEmpty()) {
            showData(true);
        } else {
            showData(false);
        }
    }

    /**
     * @param hasData :true 显示数据；false 显示无数据提示界面
     */
    private void showData(boolean hasData) {
        if (hasData) {
            mEmptyLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // If loading the empty image fails, the error is logged, and the empty view is still
            // shown while the list is hidden.
            try{
                // A non-zero image from YunXinConfig is set as the image source; otherwise a
                // resolved drawable is set as the background.
                if(YunXinConfig.getInstance().getMsgNoDataImage() != 0) {
                    ((ImageView)mEmptyLayout.findViewById(R.id.empty_IV)) .setImageResource(YunXinConfig.getInstance().getMsgNoDataImage());
                } else {
                    mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(mActivity.that.getApplication(), ResIdResolver.getResId(100000)));
                }
            } catch (Exception e) {
                SuningLog.w(TAG, e);
            }
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPagerStatistics() {
        return null;
    }

    @Override
    public String getStatisticsTitle() {
        return "";
    }

    /**
     * Returning false leaves key and back handling to the host activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onTouchDown() {
    }

}
