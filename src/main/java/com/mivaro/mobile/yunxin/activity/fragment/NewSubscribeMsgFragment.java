/*
 * Shows the stored push messages of one subscription channel as a paged list, reading them from
 * the local database ten rows at a time and putting new ones that arrive through the event
 * notifier at the top. onCreateView reads the subscription from the arguments, builds the list and
 * registers the event listener; once the login check passes, getLoginUserInfo triggers the first
 * getMsgList. startIndex is the shared database offset: each loaded row, each message added at the
 * top and each deletion moves it, so the next page query lines up with what is already listed.
 * Expired rows are collected while paging and deleted in the background on back press, and the
 * subscription's unread state is cleared whenever the fragment pauses.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.adapter.NoticeMsgAdapter;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.base.listener.PluginUserInvokeListener;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;
import com.mivaro.mobile.yunxin.ui.service.runnable.MsgUnreadNumNoticeRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.LocalMessageClickStatisticsHelper;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.PushUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView;
import com.mivaro.plugin.ResIdResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * 新订阅消息列表
 */
public class NewSubscribeMsgFragment extends YunxinBaseFragment implements XListView.IXListViewListener {

    private static final String TAG = "NewSubscribeMsgFragment";
    private XListView mListView;
    private NoticeMsgAdapter mAdapter;

    private SubscriptionEntity mSubscription;
    private List<PushMsgEntity> mDataArray = new ArrayList<>();
    /**
     * Offset passed to queryPushMsgsByChannelId. It counts rows already read from the database,
     * including expired rows that were not listed, so after a first page of 10 rows the next query
     * starts at 10. clearAdapter resets it to 0 for a full reload.
     */
    private int startIndex = 0;

    /**
     * Expired entities found by refreshAdapter while paging. They stay listed here until
     * TimeToUpdatePushMsgRunnable deletes them from the database on back press.
     */
    private List<PushMsgEntity> mDeleteDataArray = new ArrayList<PushMsgEntity>();

    /**
     * Taken from the supportPullRefresh argument; initView uses it to enable pull-to-refresh or to
     * switch pulling off entirely.
     */
    private boolean supportPullRefresh;

    private LinearLayout mRootDataLayout;
    private LinearLayout mEmptyLayout;
    /**
     * Host activity, set only by the one-argument constructor. With the no-argument constructor it
     * stays null, and onCreateView finishes the host instead of building the list.
     */
    private SuningBaseActivity mActivity;
    /**
     * Page size. Each database query asks for this many rows, and refreshAdapter treats a page of
     * at least this size as a sign that more rows may follow.
     */
    private static final int MSG_NUMBER = 10;

