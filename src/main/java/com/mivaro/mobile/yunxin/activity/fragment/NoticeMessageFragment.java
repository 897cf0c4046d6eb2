/*
 * Shows a pageable list of push or subscription messages for a set of channel ids, taken from
 * either a message block or the host activity's conversation. onCreateView builds the list,
 * collects the channel ids, marks their messages read and registers for new-message events.
 * onResume, pull-to-refresh and load-more all go through getPushDataMsg, which reads pages from
 * the database into mDataArray. New messages arrive via the event listener, pass through handler
 * to handlerNewPushMsg and are put at the top. startIndex is the shared paging offset: loading,
 * prepending and deleting all adjust it so the next query starts at the right row.
 */
package com.mivaro.mobile.yunxin.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.activity.MsgDisturbActivity;
import com.mivaro.mobile.yunxin.activity.PushMessageActivity;
import com.mivaro.mobile.yunxin.activity.SubscriptionListActivity;
import com.mivaro.mobile.yunxin.activity.adapter.NoticeMsgAdapter;
import com.mivaro.mobile.yunxin.activity.adapter.NoticeMsgAdapter.OnSubItemClickListener;
import com.mivaro.mobile.yunxin.activity.adapter.NoticeMsgAdapter.OnSubLongItemClickListener;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.MsgBlockEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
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
import com.mivaro.mobile.yunxin.ui.view.xlist.XListView.IXListViewListener;
import com.mivaro.plugin.ResIdResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于展示信息块列表消息
 */
public class NoticeMessageFragment extends YunxinBaseFragment implements OnClickListener, IXListViewListener {

    private static final String TAG = "NoticeMessageFragment";

    /**
     * Page size: each database query asks for at most this many rows, starting at startIndex.
     */
    private static final int MSG_NUMBER = 30;
    private static final int MSG_INVALID_STATISTICS = 0x01;
    /**
     * Context taken from the host activity's field; used for inflation, database calls and
     * cancelling notifications.
     */
    private Activity that;
    private RelativeLayout mRootDataLayout;
    private LinearLayout mEmptyLayout;
    private ImageView mNaviMenu;
    /**
     * Same list instance handed to NoticeMsgAdapter in initView, so clearing or adding here and
     * then notifying the adapter changes what the list view shows.
     */
    private List<PushMsgEntity> mDataArray = new ArrayList<>();
    /**
     * Count of new messages not yet scrolled to; only jumpToBottom changes it, apart from resets
     * in prepareViewInit and onClick.
     */
    private int unReadMsgNum = 0;
    private XListView xListView;
    private TextView newMessageNum;
    private NoticeMsgAdapter mAdapter;
    private TextView mTitleView;
    /**
     * Channels whose messages this page shows; filled once in onCreateView and saved under "gId"
     * in onSaveInstanceState.
     */
    private ArrayList<String> mChannelIdList = new ArrayList<>();
    private String mChatTitle = "";
    /**
     * Offset of the next page. It rises by one per row loaded or prepended, falls by one per
     * delete, and returns to 0 on refresh. For example, after one page of 30 rows it is 30, and
     * after a delete it is 29, so the next query does not skip the row that moved up.
     */
    private int startIndex = 0;
    /**
     * Receives the Messages posted by listener (handled in handleMessage) and runs the delayed
     * refresh and load-more tasks.
     */
    private YunxinBaseFragment.MyHandler handler = new YunxinBaseFragment.MyHandler(this);

    private PushMessageActivity mActivity;

    private MsgBlockEntity mBlockInfo;
    /**
     * Also chooses the subscription tables, queries and event action over the push ones everywhere
     * below.
     */
    private boolean mIsSub; //页面属性 true 订阅 false 推送信息列表

    /**
     * Leaves mActivity null; onCreateView then resolves it from getActivity().
     */
    public NoticeMessageFragment() {
    }

