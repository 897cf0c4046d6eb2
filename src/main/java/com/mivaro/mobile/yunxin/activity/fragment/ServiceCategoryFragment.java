/*
 * Lists push-message conversations for one or more channel ids inside PushMessageActivity.
 * onCreateView fills mChannelIdList either from a MsgBlockEntity's category ids or from the
 * activity's current conversation. onResume, pull-down refresh and new-push events each hand a
 * SyncDataRunnable to TaskManager; it reads the database and posts the list to mHandler.
 * handleMessage passes that list to refreshAdapter, which switches between the list and an empty
 * view. Tapping a row opens that conversation's push page and clears its unread count, and a long
 * press offers deletion. The event listener lives from onResume to onPause.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.mivaro.mobile.yunxin.activity.MsgDisturbActivity;
import com.mivaro.mobile.yunxin.activity.PushMessageActivity;
import com.mivaro.mobile.yunxin.activity.adapter.ServiceCategoryAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgBlockEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.DeletePushConversationRunnable;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import com.mivaro.mobile.yunxin.view.pullrefresh.PullToRefreshBase;
import com.mivaro.mobile.yunxin.view.pullrefresh.PullToRefreshSwipeListView;
import com.mivaro.mobile.yunxin.view.pullrefresh.SwipeListView;
import com.mivaro.plugin.ResIdResolver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 服务品类
 */

