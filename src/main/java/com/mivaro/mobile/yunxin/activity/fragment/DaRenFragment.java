/*
 * Lists subscription entries for the logged-in user page by page in a pull-to-refresh XListView,
 * and shows an empty-state layout when nothing is loaded. Creating the view needs the activity
 * from the one-argument constructor. It then checks login, fetches the user's custNum and requests
 * the first page. Each request goes through QueryCustNoFollowsDaRenProcessor with mHandler, whose
 * messages either merge a page and advance pageNum or only update the empty state. Refresh clears
 * the rows and restarts at page one, while load-more asks for the current pageNum; both first wait
 * one second on the same handler.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCustNoFollowsDaRenProcessor;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.plugin.ResIdResolver;

import java.util.ArrayList;
import java.util.List;

public class DaRenFragment extends YunxinBaseFragment implements XListView.IXListViewListener {
    private static final String TAG = "DaRenFragment";
    /**
     * Page-size threshold: a returned page with fewer entries hides the footer and turns off
     * pull-to-load, so 12 rows end paging while 20 keep it open.
     */
    private static final int MSG_NUMBER = 20;
    private XListView mListView;
    private LinearLayout mEmptyLayout;
    private DaRenListAdapter mAdapter;
    private SuningBaseActivity mActivity;
    private int totalPage = 0;
    /**
     * Next page to request. onRefresh resets it to 1, and it only grows when a page message
     * arrives, so load-more asks for the page after the last one received.
     */
    private int pageNum = 1;
    private List<SubscriptionListEntity> mDataArray = new ArrayList<>();
    private String custNum;

    public DaRenFragment() {
    }

    public DaRenFragment(SuningBaseActivity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_daren, container, false);
        // With the no-argument constructor mActivity is null, so the host activity is finished and
        // no view setup or request happens.
        if (mActivity == null) {
            SuningLog.i(TAG, "mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return v;
        }
        initView(v);
        // When login is needed, the data request is left to the login listener instead of being
        // made here.
        if (!checkNeedLogin()) {
            getLoginUserInfo();
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View v) {
        mListView = (XListView) v.findViewById(R.id.xlistview);
        mEmptyLayout = (LinearLayout) v.findViewById(R.id.empty_layout);
        mAdapter = new DaRenListAdapter(mActivity.that, mDataArray, mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.pullRefreshing();
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(itemClick);
    }

    private boolean checkNeedLogin() {
        if (mActivity == null) {
            return true;
        }
        if (!mActivity.isLogin()) {
            mActivity.gotoLogin(new YXUserService.LoginResultListener() {
                @Override
                public void onLoginResult(int resultCode) {
                    // Only result code 1 goes on to load data and 3 finishes the host activity;
                    // any other code leaves the screen as it is.
                    if (resultCode == 3) {
                        if (mActivity != null && !mActivity.isFinishing()) {
                            mActivity.finish();
                        }
                    } else if (resultCode == 1) {
                        getLoginUserInfo();
                    }
                }
            });
            return true;
        }
        return false;
    }

    public void getLoginUserInfo() {
        if (mActivity == null) {
            return;
        }
        mActivity.getUserInfo(new PluginUserInvokeListener() {
            @Override
            public void sucess(YXUserInfo userBaseInfo) {
                custNum = userBaseInfo.custNum;
                // Fetches the first page only while no rows are loaded; if rows already exist,
                // only the loading view is hidden, so a repeated callback does not request again.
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

    private void getMsgList() {
        if (mDataArray.isEmpty()) {
            mActivity.displayInnerLoadView();
        }
        mActivity.hideInnerLoadView();
        // The request carries custNum from getLoginUserInfo, the current pageNum and the fixed
        // value "3"; the reply comes back as a message on mHandler.
        QueryCustNoFollowsDaRenProcessor processor = new QueryCustNoFollowsDaRenProcessor(mActivity.that, mHandler);
        processor.post(custNum, pageNum, "3");
    }

    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rows are cleared and pageNum reset only after the one-second delay; stopRefresh
                // runs right after the request is sent, not when the reply arrives.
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
                // Requests pageNum as already advanced by the last received page, and keeps the
                // rows already loaded.
                getMsgList();
                mListView.stopLoadMore();
            }
        }, 1000);
    }


    private void clearAdapter() {
        mDataArray.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getPagerStatistics() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;

    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Drops replies that arrive after the host activity is gone or finishing, since the
            // views touched below belong to it.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            // With what 589905 no rows are added; the empty layout appears only if nothing was
            // loaded before, otherwise the list stays.
            if (msg.what == 589905) {

                mActivity.hideInnerLoadView();
                refreshEmptyLayout();


            } else if (msg.what == 589904) {
                // With what 589904 the page counter advances before the payload is merged, even
                // when the payload is null or empty.
                ++pageNum;
                mActivity.hideInnerLoadView();
                refreshAdapter((SubscriptionsEntity) msg.obj);
            }
        }
    };

    @Override
    public String getStatisticsTitle() {
        return "";
    }

    @Override
    public void onTouchDown() {
    }


    private void refreshAdapter(SubscriptionsEntity entity) {
        if (entity == null) {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
        }
        List<SubscriptionListEntity> subscriptionListEntityList = entity != null ? entity.getSubscriptionsListEntity() : null;
        // A page shorter than MSG_NUMBER is treated as the last one: the footer is hidden,
        // pull-to-load is turned off and the adapter is told to hide its divider; a full page
        // turns loading back on.
        if (subscriptionListEntityList == null || subscriptionListEntityList.size() < MSG_NUMBER) {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
            mAdapter.setHideDvider(true);
        } else {
            mListView.showFooterView();
            mListView.setPullLoadEnable(true);
        }
        // An empty or missing page returns here after refreshEmptyLayout, so rows already loaded
        // stay visible and only a list with no rows shows the empty layout.
        if (subscriptionListEntityList == null || subscriptionListEntityList.isEmpty()) {
            refreshEmptyLayout();
            return;
        }
        for (SubscriptionListEntity msg : subscriptionListEntityList) {
            // Skips entries already present by SubscriptionListEntity.equals, so receiving the
            // same page twice does not duplicate rows.
            if (!mDataArray.contains(msg)) {
                mDataArray.add(msg);
            }
        }

        // Keeps the first visible position across notifyDataSetInvalidated, so appending a page
        // does not scroll the list back to the top.
        int selection = mListView.getFirstVisiblePosition();
        mAdapter.notifyDataSetInvalidated();
        mListView.setSelection(selection);
        mListView.setSelected(true);
    }

    private void refreshEmptyLayout() {
        if (mDataArray == null || mDataArray.isEmpty()) {
            showData(false);
        } else {
            showData(true);
        }
    }


    private void showData(boolean isShow) {
        if (isShow) {
            mEmptyLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            try {
                // Uses the configured no-data image when its id is non-zero; with 0 it sets a
                // resource resolved through ResIdResolver as the background instead. Any failure
                // is only logged, and the list is still hidden below.
                int drawableId = YunXinConfig.getInstance().getMsgNoDataImage();
                if (drawableId != 0) {
                    ((ImageView) mEmptyLayout.findViewById(R.id.empty_IV)).setImageResource(YunXinConfig.getInstance().getMsgNoDataImage());
                } else {
                    mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(mActivity.that.getApplication(), ResIdResolver.getResId(100000)));
                }
            } catch (Exception e) {
                SuningLog.w(TAG, e);
            }

            mListView.setVisibility(View.GONE);
        }
    }
}