    /**
     * The cast requires the host to be a PushMessageActivity, or a ClassCastException is thrown;
     * mIsSub stays false, so the page runs in push mode.
     */
    public NoticeMessageFragment(SuningBaseActivity mActivity, MsgBlockEntity mBlockInfo) {
        super(mActivity);
        this.mActivity = (PushMessageActivity) mActivity;
        this.that = mActivity.that;
        this.mBlockInfo = mBlockInfo;
    }

    /**
     * Same as above, but also sets whether the page lists subscription messages.
     */
    public NoticeMessageFragment(SuningBaseActivity mActivity, MsgBlockEntity mBlockInfo, boolean isSub) {
        super(mActivity);
        this.mActivity = (PushMessageActivity) mActivity;
        this.that = mActivity.that;
        this.mBlockInfo = mBlockInfo;
        this.mIsSub = isSub;
    }

    /**
     * Row tap: records a click for the message, opens its detail with source code 9, fires one
     * extra custom event for a single fixed block title, and cancels the message's system
     * notification.
     */
    private OnItemClickListener itemClick = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the list view's own adapter, not from mDataArray, and may be
            // null for positions without a message row.
            PushMsgEntity item = (PushMsgEntity) parent.getItemAtPosition(position);
            if (item != null) {
                LocalMessageClickStatisticsHelper.getInstance().increaseClickData(item.getMsgId());
                ActivityJumpUtils.analysisPushDetailAction(mActivity, item, 9, false);
                // The statistics event is sent only when the page title equals this fixed block
                // name.
                if ("精选活动".equals(mChatTitle)) {
                    YunXinDepend.getInstance()
                            .setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14303$@$1430300$@$143030000");
                }
                NoticeUtil.cancelNotice(that, item.getMsgId());
            }
        }
    };

    /**
     * Returning true consumes the long press, so itemClick does not also fire for the same touch.
     */
    private OnItemLongClickListener itemLongClick = new OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            SuningLog.i(TAG, "OnItemLongClickListener");
            showPopup(parent, view, position);
            return true;
        }

    };

    /**
     * Taps on sub-items inside a row, reported by the adapter. Click data is always recorded, but
     * the notification is cancelled only when msgId is non-empty.
     */
    private OnSubItemClickListener mSubItemClickListener = new OnSubItemClickListener() {

        @Override
        public void onClick(String itemAction, String itemHref, String itemAdId, String msgId) {
            SuningLog.i(TAG, "itemAction = " + itemAction + ",itemHref = " + itemHref + ",itemAdId = " + itemAdId);
            LocalMessageClickStatisticsHelper.getInstance().increaseClickData(msgId);
            ActivityJumpUtils
                    .goDetailAction(mActivity, itemAction, itemHref, itemAdId, 9, false);
            if (!TextUtils.isEmpty(msgId)) {
                NoticeUtil.cancelNotice(that, msgId);
            }
        }
    };

    /**
     * Long press on a sub-item opens the msgId-based delete popup instead of the position-based
     * one.
     */
    private OnSubLongItemClickListener mSubLongItemClickListener = new OnSubLongItemClickListener() {

        @Override
        public void onLongClick(String msgId, View view) {
            showPopup(view, msgId);
        }
    };

    /**
     * Builds a one-entry delete menu from the chat menu layout by hiding the second entry and both
     * dividers, then anchors it over the pressed row. Choosing the entry opens the position-based
     * confirmation dialog and closes the popup.
     */
    protected void showPopup(final AdapterView<?> adapterView, View view, final int position) {
        View menuView = LayoutInflater.from(that).inflate(R.layout.item_chat_menu, null);
        View mItem_0_line = menuView.findViewById(R.id.item_0_line);
        View mItem_1_line = menuView.findViewById(R.id.item_1_line);
        View mItem_1 = menuView.findViewById(R.id.item_1);
        ViewUtils.setViewsVisibility(View.GONE, mItem_0_line, mItem_1_line, mItem_1);
        TextView mItem_0 = (TextView) menuView.findViewById(R.id.item_0);
        mItem_0.setText("删除");
        int widthPixels = DimenUtils.dip2px(that, 40f);// 当前View左边的宽度
        final PopupWindow delMenu = new PopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mItem_0.setOnClickListener(new OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                showDelDialog(adapterView, position);
                delMenu.dismiss();
            }
        });

        // Not focusable, so the list keeps its focus. Outside touch and a non-null background let
        // a tap outside dismiss the popup.
        delMenu.setFocusable(false);
        delMenu.setOutsideTouchable(true);
        delMenu.setBackgroundDrawable(new BitmapDrawable());
        // The x offset centres the menu over the row: a 600px-wide row with a 92px label gives 300
        // - 46 = 254. The y offset lifts it from the row's bottom edge: at density 2, a 200px row
        // gives -(200 + 80 - 138) = -142.
        delMenu.showAsDropDown(view, view.getWidth() / 2
                - getFontWidth(mItem_0.getText().toString(), mItem_0) / 2, -(view.getHeight() + widthPixels
                - DimenUtils.dip2px(that, 69.0f)));

    }

    /**
     * Same popup and placement as the position-based version, but deletion is keyed by msgId, for
     * long presses on sub-items.
     */
    protected void showPopup(View view, final String msgId) {
        View menuView = LayoutInflater.from(that).inflate(R.layout.item_chat_menu, null);
        View mItem_0_line = menuView.findViewById(R.id.item_0_line);
        View mItem_1_line = menuView.findViewById(R.id.item_1_line);
        View mItem_1 = menuView.findViewById(R.id.item_1);
        ViewUtils.setViewsVisibility(View.GONE, mItem_0_line, mItem_1_line, mItem_1);
        TextView mItem_0 = (TextView) menuView.findViewById(R.id.item_0);
        mItem_0.setText("删除");
        int widthPixels = DimenUtils.dip2px(that, 40f);// 当前View左边的宽度
        final PopupWindow delMenu = new PopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        mItem_0.setOnClickListener(new OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                showDelDialog(msgId);
                delMenu.dismiss();
            }
        });

        delMenu.setFocusable(false);
        delMenu.setOutsideTouchable(true);
        delMenu.setBackgroundDrawable(new BitmapDrawable());
        delMenu.showAsDropDown(view, view.getWidth() / 2
                - getFontWidth(mItem_0.getText().toString(), mItem_0) / 2, -(view.getHeight() + widthPixels
                - DimenUtils.dip2px(that, 69.0f)));

    }

    /**
     * Returns the label's tight text bounds width plus 16dp of padding. For example, a 60px label
     * at density 2 gives 60 + 32 = 92px, which the popups halve to centre themselves.
     */
    public int getFontWidth(String text, TextView tx) {
        // getPaint()：获取画笔mPaint
        // getTextBounds(text, 0, length, bounds)：获取文本text的bounds；
        // bounds：用来装载bounds（Rect 实例化对象，传参给方法，方法内部装载值）
        Rect bounds = new Rect();
        TextPaint paint = tx.getPaint();
        // 使用一个最小的封闭矩形text.length() 把文本区域所占的高度和宽度返回给Rect对象。
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width() + DimenUtils.dip2px(that, 16f);
        return width;
    }

    /**
     * Asks for confirmation before deleting the row at position. On confirm it removes the message
     * from the database and the adapter, steps startIndex back, cancels its notification, then
     * shows the list or the empty view.
     */
    private void showDelDialog(final AdapterView<?> adapterView, final int position) {
        OnClickListener confirmListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion proceeds only while the list holds rows; otherwise the confirm button
                // just shows the empty view.
                if (mDataArray != null && !mDataArray.isEmpty() && position <= mDataArray.size()) {
                    PushMsgEntity item = (PushMsgEntity) adapterView.getItemAtPosition(position);
                    if (item != null) {
                        DataBaseManager.deletePushMsgByMsgId(that, item.getMsgId());
                        startIndex--;
                        SuningLog.i(TAG, "position = " + position + " MsgId = "
                                + mDataArray.get(position - 1).getMsgId());
                        mAdapter.notifyDelMsgByMsgId(item.getMsgId());

                        NoticeUtil.cancelNotice(that, item.getMsgId());
                    }
                    // Emptiness is judged by the adapter's count after notifyDelMsgByMsgId.
                    if (mAdapter != null && mAdapter.getCount() == 0) {
                        showData(false);
                    } else {
                        showData(true);
                    }
                } else {
                    showData(false);
                }
            }
        };
        // Cancel does nothing; the dialog's own dismissal is left to displayChatAlertMessage.
        OnClickListener cancelListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };

        // With no live host or a fragment that is not resumed, no dialog is shown and nothing is
        // deleted.
        if (mActivity == null || mActivity.isFinishing() || !isResumed()) {
            return;
        }
        mActivity.displayChatAlertMessage(getResources().getString(R.string.chat_dialog_confirm_mesage), getResources()
                .getString(R.string.chat_dialog_cancel), cancelListener, getResources().getString(
                R.string.chat_dialog_del), confirmListener);
    }

    /**
     * msgId-keyed deletion with no position checks. The database row and adapter entry are removed
     * even when curMsgId is empty, but the notification is cancelled only for a non-empty id.
     */
    private void showDelDialog(final String curMsgId) {
        OnClickListener confirmListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                DataBaseManager.deletePushMsgByMsgId(that, curMsgId);
                startIndex--;
                mAdapter.notifyDelMsgByMsgId(curMsgId);
                if (!TextUtils.isEmpty(curMsgId)) {
                    NoticeUtil.cancelNotice(that, curMsgId);
                }
                // Here emptiness is judged by mDataArray, the list the adapter was built on.
                if (mDataArray != null && mDataArray.isEmpty()) {
                    showData(false);
                } else {
                    showData(true);
                }
            }
        };
        OnClickListener cancelListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };

        if (mActivity == null || mActivity.isFinishing() || !isResumed()) {
            return;
        }
        mActivity.displayChatAlertMessage(getResources().getString(R.string.chat_dialog_confirm_mesage), getResources()
                .getString(R.string.chat_dialog_cancel), cancelListener, getResources().getString(
                R.string.chat_dialog_del), confirmListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuningLog.i(TAG, "onCreate");
    }

    /**
     * If constructed without an activity, the host is taken from getActivity(). When the host is
     * not a PushMessageActivity, it is finished and a bare view is returned with nothing
     * initialised and no listener registered.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yx_activity_notice, container, false);
        if (mActivity == null) {
            SuningLog.i(TAG, "mActivity is null");
            Activity activity = getActivity();
            if (activity != null && activity instanceof PushMessageActivity) {
                this.mActivity = (PushMessageActivity) getActivity();
                if (mActivity != null) {
                    this.that = mActivity.that;
                }
            } else {
                if (activity != null) {
                    activity.finish();
                }
                return view;
            }

        }

        if (mActivity != null) {
            initView(view);
        }

        // Resets paging state before channel ids are collected, so the first load in onResume
        // starts at offset 0.
        prepareViewInit();
        // Block pages take every category id of the block and show the settings icon. Otherwise
        // the single channel of the activity's conversation is used, and nothing is added if there
        // is no conversation.
        if (mBlockInfo != null) {
            ArrayList<String> categoryIdList = mBlockInfo.getCategoryIdList();
            if (categoryIdList != null) {
                mChannelIdList.addAll(categoryIdList);
            }
            initNaviMenu();
            mActivity.setPageTitle(mBlockInfo.getBlockName());
            mChatTitle = mBlockInfo.getBlockName();
        } else {
            if (mActivity.getConversation() != null) {
                mChannelIdList.add(mActivity.getConversation().getChannelId());
                mActivity.setPageTitle(mActivity.getConversation().getContactName());
                mChatTitle = mActivity.getConversation().getContactName();
            }
        }

        // Must run after mChannelIdList is filled, because it marks exactly those channels read.
        updatePushMsgReadStatus();

        //订阅推送消息刷新
        MsgAction[] msgActions;
        // Only the action matching the page mode is registered; onDestroy unregisters the same
        // listener.
        if (mIsSub) {
            msgActions = new MsgAction[]{MsgAction.ACTION_IN_NEW_SUBSCRIPTION_MSG};
        } else {
            msgActions = new MsgAction[]{MsgAction.ACTION_IN_NEW_PUSH_MSG};
        }
        EventNotifier.getInstance().registerMessageEventListener(msgActions, listener);
        return view;
    }

    /**
     * When the fragment becomes visible, notifications keyed by each non-empty channel id are
     * cancelled.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        SuningLog.i(TAG, "_fun#onHiddenChanged : hidden = " + hidden);
        if (mChannelIdList != null && !mChannelIdList.isEmpty() && !hidden) {
            for (String channelId : mChannelIdList) {
                if (!TextUtils.isEmpty(channelId)) {
                    NoticeUtil.cancelNotice(that, channelId);
                }
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Empties the list, zeroes the paging offset and unread counter, and refreshes whatever views
     * already exist; both view checks allow calling it before initView.
     */
    private void prepareViewInit() {
        mDataArray.clear();
        startIndex = 0;
        unReadMsgNum = 0;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (xListView != null) {
            xListView.hideFooterView();
        }
    }

    /**
     * Loads from the current startIndex without clearing, so the first resume loads the first page
     * and later resumes append rows beyond those already shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        SuningLog.i(TAG, "onResume");
        getPushDataMsg(true);
        sourceFrom();
    }

    /**
     * 用于统计来源
     */
    private void sourceFrom() {
        // Records the message-centre string as the user's source label for statistics.
        YXUserService.getInstance().serSourceFrom(getString(R.string.one_level_source_message_center));
    }

    /**
     * Pairs with the registration in onCreateView; when that method returned early, the listener
     * was never registered.
     */
    @Override
    public void onDestroy() {
        EventNotifier.getInstance().unregisterMessageEventListener(listener);
        super.onDestroy();
    }

    /**
     * Sets read state 1 for every message in the page's channels and queues an unread-count
     * refresh on TaskManager. For a block page this happens only while that block is the
     * activity's current one; a page with no channels changes nothing.
     */
    private void updatePushMsgReadStatus() {
        if (mBlockInfo == null) {
            if (mChannelIdList != null && !mChannelIdList.isEmpty()) {
                DataBaseManager.updatePushMessageReadStateByChannelArray(that, mChannelIdList, 1);
                TaskManager.execute(new MsgUnreadNumNoticeRunnable(that, YXUserService.getInstance()));
            }
        } else {
            //仅当当前楼层就是这个信息块时更新已读状态
            if (mChannelIdList != null && !mChannelIdList.isEmpty()
                    && mBlockInfo.equals(mActivity.getCurrentBlock())) {
                DataBaseManager.updatePushMessageReadStateByChannelArray(that, mChannelIdList, 1);
                TaskManager.execute(new MsgUnreadNumNoticeRunnable(that, YXUserService.getInstance()));
            }
        }
    }

    /**
     * Stores the channel ids and title under "gId" and "contactName"; nothing in this class reads
     * them back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList("gId", mChannelIdList);
        outState.putString("contactName", mChatTitle);
        super.onSaveInstanceState(outState);
    }

    /**
     * Looks up the list views, wires the adapter to the shared mDataArray with both sub-item
     * listeners, and enables pull refresh and load-more with this fragment as their listener.
     */
    private void initView(View view) {
        initTitleView();
        mRootDataLayout = (RelativeLayout) view.findViewById(R.id.ll_notice_list_parant);
        mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
        newMessageNum = (TextView) view.findViewById(R.id.txt_notice_new_message_num);
        newMessageNum.setVisibility(View.GONE);
        newMessageNum.setOnClickListener(this);
        xListView = (XListView) view.findViewById(R.id.xlistview_notice);
        mAdapter = new NoticeMsgAdapter(mActivity, mActivity.that, mDataArray);
        mAdapter.setSubItemClickListener(mSubItemClickListener);
        mAdapter.setSubLongItemClickListener(mSubLongItemClickListener);
        xListView.setAdapter(mAdapter);
        xListView.setPullLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.pullRefreshing();// 必须先设定adapter之后再刷新
        xListView.setDividerHeight(0);
        xListView.setOnItemLongClickListener(itemLongClick);
        xListView.setOnItemClickListener(itemClick);
        // In normal transcript mode the list follows new data to the bottom only when the last row
        // is already visible.
        xListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
    }

    /**
     * The back button, title and settings icon are looked up in the activity's layout, not the
     * fragment's, and clicks on them land in this fragment's onClick.
     */
    private void initTitleView() {
        if (mActivity != null) {
            LinearLayout mBackBtn = (LinearLayout) mActivity.findViewById(R.id.btn_back);
            mBackBtn.setVisibility(View.VISIBLE);
            mBackBtn.setOnClickListener(this);
            mTitleView = (TextView) mActivity.findViewById(R.id.title);
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(getString(R.string.notice_title));
            mNaviMenu = (ImageView) mActivity.findViewById(R.id.navi_yi);
            mNaviMenu.setOnClickListener(this);
        }
    }

    /**
     * Shows the settings icon only if initTitleView found it; called only for block pages, which
     * are the only pages that can open the settings screen.
     */
    private void initNaviMenu() {
        if (mNaviMenu == null) {
            return;
        }
        mNaviMenu.setImageResource(R.drawable.bg_yunxin_setting);
        mNaviMenu.setVisibility(View.VISIBLE);
    }

    /**
     * With isJump, refreshes the list, scrolls and clears the unread counter; otherwise it only
     * counts one more unread message. Either way the badge is then updated.
     */
    private void jumpToBottom(boolean isJump) {
        SuningLog.e(TAG, "isjump = " + isJump);
        if (isJump) {
            mAdapter.notifyDataSetChanged();
            xListView.setSelection(xListView.getBottom());
            xListView.invalidateViews();
            unReadMsgNum = 0;
        } else {
            unReadMsgNum++;
        }
        changeUnReadMessageNum(unReadMsgNum);
    }

    /**
     * The branch is chosen by the field, while the text shown is the argument.
     */
    private void changeUnReadMessageNum(int num) {
        if (unReadMsgNum == 0) {
            newMessageNum.setText("0");
            newMessageNum.setVisibility(View.GONE);
        } else {
            newMessageNum.setVisibility(View.GONE);
            newMessageNum.setText(String.valueOf(num));
        }
    }

    /**
     * Returning false leaves back handling to the host activity.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Routes the activity's back button, the new-message badge and the settings icon; any other
     * view is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            mActivity.onBackPressed();
        } else if (v.getId() == R.id.txt_notice_new_message_num) {
            unReadMsgNum = 0;
            changeUnReadMessageNum(0);
            jumpToBottom(true);
        } else if (v.getId() == R.id.navi_yi) {
            startMessageSettingsActivity();
        }
    }

    /**
     * 订阅列表页
     */
    private void startSubscriptionListActivity() {
        Intent intent = new Intent(mActivity, SubscriptionListActivity.class);
        mActivity.startPluginActivity(intent);
    }

    /**
     * 打开设置界面
     */
    private void startMessageSettingsActivity() {
        Intent intent = new Intent(mActivity, MsgDisturbActivity.class);
        intent.putExtra("floorId", mBlockInfo.getBlockId());
        mActivity.startPluginActivity(intent);
    }

    /**
     * After a one-second delay on handler, clears the list, resets the offset to 0, reloads the
     * first page and closes the pull header.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mDataArray.clear();
                startIndex = 0;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getPushDataMsg(true);
                xListView.stopRefresh();
            }
        }, 1000);
    }

    /**
     * After a one-second delay, appends the next page from startIndex and closes the load-more
     * footer.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getPushDataMsg(false);
                xListView.stopLoadMore();
            }
        }, 1000);
    }

    /**
     * Queries one page from startIndex, appends it and advances startIndex, re-sorts everything,
     * then updates the list according to isRefresh. A refresh toggles the footer and may scroll to
     * the top; a load-more restores the scroll position.
     */
    private void getPushDataMsg(boolean isRefresh) {
        SuningLog.e(TAG, "_fun#getPushDataMsg:" + mChannelIdList + " startIndex = " + startIndex);
        int position;
        // With no channels nothing is queried and the empty view is shown.
        if (mChannelIdList == null || mChannelIdList.isEmpty()) {
            showData(false);
            return;
        }
        List<PushMsgEntity> pushMessages;
        if (mIsSub) {
            pushMessages = DataBaseManager.querySubscribePushMsg(that, mChannelIdList, startIndex, MSG_NUMBER);
        } else {
            pushMessages = DataBaseManager.queryPushMsgsByChannelIdArray(that, mChannelIdList, startIndex,
                    MSG_NUMBER);
        }

        if (pushMessages != null && pushMessages.size() > 0) {
            // When rows were added, the first visible position is kept for restoring the scroll
            // after load-more; otherwise the last visible one is kept.
            position = xListView.getFirstVisiblePosition();
            SuningLog.e(TAG, "_fun#getPushDataMsg:  old data size = " + pushMessages.size() + ",old select = " + position);
            for (PushMsgEntity item : pushMessages) {
                // startIndex counts every fetched row, so 30 rows then 12 rows leave it at 42 for
                // the next query.
                startIndex++;
                mDataArray.add(item);
            }
        } else {
            position = xListView.getLastVisiblePosition();
        }

        // The whole list is re-sorted by PushMsgEntity's natural ordering after each append, so
        // loaded and prepended rows end up in one order.
        Collections.sort(mDataArray);
        SuningLog.i(TAG, "_fun#getPushDataMsg: mDataArray = " + mDataArray);

        if (mDataArray != null) {
            if (isRefresh) {
                mAdapter.notifyDataSetChanged();
                // The load-more footer appears only once 10 or more rows are shown; 7 rows hide
                // it.
                if (mDataArray.size() < 10) {
                    xListView.hideFooterView();
                } else {
                    xListView.showFooterView();
                }
                // For pages opened from a push, the list scrolls to the top after 200 ms, giving
                // the new data time to lay out first.
                if (mActivity.isFromPush()) {
                    xListView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            xListView.setSelection(0);
                        }
                    }, 200);
                }
            } else {
                // Load-more path: the adapter is invalidated and the saved position is selected
                // again, so the visible rows do not jump.
                mAdapter.notifyDataSetInvalidated();
                xListView.setSelection(position);
                xListView.setSelected(true);
            }
        } else {
            xListView.hideFooterView();
        }

        if (mDataArray != null && !mDataArray.isEmpty()) {
            showData(true);
        } else {
            showData(false);
        }
    }

    /**
     * Toggles between the list and the empty layout. A failure loading the empty-state image is
     * only logged, and the empty layout is still shown.
     */
    private void showData(boolean isShowData) {
        if (isShowData) {
            mEmptyLayout.setVisibility(View.GONE);
            mRootDataLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            try {
                mEmptyLayout.findViewById(R.id.empty_IV).setBackground(ContextCompat.getDrawable(that.getApplication(), ResIdResolver.getResId(100004)));
            } catch (Exception e) {
                SuningLog.w(TAG, e);
            }
            mRootDataLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Combines a fixed prefix, chosen by whether the page was opened from a push, with the page
     * title. A fixed default title is used when mChatTitle is empty; getPagerStatistics builds the
     * same string.
     */
    @Override
    public String getStatisticsTitle() {
        StringBuffer sb = new StringBuffer();
        String title = mChatTitle;
        if (TextUtils.isEmpty(title)) {
            title = "通知信息";
        }
        if (mActivity != null && mActivity.isFromPush()) {
            return sb.append("\u4e91\u4fe1push_").append(title).toString();
        } else {
            return sb.append("\u4e91\u4fe1\u6d88\u606f_").append(title).toString();
        }
    }

    @Override
    public String getPagerStatistics() {
        StringBuffer sb = new StringBuffer();
        String title = mChatTitle;
        if (TextUtils.isEmpty(title)) {
            title = "通知信息";
        }
        if (mActivity != null && mActivity.isFromPush()) {
            return sb.append("\u4e91\u4fe1push_").append(title).toString();
        } else {
            return sb.append("\u4e91\u4fe1\u6d88\u606f_").append(title).toString();
        }
    }

    /**
     * Returning false lets the host handle every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Both codes are the what values set by listener below; each carries a ReceiveMsgEvent to
     * handlerNewPushMsg.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 524297:
            case 32886:
                ReceiveMsgEvent event = (ReceiveMsgEvent) msg.obj;
                handlerNewPushMsg(event);
                break;

        }
    }

    /**
     * Puts a newly received message at the top, preferring the database copy over the event
     * payload. In push mode it drops messages from other channels. It marks the message expired or
     * not from its expire time, sets it read in memory and in the database, and clears the
     * conversation's unread display.
     */
    protected void handlerNewPushMsg(ReceiveMsgEvent event) {
        if (event == null) {
            SuningLog.w(TAG, "_fun#handlerNewPushMsg:null msg event");
            return;
        }
        PushMsgEntity newPushMsg = (PushMsgEntity) event.getMsgEntity();
        PushMsgEntity pushMsgInDb = null;
        if (newPushMsg != null) {
            if (mIsSub) {
                pushMsgInDb = DataBaseManager.querySubscriptionMessageByMsgId(mActivity, newPushMsg.getMsgId());
            } else {
                pushMsgInDb = DataBaseManager.queryPushMessageByMsgId(mActivity, newPushMsg.getMsgId());
            }
        }

        SuningLog.i(TAG, "_fun#handlerNewPushMsg:newPushMsg = " + newPushMsg);
        PushMsgEntity obj = pushMsgInDb == null ? newPushMsg : pushMsgInDb;
        // In subscription mode every message is accepted without checking its channel.
        if (!mIsSub && !(mChannelIdList != null && mChannelIdList.contains(obj.getChannelId()))) {
            return;
        }
        obj.setIsExpired(PushUtils.getMsgIsExpired(obj.getExpireTime()));
        obj.setReadState(1);

        if (mIsSub) {
            DataBaseManager.updateSubscriptionMessageReadState(mActivity, obj.getChannelId(), obj.getCategoryType(), 1);
            DataBaseManager.updateSubscriptionConversationShowUnreadCount(that, obj.getCategoryType(), 0, 0);
        } else {
            DataBaseManager.updatePushMessageReadStateByMsgId(that, obj.getMsgId(), 1);
            DataBaseManager.updatePushConversationShowUnread(that, obj.getChannelId(), 0);
        }

        // Keeps the paging offset in step with the prepended row: 30 loaded plus one new gives 31,
        // so the next page still starts after the loaded rows.
        startIndex++;
        mDataArray.add(0, obj);
        mAdapter.notifyDataSetChanged();
        xListView.setSelection(0);
        xListView.setSelected(true);
        showData(true);
    }

    /**
     * Forwards each matching event as a Message to handler, so list updates run on the handler's
     * thread rather than the notifier's; other actions are ignored.
     */
    private MessageEventListener listener = new MessageEventListener() {
        @Override
        public void onEvent(MessageEvent event) {
            switch (event.getAction()) {
                case ACTION_IN_NEW_PUSH_MSG:
                    Message msg = new Message();
                    msg.obj = event;
                    msg.what = 524297;
                    handler.sendMessage(msg);
                    break;
                case ACTION_IN_NEW_SUBSCRIPTION_MSG:
                    Message m = new Message();
                    m.obj = event;
                    m.what = 32886;
                    handler.sendMessage(m);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onTouchDown() {
    }


}