    /**
     * Receives the two actions registered in onCreateView and posts each to mHandler with its own
     * what code instead of touching views here. handleMessage accepts both codes and handles them
     * the same way.
     */
    private MessageEventListener listener = new MessageEventListener() {
        @Override
        public void onEvent(MessageEvent event) {
            Message msg = NewSubscribeMsgFragment.this.mHandler.obtainMessage();
            switch (event.getAction()) {
                case ACTION_IN_NEW_SUBSCRIPTION_MSG:
                    msg.what = 32886;
                    msg.obj = event;
                    NewSubscribeMsgFragment.this.mHandler.sendMessage(msg);
                    break;
                case ACTION_IN_NEW_PUSH_MSG:
                    msg.what = 524297;
                    msg.obj = event;
                    NewSubscribeMsgFragment.this.mHandler.sendMessage(msg);
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Also used by onRefresh and onLoadMore to run the reload after a one-second delay.
     */
    private Handler mHandler = new MyHandler(this);

    public NewSubscribeMsgFragment() {
    }

    public NewSubscribeMsgFragment(SuningBaseActivity activity) {
        super(activity);
        this.mActivity = activity;
    }

    /**
     * Drops messages once the host activity is finishing, so closing views are not updated. Both
     * accepted codes carry the original event in obj, which is cast to ReceiveMsgEvent.
     */
    @Override
    public void handleMessage(Message msg) {
        if (mActivity != null && !mActivity.isFinishing()) {
            if (msg.what == 32886
                    || msg.what == 524297) {
                ReceiveMsgEvent inMsg = (ReceiveMsgEvent) msg.obj;
                handlerNewPushMsg(inMsg);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_fragemnt_subscribe_new_msg_list, container, false);

        // With no activity there is nothing to load into, so the hosting activity is finished and
        // the bare layout is returned.
        if (mActivity == null) {
            SuningLog.i(TAG, "mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return rootView;
        }
        // Without arguments mSubscription stays null, and the next check finishes the activity,
        // because every query below is keyed on its subscription code.
        Bundle args = getArguments();
        if (args != null) {
            mSubscription = args.getParcelable("subscription");
            supportPullRefresh = args.getBoolean("supportPullRefresh");
        }
        if (mSubscription == null) {
            mActivity.finish();
            return rootView;
        }
        initView(rootView);
        // Registered only after initView, because incoming messages are added straight into
        // mAdapter and mListView. onDestroyView unregisters the same listener.
        EventNotifier.getInstance().registerMessageEventListener(
                new MsgAction[]{MsgAction.ACTION_IN_NEW_SUBSCRIPTION_MSG, MsgAction.ACTION_IN_NEW_PUSH_MSG}, listener);
        // When login is still needed, loading is deferred to the login callback in checkNeedLogin.
        boolean needLogin = checkNeedLogin();
        if (!needLogin) {
            getLoginUserInfo();
        }
        return rootView;
    }

    /**
     * Returns true when the caller must not load yet: either there is no activity, or a login flow
     * was just started. In that flow result code 3 finishes the activity, result code 1 loads the
     * user info and the list, and any other code leaves the screen unchanged.
     */
    private boolean checkNeedLogin() {
        if (mActivity == null) {
            return true;
        }
        if (!mActivity.isLogin()) {
            mActivity.gotoLogin(new YXUserService.LoginResultListener() {
                @Override
                public void onLoginResult(int resultCode) {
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

    /**
     * 获取用户信息
     */
    public void getLoginUserInfo() {
        // Shows the inner loading view, which getMsgList or the failure branch hides again. The
        // first page is queried only while nothing is listed, so a repeat call after data is shown
        // does not read another page from the current offset.
        if (mActivity != null) {
            mActivity.displayInnerLoadView();
            mActivity.getUserInfo(new PluginUserInvokeListener() {
                @Override
                public void sucess(YXUserInfo bean) {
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventNotifier.getInstance().unregisterMessageEventListener(listener);
    }

    /**
     * Only a message whose channel id equals this subscription's code is shown; any other message
     * is ignored. The message is put first and startIndex grows by one, because the row is also
     * stored in the database and now sits ahead of the next page; the next page query therefore
     * skips it instead of listing it twice.
     */
    protected void handlerNewPushMsg(ReceiveMsgEvent inMsg) {
        if (inMsg == null) {
            SuningLog.w(TAG, "_fun#handlerNewPushMsg:null msg event");
            return;
        }
        PushMsgEntity newPushMsg = (PushMsgEntity) inMsg.getMsgEntity();
        SuningLog.i(TAG, "_fun#handlerNewPushMsg:newPushMsg = " + newPushMsg);
        if (mSubscription != null && !TextUtils.isEmpty(mSubscription.getSubscriptionCode()) && mSubscription.getSubscriptionCode().equals(newPushMsg.getChannelId())) {
            // The expiry flag is computed from the message's expire time before display; the
            // avatar is hidden as it is for paged rows.
            String isExpire = PushUtils.getMsgIsExpired(newPushMsg.getExpireTime());
            newPushMsg.setIsExpired(isExpire);
            newPushMsg.setUnDisplayAvatar(true);
            startIndex++;
            mDataArray.add(0, newPushMsg);
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(0);
            mListView.setSelected(true);
            showData(true);
        }
    }

    /**
     * Handles clicks on sub-items inside a row: records the click for msgId, opens the detail with
     * source code 9 and, when a message id is present, cancels that id's notification.
     */
    private NoticeMsgAdapter.OnSubItemClickListener mSubItemClickListener = new NoticeMsgAdapter.OnSubItemClickListener() {
        @Override
        public void onClick(String detailType, String detailId, String title, String msgId) {
            SuningLog.i(TAG, "itemAction = " + detailType + ",itemHref = " + detailId + ",itemAdId = " + title);
            LocalMessageClickStatisticsHelper.getInstance().increaseClickData(msgId);
            ActivityJumpUtils.goDetailAction(mActivity, detailType, detailId, title, 9, false);
            if (!TextUtils.isEmpty(msgId)) {
                NoticeUtil.cancelNotice(mActivity.that, msgId);
            }
        }
    };

    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // Rows outside the data, such as list headers or footers, return null here and are
            // ignored.
            PushMsgEntity item = (PushMsgEntity) parent.getItemAtPosition(position);
            if (item == null) {
                return;
            }
            LocalMessageClickStatisticsHelper.getInstance().increaseClickData(item.getMsgId());
            YunXinDepend.getInstance().setClickEvent("1431106" + "_" + item.getMsgId());
            // A category type above zero selects one set of statistics ids; zero or below selects
            // the other.
            if (mSubscription.getCategoryType() > 0) {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14302$@$1430200$@$143020000");
            } else {
                YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430008$@$143000800");
            }
            // Opens the message detail, then cancels its notification so it no longer shows after
            // the message was read.
            ActivityJumpUtils.analysisPushDetailAction(mActivity, item, 9, false);
            NoticeUtil.cancelNotice(mActivity.that, item.getMsgId());
        }

    };

    private NoticeMsgAdapter.OnSubLongItemClickListener mSubLongItemClickListener = new NoticeMsgAdapter.OnSubLongItemClickListener() {

        @Override
        public void onLongClick(String msgId, View targetView) {
            showPopup(targetView, msgId);
        }


    };

    /**
     * Builds a one-entry menu from the chat menu layout by hiding the second item and both
     * dividers, labels the remaining entry as delete, and anchors the popup to the pressed view.
     * Choosing the entry opens the delete confirmation and dismisses the menu.
     */
    protected void showPopup(View targetView, String msgId) {
        View popView = LayoutInflater.from(mActivity.that).inflate(
                R.layout.item_chat_menu, null);
        ViewUtils.setViewsVisibility(View.GONE,
                popView.findViewById(R.id.item_0_line),
                popView.findViewById(R.id.item_1_line),
                popView.findViewById(R.id.item_1));

        TextView delText = (TextView) popView.findViewById(R.id.item_0);
        delText.setText("删除");
        int dyOffset = DimenUtils.dip2px(mActivity.that, 40);
        final PopupWindow delMenu = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        delText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDelDialog(msgId);
                delMenu.dismiss();
            }
        });
        // Not focusable but outside-touchable with a background drawable, so a tap outside the
        // popup dismisses it without taking focus from the list.
        delMenu.setFocusable(false);
        delMenu.setOutsideTouchable(true);
        delMenu.setBackgroundDrawable(new BitmapDrawable());
        // Centres the label on the target: with a 200px wide target and a measured label width of
        // 60px, offX is 100 - 30 = 70.
        int offX = targetView.getWidth() / 2 - getFontWidth(delText.getText().toString(), delText) / 2;
        // Moves the popup up from its drop-down spot below the target: at density 2 with a 100px
        // tall target, 40dp is 80px and 69dp is 138px, so offY is -(100 + 80 - 138) = -42.
        int offY = -(targetView.getHeight() + dyOffset - DimenUtils.dip2px(mActivity.that, 69));
        delMenu.showAsDropDown(targetView, offX, offY);
    }

    /**
     * The dialog appears only while the activity is resumed and not finishing; otherwise the long
     * press ends without any change. Cancel has an empty listener, so only the delete button
     * alters data.
     */
    private void showDelDialog(final String curMsgId) {
        View.OnClickListener dealListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes the row from the database first, then lowers startIndex by one so the
                // next page query does not skip a row that moved up by one. The adapter removes
                // the item by id, and the empty or data view is then chosen from mDataArray.
                DataBaseManager.deletePushMsgByMsgId(mActivity.that, curMsgId);
                startIndex--;
                mAdapter.notifyDelMsgByMsgId(curMsgId);
                if (!TextUtils.isEmpty(curMsgId)) {
                    NoticeUtil.cancelNotice(mActivity.that, curMsgId);
                }
                if (mDataArray != null && mDataArray.isEmpty()) {
                    showData(false);
                } else {
                    showData(true);
                }
            }
        };
        View.OnClickListener cancelListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };
        if (mActivity != null && !mActivity.isFinishing() && mActivity.isMyResumed()) {
            mActivity.displayChatAlertMessage(getResources().getString(R.string.chat_dialog_confirm_mesage),
                    getResources().getString(R.string.chat_dialog_cancel), cancelListener,
                    getResources().getString(R.string.chat_dialog_del), dealListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key handling to the host.
        return false;
    }

    @Override
    public void onTouchDown() {

    }

    /**
     * 初始化资源
     */
    private void initView(View rootView) {
        mRootDataLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        mEmptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        mListView = (XListView) rootView.findViewById(R.id.xlistview);
        // The adapter is built on mDataArray itself, so changes made to that list show once the
        // adapter is notified.
        mAdapter = new NoticeMsgAdapter(mActivity, mActivity.that, mDataArray);
        mAdapter.setSubItemClickListener(mSubItemClickListener);
        mAdapter.setSubLongItemClickListener(mSubLongItemClickListener);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.pullRefreshing();
        mListView.setDividerHeight(0);
        mListView.setOnItemLongClickListener(mItemLongClick);
        mListView.setOnItemClickListener(mItemClick);
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        // Without pull refresh, both pulling and refresh are turned off; loading more stays
        // governed by refreshAdapter.
        if (supportPullRefresh) {
            mListView.setPullRefreshEnable(true);
        } else {
            mListView.setSupportPull(false);
            mListView.setPullRefreshEnable(false);
        }
    }

    /**
     * Reads the next page at startIndex for this subscription's code and passes it to
     * refreshAdapter, which advances startIndex. Rows whose template is "6" are relabelled "102"
     * before display. Without a subscription it shows the empty view and hides the loading view.
     */
    private void getMsgList() {
        if (mSubscription == null) {
            showData(false);
            hideInnerLoadView();
            return;
        }
        hideInnerLoadView();
        SuningLog.i(TAG, "getMsgList last index = " + startIndex);
        List<PushMsgEntity> list = DataBaseManager
                .queryPushMsgsByChannelId(mActivity.that, mSubscription.getSubscriptionCode(), startIndex, MSG_NUMBER);
        if (list != null && !list.isEmpty()) {
            for (PushMsgEntity vo : list) {
                if ("6".equals(vo.getMsgTemplet())) {
                    vo.setMsgTemplet("102");
                }
            }
        }
        refreshAdapter(list);
    }

    /**
     * Returning true consumes the long press, so the item click listener does not also fire for
     * the same touch.
     */
    private AdapterView.OnItemLongClickListener mItemLongClick = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            PushMsgEntity item = (PushMsgEntity) parent.getItemAtPosition(position);
            if (item == null) {
                return true;
            }
            showPopup(view, item.getMsgId());
            return true;
        }
    };

    private void hideInnerLoadView() {
        mActivity.hideInnerLoadView();
    }

    /**
     * Resets both the listed data and the database offset together; resetting only one would make
     * the next query skip rows or repeat them.
     */
    private void clearAdapter() {
        mDataArray.clear();
        startIndex = 0;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // After a one-second delay the list and offset are cleared, the first page is read again
        // from offset 0, and the refresh header is stopped.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                clearAdapter();
                getMsgList();
                mListView.stopRefresh();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // After a one-second delay, reads the next page from the current startIndex and stops the
        // load-more footer.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getMsgList();
                mListView.stopLoadMore();
            }
        }, 1000);
    }

    /**
     * A full page of 10 rows keeps the footer and load-more enabled; a page of 7, an empty page or
     * null hides the footer and disables further loading, since the database has no more rows for
     * this channel.
     */
    private void refreshAdapter(List<PushMsgEntity> newInfo) {
        if (newInfo != null && newInfo.size() >= MSG_NUMBER) {
            mListView.showFooterView();
            mListView.setPullLoadEnable(true);
        } else {
            mListView.hideFooterView();
            mListView.setPullLoadEnable(false);
        }
        if (newInfo != null && !newInfo.isEmpty()) {
            for (PushMsgEntity vo : newInfo) {
                startIndex++;
                // Expired rows still advance startIndex, because they stay in the database until
                // the background delete runs.
                if (PushUtils.isTimeToLive(vo.getMsgTimeToLive())) {
                    // 过期消息，稍后从数据库删除
                    mDeleteDataArray.add(vo);
                    NoticeUtil.cancelNotice(mActivity.that, vo.getMsgId());
                } else {
                    vo.setUnDisplayAvatar(true);
                    // Skips an entity that contains() already finds in the list, such as one added
                    // at the top by handlerNewPushMsg.
                    if (!mDataArray.contains(vo))
                        mDataArray.add(vo);
                }
            }
            // Keeps the first visible position across the invalidate, so loading a page does not
            // jump the list back to the top.
            int position = mListView.getFirstVisiblePosition();
            mAdapter.notifyDataSetInvalidated();
            mListView.setSelection(position);
            mListView.setSelected(true);
        } else {
            // An empty page switches to the empty view only when nothing is listed at all.
            refreshEmptyLayout();
        }
    }

    private void refreshEmptyLayout() {
        if (mDataArray == null || mDataArray.isEmpty()) {
            showData(false);
        } else {
            showData(true);
        }
    }

    /**
     * Toggles between the list and the empty layout. The empty image is loaded through
     * ResIdResolver, and any exception there is only logged, so the empty layout is still shown
     * without it.
     */
    private void showData(boolean isShowData) {
        if (isShowData) {
            mEmptyLayout.setVisibility(View.GONE);
            mRootDataLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            try {
                ViewUtils.setBackgroundDrawable(mEmptyLayout.findViewById(R.id.empty_IV),
                        ContextCompat.getDrawable(mActivity.that.getApplication(), ResIdResolver.getResId(100004)));
            } catch (Exception e) {
                SuningLog.w(TAG, e);
            }
            mRootDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so leaving the screen marks this subscription's messages read.
        updatePushMsgReadStatus();
    }

    /**
     * When this subscription has unread messages, marks them with read state 1, passes -1 and the
     * unread count to updateSubscriptionConversationShowUnreadCount for the category, and
     * schedules an unread-number notice through TaskManager. With no unread messages nothing is
     * written.
     */
    private void updatePushMsgReadStatus() {
        if (mSubscription != null) {
            int numUnRead = DataBaseManager.querySubscriptionMessageUnReadNum(mActivity.that, mSubscription.getSubscriptionCode(), mSubscription.getCategoryType());
            SuningLog.i(TAG, "numUnRead = " + numUnRead);
            if (numUnRead > 0) {
                DataBaseManager.updateSubscriptionMessageReadState(mActivity.that, mSubscription.getSubscriptionCode(), mSubscription.getCategoryType(), 1);
                DataBaseManager.updateSubscriptionConversationShowUnreadCount(mActivity.that,
                        mSubscription.getCategoryType(), -1, numUnRead);
                TaskManager.execute(new MsgUnreadNumNoticeRunnable(mActivity.that, YXUserService.getInstance()));
            }
        }
    }

    /**
     * Measures the tight text bounds of textStr with the view's paint and adds 16dp, for the
     * label's padding; showPopup halves this to centre the menu.
     */
    public int getFontWidth(String textStr, TextView textView) {
        Rect rect = new Rect();
        TextPaint textPaint = textView.getPaint();
        textPaint.getTextBounds(textStr, 0, textStr.length(), rect);
        return rect.width() + DimenUtils.dip2px(mActivity.that, 16);
    }

    /**
     * 删除已过期的消息
     */
    public class TimeToUpdatePushMsgRunnable implements Runnable {

        @Override
        public void run() {
            // Deletes each collected expired message by id. An exception stops the loop and is
            // logged, leaving the remaining rows in the database.
            SuningLog.i(TAG, "_class#TimeToUpdatePushMsgRunnable:start");
            try {
                if (!mDeleteDataArray.isEmpty()) {
                    for (PushMsgEntity dataEntity : mDeleteDataArray) {
                        DataBaseManager.deletePushMsgByMsgId(mActivity.that, dataEntity.getMsgId());
                    }
                }
            } catch (Exception e) {
                SuningLog.e(TAG, "_class#TimeToUpdatePushMsgRunnable:occurred exception e = " + e);
            }
            SuningLog.i(TAG, "_class#TimeToUpdatePushMsgRunnable:finish");
        }
    }

    /**
     * 页面统计标题
     */
    @Override
    public String getStatisticsTitle() {
        // Empty when there is no subscription. Subscription type 5 gets a fixed title; any other
        // type gets a fixed prefix, the category type and the subscription name joined with
        // underscores.
        String title = "";
        if (mSubscription != null) {
            if (mSubscription.getSubscriptionType() == 5) {
                title = "\u4e91\u4fe1\u6d88\u606f\u4e2d\u5fc3/\u54c1\u724c\u53f7\u4e3b\u9875";
            } else {
                title = "\u4e91\u4fe1\u8ba2\u9605\u53f7\u6d88\u606f" + "_" + mSubscription.getCategoryType() + "_" + mSubscription.getSubscriptionName();
            }
        }
        return title;
    }

    @Override
    public String getPagerStatistics() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        // Deletes the collected expired messages on a TaskManager task and returns false, so the
        // host still performs its own back handling.
        TaskManager.execute(new TimeToUpdatePushMsgRunnable());
        return false;
    }

}
