/*
 * Shows the signed-in user's groups as a paged, pull-to-refresh list. onCreate builds the views,
 * asks for login if needed, then fetches user info. Success stores the customer number and
 * requests the first page through a processor that reports back by posting messages to mHandler.
 * The handler counts loaded pages and merges each page into mDataArray, which backs the adapter.
 * Pull-to-refresh clears and restarts from page 1, and load-more stops once pageNum passes
 * totalPage. Tapping a group makes sure a local conversation exists before opening the group chat
 * screen.
 */
package com.mivaro.mobile.yunxin.groupchat.grouplist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.MyGroupListAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.groupchat.GroupForYunxinHelper;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.groupconversation.QueryGroupConversationProcessor;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoListEntity;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryMyGroupListProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.plugin.ResIdResolver;

import java.util.ArrayList;
import java.util.List;

public class MyGroupsActivity extends SuningBaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private static final String TAG = "MyGroupsActivity";
    /**
     * Page-size threshold: a page with fewer items than this is treated as the last one, and
     * further loading is turned off.
     */
    private static final int MSG_NUMBER = 20;
    private Context mContext;
    private SuningBaseActivity mActivity;
    private XListView mListView;
    private LinearLayout mDataLayout;
    private LinearLayout mEmptyLayout;
    private TextView mTitleView;

    private String custNum;
    private List<GroupInfoEntity> mDataArray = new ArrayList<>();
    private MyGroupListAdapter mAdapter;
    /**
     * Set from each successful response; until the first one it is 0.
     */
    private int totalPage = 0;
    /**
     * The next page to request. It is increased only when a success message arrives, so a failed
     * load asks for the same page again.
     */
    private int pageNum = 1;

    @Override
    public String getStatisticsTitle() {
        return "云信订阅号消息_列表";
    }

    @Override
    public void onTouchDown() {

    }

    private void jumpGroupChat(String groupId) {
        Intent intent = new Intent();
        // CLEAR_TOP reuses a chat screen already in the task and drops the screens above it,
        // instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("groupId", groupId);
        intent.setClassName(mActivity, "com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.GroupChatActivity");
        mActivity.startPluginActivity(intent);
    }

    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            final GroupInfoEntity groupInfoEntity = (GroupInfoEntity) adapterView.getItemAtPosition(position);
            if (groupInfoEntity != null) {
                // When the group has no local conversation, it is fetched by the group id prefixed
                // with "G" and stored through the helper before the chat opens. Otherwise the chat
                // opens at once.
                if (GroupForYunxinHelper.getGroupDataBaseManager().queryGroupConversationByGroupId(that, groupInfoEntity.getGroupId()) == null) {
                    String sessionId = ConnectionManager.getInstance().getSessionId();
                    String conversationId = "G" + groupInfoEntity.getGroupId();
                    QueryGroupConversationProcessor queryGroupConversationProcessor = new QueryGroupConversationProcessor(that, new QueryGroupConversationProcessor.CallBackListener() {
                        @Override
                        public void onResult(GroupConversationInfoEntity conversationInfo) {
                            YXGroupChatMsgHelper.handleGroupConversation(that, conversationInfo, true);
                            jumpGroupChat(groupInfoEntity.getGroupId());
                        }
                    });
                    queryGroupConversationProcessor.get(sessionId, conversationId);
                } else {
                    jumpGroupChat(groupInfoEntity.getGroupId());
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "onCreate");
        setContentView(R.layout.activity_my_group, true);
        mActivity = this;
        mContext = this.that;
        initView();
    }

    private void initView() {
        if (null != mTitleLL) {
            mTitleLL.setBackgroundResource(R.color.yx_white);
        }
        LinearLayout mBackLayout = mActivity.findViewById(R.id.btn_back);
        mBackLayout.setVisibility(View.VISIBLE);
        mBackLayout.setOnClickListener(this);
        mTitleView = mActivity.findViewById(R.id.title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setTextColor(ContextCompat.getColor(that, R.color.yx_color_222222));
        mTitleView.setTextSize(18);
        mTitleView.setText("群聊");
        mListView = mActivity.findViewById(R.id.xlistview);
        mDataLayout = mActivity.findViewById(R.id.data_layout);
        mEmptyLayout = mActivity.findViewById(R.id.empty_layout);

        mAdapter = new MyGroupListAdapter(this, mContext, mDataArray);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        // Starts the list in its refreshing state while the first page loads.
        mListView.pullRefreshing();
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(itemClick);

        // Asks for login if needed but still goes on to request user info; the login listener
        // closes the screen on result code 3.
        if (mActivity != null && !mActivity.isLogin()) {
            mActivity.gotoLogin(mLoginListener);
        }
        getLoginUserInfo();
    }

    public void getLoginUserInfo() {
        if (null != mActivity) {
            mActivity.getUserInfo(new PluginUserInvokeListener() {
                @Override
                public void sucess(YXUserInfo result) {
                    custNum = result.custNum;
                    // Loads only when nothing is shown yet, so returning user info does not
                    // request a page twice.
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

    private YXUserService.LoginResultListener mLoginListener = new YXUserService.LoginResultListener() {
        @Override
        public void onLoginResult(int result) {
            switch (result) {
                // Only result code 3 is handled; it closes this screen unless it is already
                // finishing.
                case 3:
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mActivity.finish();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Results that arrive after the screen starts finishing are dropped, so views are not
            // touched.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            // Message 589893 only hides the loader and shows either the empty or the data layout
            // for what is already loaded. Message 589892 carries a GroupInfoListEntity in obj and
            // counts a page as loaded.
            if (msg.what == 589893) {
                hideInnerLoadView();
                refreshEmptyLayout();
            } else if (msg.what == 589892) {
                pageNum++;
                hideInnerLoadView();
                GroupInfoListEntity groupInfoEntity = (GroupInfoListEntity) msg.obj;
                refreshAdapter(groupInfoEntity);
            }
        }
    };

    private void getMsgList() {
        if (mDataArray.isEmpty()) {
            displayInnerLoadView();
        }
        QueryMyGroupListProcessor mProcessor = new QueryMyGroupListProcessor(mContext, mHandler);
        mProcessor.post(custNum, pageNum);
    }

    @Override
    public void onRefresh() {
        // After a one-second delay on the main thread, it clears the list, resets to page 1 and
        // reloads.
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
                // For example, with totalPage 3 and pages 1 to 3 loaded, pageNum is 4, so the
                // footer is hidden and load-more is turned off.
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
            mAdapter.notifyDataSetChanged();
        }
    }

    private void refreshAdapter(GroupInfoListEntity result) {
        // A null result is treated as having no more pages; the existing rows stay and the empty
        // layout is not updated.
        if (result == null) {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
            return;
        }
        totalPage = result.getTotalPage();
        List<GroupInfoEntity> data = result.getGroupInfoEntityList();
        // A short or missing page hides the footer and tells the adapter to hide its divider. A
        // full page of 20 keeps load-more on.
        if (data == null || data.size() < MSG_NUMBER) {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
            mAdapter.setHideDvider(true);
        } else {
            mListView.showFooterView();
            mListView.setPullLoadEnable(true);
        }
        if (data == null || data.isEmpty()) {
            refreshEmptyLayout();
            return;
        }
        // contains relies on GroupInfoEntity equality, so a group returned on two pages appears
        // once.
        for (GroupInfoEntity mDataEntity : data) {
            if (!mDataArray.contains(mDataEntity)) {
                mDataArray.add(mDataEntity);
            }
        }
        // The first visible position is saved before the list is invalidated and restored after,
        // so appending a page does not jump the list to the top.
        int currentPosition = mListView.getFirstVisiblePosition();
        mAdapter.notifyDataSetInvalidated();
        mListView.setSelection(currentPosition);
        mListView.setSelected(true);
    }

    private void refreshEmptyLayout() {
        if (mDataArray == null || mDataArray.isEmpty()) {
            showData(false);
        } else {
            showData(true);
        }
    }

    private void showData(boolean hasData) {
        if (hasData) {
            mEmptyLayout.setVisibility(View.GONE);
            mDataLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            try {
                // A non-zero configured image is set as the image resource. Otherwise a resolved
                // drawable is set as the view background. Any failure is logged, and the data
                // layout is still hidden after it.
                if(YunXinConfig.getInstance().getMsgNoDataImage() != 0){
                    ((ImageView)mEmptyLayout.findViewById(R.id.empty_IV)).setImageResource(YunXinConfig.getInstance().getMsgNoDataImage());
                }else {
                    mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), ResIdResolver.getResId(100000)));
                }
            } catch (Exception e) {
                SuningLog.w(TAG, e);
            }
            mDataLayout.setVisibility(View.GONE);
        }
    }
}