public class ServiceCategoryFragment extends YunxinBaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /*** Log tag */
    protected static final String TAG = "ServiceCategoryFragment";
    /**
     * What code for a finished database load; handleMessage treats msg.obj of this message as the
     * conversation list.
     */
    public static final int HANDLER_MSG_LOAD_SUCCESS = 0;
    private String mChatTitle = "";
    /**
     * Null after the no-argument constructor; onCreateView then tries to recover it from
     * getActivity().
     */
    private PushMessageActivity mActivity;
    private Activity that;
    private Context mContext;


    private PullToRefreshSwipeListView mListView;
    private LinearLayout mEmptyLayout;
    private ImageView mNaviMenu;

    private ServiceCategoryAdapter mAdapter;
    private List<ConversationEntity> mSubConversationList;                         //底部服务作为的二级列表数据
    /**
     * Holds all category ids of a block, or the single channel id of the current conversation. The
     * same list instance is handed to every SyncDataRunnable.
     */
    private ArrayList<String> mChannelIdList = new ArrayList<>();                   //频道id（从底部服务进入时可有多个值，否则为一个值）

    public ServiceCategoryFragment() {
    }

    /* 构造函数，在这里把传递过来的参数初始化
     */
    public ServiceCategoryFragment(PushMessageActivity activity, MsgBlockEntity info) {
        // Keeps the activity and the block so onCreateView takes the block path; mBlockInfo stays
        // null with the no-argument constructor.
        super(activity);
        this.mActivity = activity;
        this.that = activity.that;
        this.mBlockInfo = info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "_fun#onCreate");
    }

    /**
     * Non-null only when built with a block; it decides both how mChannelIdList is filled and how
     * SyncDataRunnable assembles rows.
     */
    private MsgBlockEntity mBlockInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.activity_service_category, container, false);
        // If the host is not a PushMessageActivity, the host is finished and the bare layout is
        // returned without initView or any ids.
        if (mActivity == null) {
            SuningLog.i(TAG, "mActivity is null");
            Activity temp = getActivity();
            if (temp != null && temp instanceof PushMessageActivity) {
                mActivity = (PushMessageActivity) getActivity();
            } else {
                if (temp != null) {
                    temp.finish();
                }
                return layout;
            }
        }

        this.that = mActivity.that;
        this.mContext = mActivity.that;

        initView(layout);
        // Cleared before refilling because onCreateView can run again on the same fragment
        // instance, which would otherwise duplicate ids.
        mChannelIdList.clear();
        //从底部服务进来的数据
        if (mBlockInfo != null) {
            ArrayList<String> tempList = mBlockInfo.getCategoryIdList();
            if (tempList != null) {
                mChannelIdList.addAll(tempList);
            }
            // Only the block path shows the settings menu, since startMessageSettingsActivity
            // reads the block id.
            initNaviMenu();
            mActivity.setPageTitle(mBlockInfo.getBlockName());
            mChatTitle = mBlockInfo.getBlockName();
            //其他地方进来的数据
        } else if (mActivity.getConversation() != null) {
            mChannelIdList.add(mActivity.getConversation().getChannelId());
            mActivity.setPageTitle(mActivity.getConversation().getContactName());
            mChatTitle = mActivity.getConversation().getContactName();
        }

        return layout;
    }

    //设置导航栏菜单
    private void initNaviMenu() {
        mNaviMenu = (ImageView) mActivity.findViewById(R.id.navi_yi);
        if (mNaviMenu == null) {
            return;
        }
        mNaviMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startMessageSettingsActivity();
            }
        });
        mNaviMenu.setVisibility(View.VISIBLE);
        mNaviMenu.setImageResource(R.drawable.bg_yunxin_setting);

    }

    //开启消息免打扰设置页面
    private void startMessageSettingsActivity(){
        Intent naviIntent = new Intent(mActivity, MsgDisturbActivity.class);
        // mBlockInfo is non-null here because the menu listener is installed only on the block
        // path.
        naviIntent.putExtra("floorId", mBlockInfo.getBlockId());
        mActivity.startPluginActivity(naviIntent);
    }


    private void initView(View layout) {
        mListView = (PullToRefreshSwipeListView) layout.findViewById(R.id.pull_refresh_list);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                // With no channel ids there is nothing to query, so no load is started.
                if (!mChannelIdList.isEmpty()) {
                    TaskManager.execute(new SyncDataRunnable(that, mChannelIdList, mBlockInfo));
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {

            }
        });
        // Only pull-down refresh is enabled; the pull-up callback is empty.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnItemClickListener(this);
        // Long clicks are set on the inner list from getRefreshableView, while item clicks go
        // through the wrapper.
        mListView.getRefreshableView().setOnItemLongClickListener(this);

        mEmptyLayout = (LinearLayout) layout.findViewById(R.id.empty_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        SuningLog.i(TAG, "onResume");

        if (mActivity != null) {
            // The loading view shown here is hidden when the load message arrives, or at once
            // below when there are no ids.
            mActivity.displayInnerLoadView();
        }

        if (!mChannelIdList.isEmpty()) {
            TaskManager.execute(new SyncDataRunnable(that, mChannelIdList, mBlockInfo));
        } else if (mActivity != null) {
            mActivity.hideInnerLoadView();
            showData(false);
            SuningLog.i(TAG, "_func#onResume: mChannelIdList is null ");
        }

        // Registered here and removed in onPause, so new-push events trigger reloads only while
        // the fragment is resumed.
        EventNotifier.getInstance().registerMessageEventListener(new MsgAction[]{MsgAction.ACTION_IN_NEW_PUSH_MSG}, listener);
    }


    @Override
    public void onPause() {
        SuningLog.i(TAG, "_fun#onPause");

        EventNotifier.getInstance().unregisterMessageEventListener(listener);

        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key handling, and back handling below, to the activity.
        return false;
    }

    @Override
    public boolean onBackPressed() {
        SuningLog.i(TAG, "_fun#onBackPressed");
        return false;
    }

    @Override
    public void onDestroy() {
        SuningLog.i(TAG, "_fun#onDestroy");
        // Drops queued load and push messages so handleMessage does not run after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    private MessageEventListener listener = new MessageEventListener() {
        @Override
        public void onEvent(final MessageEvent obj) {
            Message msg = new Message();
            msg.obj = obj;
            // Only new-push actions are forwarded; the what code matches the case in
            // handleMessage.
            if (obj.getAction() == MsgAction.ACTION_IN_NEW_PUSH_MSG) {
                msg.what = 524297;
                mHandler.sendMessage(msg);
            }
        }
    };


    private MyHandler mHandler = new MyHandler(this);

    @Override
    public void handleMessage(Message msg) {
        // Message codes match those posted by the event listener and SyncDataRunnable. Results
        // arriving after the activity finishes are ignored.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        switch (msg.what) {
            case HANDLER_MSG_LOAD_SUCCESS:
                // The pull indicator and loading view are cleared before the data is applied, even
                // when msg.obj is null.
                mListView.onRefreshComplete();
                mActivity.hideInnerLoadView();
                if (msg.obj != null) {
                    refreshAdapter((List<ConversationEntity>) msg.obj);
                }
                break;
            case 524297:
                handNewPushMsgEvent();
                break;
            default:
                break;
        }
    }

    private void handNewPushMsgEvent() {
        //收到新的推送消息，更新消息列表
        if (!mChannelIdList.isEmpty()) {
            TaskManager.execute(new SyncDataRunnable(that, mChannelIdList, mBlockInfo));
        } else {
            SuningLog.i(TAG, "_func#onCreateView: mChannelIdList is null ");
        }
    }


    private void refreshAdapter(List<ConversationEntity> list) {
        mSubConversationList = list;
        SuningLog.i(TAG, "_func#onCreateView: mSubConversationList = " + mSubConversationList);
        // With no rows the adapter is emptied rather than discarded, so a later non-empty load
        // reuses it through setItems.
        if (mSubConversationList == null || mSubConversationList.isEmpty()) {
            showData(false);
            if (null != mAdapter) {
                mAdapter.setItems(null);
                mAdapter.notifyDataSetChanged();
            }
            return;
        } else {
            showData(true);
            if (null == mAdapter) {
                // The adapter is created on the first non-empty load and attached to the list
                // once.
                mAdapter = new ServiceCategoryAdapter(mContext, mSubConversationList);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.setItems(mSubConversationList);
            }
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 切换列表与空页面的显示
     */
    private void showData(boolean ifShow) {
        if (ifShow) {
            mEmptyLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            try {
                // A failure to load the empty image is logged, and the empty layout is still shown
                // with the list hidden.
                mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), ResIdResolver.getResId(100004)));
            }catch (Exception e){
                SuningLog.w(TAG,e);
            }
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击跳转到对应会话的推送消息页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SuningLog.i(TAG, "onItemClick  position = " + position);

        if (null == mSubConversationList || mSubConversationList.isEmpty()) {
            return;
        }
        int arrSize = mSubConversationList.size();

        // Example: position 1 maps to index 0, while position 0, the header, gives -1 and is
        // rejected.
        int pos = position - 1;//listview 存在添加一个headview  ， 所以position包含头布局

        if (pos < 0 || pos >= arrSize) {
            return;
        }

        ConversationEntity item = mSubConversationList.get(pos);
        if (null == item) {
            return;
        }

        // The new page gets the conversation's intent data, is marked as not opened from a
        // notification, and is tagged as a second-level page.
        Intent intent = new Intent(mActivity, PushMessageActivity.class);
        intent.putExtra("fromNotice", false);
        intent.putExtra("map",
                ConversationUtils.getIntentDataFromConversation(item));
        intent.putExtra("comeFrompage", "secondPage");
        if (mActivity != null){
            mActivity.startPluginActivity(intent);
        }

        //点击完以后更新数据库，更新未读消息数
        DataBaseManager.updatePushConversationShowUnread(that, item.getChannelId(), 0);
    }

    /**
     * 删除选项
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // Returning true consumes the long press, so no normal click follows even when no dialog
        // is shown.
        if (mActivity == null || mActivity.isFinishing() || !mActivity.isMyResumed()) {
            return true;
        }

        String[] items = {"删除"};
        if (mSubConversationList == null || mSubConversationList.isEmpty()) {
            return true;
        }

        int arrSize = mSubConversationList.size();

        // The same header offset as onItemClick: position 1 is the first conversation.
        int index = pos - 1; //listview 存在添加一个headview  ， 所以position包含头布局

        if (index < 0 || index >= arrSize) {
            return true;
        }

        final ConversationEntity clickItem = mSubConversationList.get(index);

        if (null == clickItem) {
            return false;
        }

        mActivity.displayListOpDialog(items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The dialog has a single entry, so position 0 is delete.
                if (pos == 0) {
                    //删除会话
                    DeletePushConversationRunnable.DeleteResultListener listener =
                            new DeletePushConversationRunnable.DeleteResultListener() {
                                @Override
                                public void deleteFinish() {
                                    if (mActivity != null) {
                                        mActivity.updateTopUnreadMsgCount();
                                    }
                                }
                            };
                    // The database deletion runs as a TaskManager task; when it finishes, the
                    // activity's top unread count is refreshed.
                    TaskManager.execute(new DeletePushConversationRunnable(that,
                            YXUserService.getInstance(), clickItem, listener));
                    //清除该频道的最后更新记录
                    YunxinPreferenceUtil.clearLastupdate(that, clickItem.getChannelId());
                    //修改listview数据源
                    for (Iterator<ConversationEntity> iterator = mSubConversationList.iterator(); iterator.hasNext(); ) {
                        ConversationEntity item = iterator.next();
                        if (item != null && item.getChannelId() != null
                                && clickItem.getChannelId() != null
                                && item.getChannelId().equals(clickItem.getChannelId())) {
                            iterator.remove();
                        }
                    }
                    refreshAdapter(mSubConversationList);
                }
            }
        });

        return true;
    }


    /**
     * Builds the rows shown by the fragment from the database and posts them to mHandler as
     * HANDLER_MSG_LOAD_SUCCESS.
     */
    public class SyncDataRunnable implements Runnable {

        private Context context;
        private ArrayList<String> parentIdList;
        private MsgBlockEntity blockInfo;

        public SyncDataRunnable(Context context, ArrayList<String> list, MsgBlockEntity info) {
            this.context = context;
            parentIdList = list;
            blockInfo = info;
        }

        @Override
        public void run() {
            // With a null context or no ids, no message is posted at all.
            if (context != null && !parentIdList.isEmpty()) {
                ArrayList<ConversationEntity> list = new ArrayList<>();
                if (blockInfo != null) {
                    for (String it : parentIdList) {
                        // Block path: a stored entity item for the channel id is used directly;
                        // otherwise one is assembled from the channel's conversation rows.
                        ConversationEntity tmp = DataBaseManager.queryPushConversationEntityItem(context, it);
                        if (tmp != null) {
                            list.add(tmp);
                        } else {
                            tmp = DataBaseManager.queryPushConversationByChannelId(context, it);
                            ArrayList<ConversationEntity> itList = DataBaseManager.queryPushConversationList(context, it);
                            if (tmp != null && itList != null && itList.size() > 0) {
                                // Takes the last message of the last row in itList and adds every
                                // row's unread count onto tmp's own. Example: tmp has 2 unread and
                                // the rows have 3 and 4, giving 9.
                                tmp.setLastMsgEntity(itList.get(itList.size() - 1).getLastMsgEntity());
                                for (ConversationEntity entity : itList) {
                                    tmp.setUnreadMsgCount((entity.getUnreadMsgCount()
                                            + tmp.getUnreadMsgCount()));
                                }
                            }
                            if (tmp != null) {
                                if (tmp.getLastMsgEntity() != null) {
                                    list.add(tmp);
                                } else {
                                    // A channel left with no last message is not listed, and its
                                    // push messages are deleted from the database.
                                    DataBaseManager.deletePushMessage(context, tmp.getChannelId());
                                }
                            }
                        }
                    }
                } else {
                    // Without a block, every conversation row of each id is appended as is, with
                    // no merging.
                    for (String it : parentIdList) {
                        ArrayList<ConversationEntity> itList = DataBaseManager.queryPushConversationList(context, it);
                        if (itList != null && !itList.isEmpty()) {
                            list.addAll(itList);
                        }
                    }
                }
                // Always posted after a load, even an empty one, so handleMessage can switch to
                // the empty view.
                Message msg = new Message();
                msg.obj = list;
                msg.what = HANDLER_MSG_LOAD_SUCCESS;
                mHandler.sendMessage(msg);
            }
        }
    }


    @Override
    public String getStatisticsTitle() {
        // Prefix depends on whether the activity was opened from a push, followed by the title or
        // a fixed fallback when the title is empty.
        StringBuffer sbf = new StringBuffer();
        String title = mChatTitle;
        if (TextUtils.isEmpty(title)) {
            title = "通知信息";
        }

        if (mActivity != null && mActivity.isFromPush()) {
            sbf.append("云信push_").append(title);
        } else {
            sbf.append("云信消息_").append(title);
        }
        return sbf.toString();
    }

    @Override
    public String getPagerStatistics() {
        // Built by the same rule as getStatisticsTitle and returns the same string.
        StringBuffer sbf = new StringBuffer();
        String title = mChatTitle;
        if (TextUtils.isEmpty(title)) {
            title = "通知信息";
        }

        if (mActivity != null && mActivity.isFromPush()) {
            sbf.append("云信push_").append(title);
        } else {
            sbf.append("云信消息_").append(title);
        }
        return sbf.toString();
    }
}
