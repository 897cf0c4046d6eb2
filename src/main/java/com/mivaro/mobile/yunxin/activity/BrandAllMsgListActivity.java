/*
 * Shows a paged, pull-to-refresh list of all push messages for one feed, whose feedId comes from
 * the launching intent, and requires a logged-in user. On every resume it shows the loading view,
 * sends the user to login if needed, then fetches user info. Once the customer number arrives, the
 * first page is requested through QueryBrandAllMsgProcessor, but only while the list is still
 * empty. Responses come back as messages on mHandler, which advances pageNum on success, merges
 * the new entries into mDataArray, re-sorts them and switches between the list and the empty
 * layout. Refresh and load-more run one second after the gesture on that same handler, whose queue
 * is cleared in onDestroy.
 */
package com.mivaro.mobile.yunxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.NoticeMsgAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgListEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.helper.comparator.MsgDescComparator;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryBrandAllMsgProcessor;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.plugin.ResIdResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 品牌公众号全部消息
 */
public class BrandAllMsgListActivity extends SuningBaseActivity implements View.OnClickListener,
        XListView.IXListViewListener {

    private static final String TAG = "BrandAllMsgListActivity";
    /**
     * Page-size threshold: a response with at least this many items keeps load-more enabled, while
     * a shorter page disables it.
     */
    private static final int MSG_NUMBER = 10;
    private SuningBaseActivity mActivity;

    /**
     * Passed to NoticeMsgAdapter in initView and only ever changed in place (cleared, appended,
     * sorted), never reassigned, with a notify call after each change.
     */
    private List<PushMsgEntity> mDataArray = new ArrayList<PushMsgEntity>();
    private Context mContext;
    private TextView mTitleView;
    private XListView mListView;
    private LinearLayout mRootDataLayout, mEmptyLayout;
    private NoticeMsgAdapter mAdapter;
    /**
     * Filled by the getUserInfo success callback and sent with every list request; it is null
     * until that callback runs.
     */
    private String custNum;
    private int totalPage = 0;
    /**
     * Next page to request; it starts at 1 and only a successful response increments it. With
     * totalPage 3, it is 4 once pages 1 to 3 have loaded, so onLoadMore stops.
     */
    private int pageNum = 1;
    /**
     * Replaced in getIntentData by the "feedId" extra, which is null when the intent lacks that
     * extra.
     */
    private String mFeedId = "";

    /**
     * Receives the result codes of the QueryBrandAllMsgProcessor that getMsgList creates with this
     * handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops responses that arrive after the page has started finishing, so views of a
            // closing activity are not touched.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            if (msg.what == 589897) {// 请求异常
                hideInnerLoadView();
                refreshEmptyLayout();
            } else if (msg.what == 589896) {// 请求成功
                // Advanced before refreshAdapter so the next load-more asks for the following
                // page; a failed request leaves pageNum unchanged so the same page is retried.
                pageNum++;
                hideInnerLoadView();
                refreshAdapter((PushMsgListEntity) msg.obj);
            }
        }
    };

    /**
     * 列表item的点击事件
     */
    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Resolves the row through the ListView rather than indexing mDataArray directly, and
            // ignores rows with no data.
            PushMsgEntity itemData = (PushMsgEntity) parent.getItemAtPosition(position);
            if (itemData == null) {
                return;
            }
            /* 点击统计 */
            YunXinDepend.getInstance().setClickEvent("1431106_" + itemData.getMsgId());
            YunXinDepend.getInstance().setCustomEvent("comclick",
                    "pageid$@$modid$@$eleid$@$targeturl",
                    "14302$@$1430200$@$143020000");
            ActivityJumpUtils.analysisPushDetailAction(
                    mActivity, itemData, 9, false);
            // Clears any system notification posted for this message once it has been opened.
            NoticeUtil.cancelNotice(that, itemData.getMsgId());
        }
    };

    private YXUserService.LoginResultListener mLoginListener = new YXUserService.LoginResultListener() {
        @Override
        public void onLoginResult(int resultCode) {
            // Only result code 3 closes this page; any other login result leaves it open.
            if (resultCode == 3 && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        SuningLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_msg_list, true);
        // Must be assigned before initView, which looks up every view through mActivity.
        mActivity = this;
        mContext = that;

        initView();
        getIntentData();
        // 注册广播接受者
        registerBackReceiver();
    }

    private void getIntentData() {
        Intent it = getIntent();
        if (it != null) {
            mFeedId = it.getStringExtra("feedId");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SuningLog.i(TAG, "onResume");
        if (this.mActivity != null) {
            this.mActivity.displayInnerLoadView();
        }
        if (this.mActivity != null && !this.mActivity.isLogin()) {// 拦截未登录
            this.mActivity.gotoLogin(mLoginListener);
        }
        // Runs on every resume, including right after a login redirect has started.
        getLoginUserInfo();
    }

    @Override
    public void onDestroy() {
        // activity销毁时移除全部handler事件
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 获取用户信息
     */
    public void getLoginUserInfo() {
        if (this.mActivity != null) {
            this.mActivity.getUserInfo(new PluginUserInvokeListener() {

                @Override
                public void sucess(YXUserInfo info) {
                    custNum = info.custNum;
                    // Fetches only while nothing is loaded, so returning to a filled list just
                    // hides the loading view that onResume showed.
                    if (mDataArray.isEmpty()) {
                        getMsgList();
                    } else {
                        if (mActivity != null) {
                            mActivity.hideInnerLoadView();
                        }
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

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 初始化view
     */
    private void initView() {
        initTitleView();

        mRootDataLayout = (LinearLayout) mActivity.findViewById(R.id.content_layout);
        mEmptyLayout = (LinearLayout) mActivity.findViewById(R.id.empty_layout);
        mListView = (XListView) mActivity.findViewById(R.id.xlistview);
        mAdapter = new NoticeMsgAdapter(mActivity, mActivity.that, mDataArray);
        mAdapter.setSubItemClickListener(mSubItemClickListener);
        mListView.setAdapter(mAdapter);

        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.pullRefreshing();
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(mItemClick);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleView() {
        if (mActivity != null) {
            LinearLayout mLeftBtn = (LinearLayout) mActivity.findViewById(R.id.btn_back);
            mLeftBtn.setVisibility(View.VISIBLE);
            mLeftBtn.setOnClickListener(this);
            mTitleView = (TextView) mActivity.findViewById(R.id.title);
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText("全部消息");
        }
    }

    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_back) {
            if (mActivity != null) {
                mActivity.onBackPressed();
            }
        }
    }

    @Override
    public void onTouchDown() {

    }

    @Override
    public void onRefresh() {
        // Delayed by one second on mHandler, so onDestroy's removeCallbacksAndMessages also
        // cancels a pending refresh.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAdapter();
                // Clearing first makes getMsgList show the loading view and start again from page
                // 1.
                pageNum = 1;
                getMsgList();
                // Stops the pull indicator as soon as the request is posted, not when its response
                // arrives.
                mListView.stopRefresh();
            }
        }, 1000L);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageNum past totalPage means every page has been fetched, so the footer and
                // pull-to-load are switched off instead of sending a request.
                if (pageNum > totalPage) {
                    mListView.hideFooterView();
                    mListView.setPullLoadEnable(false);
                    return;
                }
                getMsgList();
                mListView.stopLoadMore();
            }
        }, 1000L);
    }

    private void getMsgList() {
        // Shows the full-page loader only for the first page or after a refresh; later pages rely
        // on the list footer.
        if (mDataArray.isEmpty()) {
            displayInnerLoadView();
        }

        new QueryBrandAllMsgProcessor(that, mHandler)
                .post(custNum, mFeedId, pageNum);
    }

    private void clearAdapter() {
        mDataArray.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求成功后，刷新adapter数据
     */
    private void refreshAdapter(PushMsgListEntity pushMsgData) {
        // A null response ends paging but leaves the current list and layout as they are.
        if (pushMsgData == null) {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
            return;
        }

        totalPage = pushMsgData.getTotalPage();
        List<PushMsgEntity> arrayData = pushMsgData.getPushMsgEntityList();

        // A full page (10 or more items) suggests more data may follow; 9 or fewer hides the
        // footer.
        if (arrayData != null && arrayData.size() >= MSG_NUMBER) {
            mListView.showFooterView();
            mListView.setPullLoadEnable(true);
        } else {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
        }

        if (arrayData != null && !arrayData.isEmpty()) {
            for (PushMsgEntity data : arrayData) {
                // Skips entries that mDataArray.contains already reports as present, so
                // overlapping pages do not produce duplicate rows.
                if (!mDataArray.contains(data)) {
                    mDataArray.add(data);
                }
            }
            // Re-sorts the whole list after each merge, so items from a newly loaded page are
            // placed among the existing ones rather than appended at the end.
            Collections.sort(mDataArray, new MsgDescComparator());
            // 记录第一个可见列表项在ListView中的位置
            int pos = mListView.getFirstVisiblePosition();
            mAdapter.notifyDataSetInvalidated();
            // 使ListView跳转到原来的位置
            mListView.setSelection(pos);
            mListView.setSelected(true);
            showData(true);
        } else {
            // An empty page still shows the list if earlier pages left data in mDataArray.
            refreshEmptyLayout();
        }
    }

    private NoticeMsgAdapter.OnSubItemClickListener mSubItemClickListener = new NoticeMsgAdapter.OnSubItemClickListener() {
        @Override
        public void onClick(String action, String href, String adId, String msgId) {
            SuningLog.i(TAG, "itemAction = " + action + ",itemHref = " + href + ",itemAdId = " + adId);
            ActivityJumpUtils.goDetailAction(
                    mActivity, action, href, adId, 9, false);
            // Notification cancelling is skipped when the sub-item has no message id, but
            // navigation still happens.
            if (!TextUtils.isEmpty(msgId)) {
                NoticeUtil.cancelNotice(that, msgId);
            }
        }
    };

    private void refreshEmptyLayout() {
        // Picks the list when any data is held and the empty layout otherwise.
        if (mDataArray != null && !mDataArray.isEmpty()) {
            showData(true);
        } else {
            showData(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 更新界面--有数据后页面展示
     */
    private void showData(boolean isShow) {
        if (isShow) {
            mEmptyLayout.setVisibility(View.GONE);
            mRootDataLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // Failure to load the empty-state image is only logged, and the empty layout stays
            // visible without it.
            try {
                mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(that.getApplication(),
                        ResIdResolver.getResId(100000)));
            } catch (Exception e) {
                SuningLog.w(TAG, e);
            }
            mRootDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
