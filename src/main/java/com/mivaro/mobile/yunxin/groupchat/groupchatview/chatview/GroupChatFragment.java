/*
 * Drives one group's chat screen. It reads the group id from the host intent, loads that group's
 * conversation, members and stored messages by message version, and shows them through
 * GroupChatMsgViewAdapter. Events from EventNotifier and YXGroupEventNotifier reach one shared
 * listener, which wraps each in a Message with its own what code so that handleMessage applies it
 * to mMsgList and the views on the handler's thread. Startup runs onCreateView first, then
 * onSuccessUserInfo, whose member query leads to updateChatView and the first-screen load; the
 * unread badge can only be computed after that load has set mFirstMsgEntity. Sending text, media
 * and coupon messages, @ mentions, recalls and force deletions, paging of older messages with a
 * timeout, the notice panel with its activity tabs, and red packet results all share mMsgList,
 * mSessionFirstVersion, mUnReadCount and loadType.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.mivaro.mmds.Collector;
import com.mivaro.mobile.router.PageForwarder;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.activity.NewsListActivity;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.groupchat.ThreadHelper;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.YXGroupSendMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.bean.EnterGroupWithGiftEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupManagerInfoEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupNoticeEntity;
import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.groupinfobizhelper.GroupMsgCancelHelper;
import com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.groupinfobizhelper.GroupMsgForceDeleteHelper;
import com.mivaro.mobile.yunxin.groupchat.event.ConversationUpdateEvent;
import com.mivaro.mobile.yunxin.groupchat.event.GroupChatUpdateEvent;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupChatForbiddenEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupChatGroupInfoEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupChatHistoryMsgEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupChatMemberNicknameEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMemberChangeEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMemberRoleChangeEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMemberUpdateEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMessageEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMsgDeleteAndCancelEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupNewNoticeEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupPersonForbiddenChangeEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupRedPacketRainEvent;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.IBaseGroupChatView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.YXGroupChatPresenter;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.TabEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.YXQueryCatalogActivityProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.ActivitiesTabFragment;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.activities.views.InterestGroupTabView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.custom.OnePicTabFragment;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.live.LiveTabFragment;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview.tab.shop.QueryLotteryInfoProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacket.RedPacketEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain.RedPacketRainEntity;
import com.mivaro.mobile.yunxin.groupchat.groupconversation.QueryGroupWithGiftProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupManagerActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupNoticeActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.GroupNoticeEditActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.YXQueryGroupInfoProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmanager.network.YXRaffleUserFirstSpeakProcessor;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupAtMemberActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmember.GroupMemberCheckHelper;
import com.mivaro.mobile.yunxin.groupchat.groupmember.PinyinUtils;
import com.mivaro.mobile.yunxin.groupchat.groupmember.grouperinfo.YXGroupMemberInfoActivity;
import com.mivaro.mobile.yunxin.groupchat.groupmember.network.YXQueryAllGroupMemberProcessor;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupRaffleUrlUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.InterestGroupHidePointUtils;
import com.mivaro.mobile.yunxin.groupchat.grouputils.MsgUnreadHelper;
import com.mivaro.mobile.yunxin.groupchat.groupvoucher.couponlistmvp.ui.GroupCouponListActivity;
import com.mivaro.mobile.yunxin.ui.activity.adapter.BaseChatMsgAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.RedPacketRainInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.ImageMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.SendMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.SensitiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.RuntimeUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.ClickUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;
import com.mivaro.mobile.yunxin.ui.view.textview.AtEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 群聊天 view
 */
public class GroupChatFragment extends YXBaseChatFragment implements View.OnClickListener, IBaseGroupChatView {

    private static final String TAG = "GroupChatFragment";
    /**
     * Handler what code for the delayed history timeout message. startLoadHistoryTimeOutEvent
     * posts it and cancelLoadHistoryTimeOutEvent removes it; handleMessage turns it into a toast
     * and stops the pull spinner. It must stay distinct from every other what code that
     * handleMessage compares against.
     */
    private static final int LOAD_HISTORY_TIME_OUT_ACTION = 65537;
    /**
     * Caps the list position selected after older messages are prepended in getHistoryMsgList: 35
     * prepended rows select row 20, while 12 prepended rows select row 12.
     */
    private static final int GROUP_MSG_QUERY_NUMBER = 20;
    /**
     * Default mode: a message range from the network is appended at the bottom of the list instead
     * of being prepended.
     */
    private static final int LOAD_TYPE_DEFAULT = 0;
    /**
     * Pull-to-refresh mode, set by onRefresh just before noticeLoadHistory; the resulting range is
     * prepended as older history.
     */
    private static final int LOAD_TYPE_PULL = 1;
    /**
     * Unread-badge mode, set by checkUnreadMsg; the resulting range is prepended and the list
     * jumps to the first unread row.
     */
    private static final int LOAD_TYPE_CLICK_UNREAD = 2;
    /**
     * Delay in milliseconds before a history request counts as failed, if no history event has
     * cancelled the timeout message by then.
     */
    private static final int LOAD_HISTORY_TIME_OUT = 10000;
    /**
     * Request codes for startPluginActivityForResult; onActivityResult compares requestCode
     * against these three values to choose a branch.
     */
    private static final int AT_CHOOSE_PERSON = 10001;
    private static final int REQUEST_START_GROUP_MANAGER_VIEW = 10002;
    private static final int OPEN_GROUP_COUPON_PAGE = 10003;
    /**
     * Base URLs for the notice panel's shortcut links, built from the config's notice host. The
     * shop code and a suffix are appended on click, and initGroupNoticeWindow rebuilds the sign-in
     * URL from mActivity.
     */
    private String GROUP_NOTICE_SIGN_IN_URL = YunxinChatConfig.getInstance(that).getGroupNoticeJumpIP() + "daka/";
    private String GROUP_NOTICE_STORE_NEW_URL = YunxinChatConfig.getInstance(that).getGroupNoticeJumpIP() + "qzone/";
    /**
     * The current history mode. It is set before noticeLoadHistory is called and reset to
     * LOAD_TYPE_DEFAULT once loadHistorysByType or handleNetComeMsgByType has used it, so a later
     * network range is not treated as a pull again.
     */
    private int loadType = LOAD_TYPE_DEFAULT;
    /**
     * Handler tied to this fragment; its messages are delivered to handleMessage, which is where
     * event work from the listener reaches the views. It also runs the delayed back navigation,
     * the refresh delay and the raffle toast timer.
     */
    private YunxinBaseFragment.MyHandler handler = new YunxinBaseFragment.MyHandler(this);
    /**
     * 当前用户在群内的成员信息
     */
    private GroupMemberEntity mCurrentMember;
    /**
     * Group id from the intent extra "groupId". Most event handlers compare the event's group id
     * with this one and drop events that belong to other groups.
     */
    private String mGroupId;
    /**
     * Role of the current user in this group, read from the database. goGroupNoticeActivity opens
     * the notice editor for roles "1" and "2" when the notice is empty.
     */
    private String mGroupMemberRole;
    private ImageView mCheckMoreView;
    private TextView mGroupTitleView;
    private TextView mGroupNumberView;
    private TextView mUnreadCountView;
    private TextView mEnterChannelView;
    /**
     * Count of unread messages above the first loaded one. showUnreadCount sets it, each prepended
     * page subtracts its size, and updateUnreadCoutView resets it to 0 whenever the badge is
     * hidden.
     */
    private int mUnReadCount;
    /**
     * Watches typed input for "@" and opens the member chooser; onSuccessUserInfo installs it on
     * the edit text.
     */
    private InputFilter mAtInputFilter = new AtInputFilter();
    /**
     * Called by the edit text when an @ span is deleted, so that the matching entry leaves
     * atMembers.
     */
    private AtEditText.AtMembersChangeListener mAtMemberChangeListener
            = new GroupAtMembersChangeListener();
    /**
     * Each value holds two strings, the display name at index 0 and the app code at index 1. at()
     * and the chooser result fill the map, screenAtMembers prunes names no longer in the text, and
     * checkEditTextContent clears it after building the atTo JSON.
     */
    private Map<String, String[]> atMembers = new HashMap<>();//@的人员，key为id
    /**
     * Member cache keyed by createMemberKey(friendId). obtainLocalMember rebuilds it and hands the
     * same map to the adapter with putExtraInfo, so changes made to these entities show up after
     * the next notify.
     */
    private Map<String, GroupMemberEntity> groupMembers = new HashMap<>();
    private boolean haveDraft;
    /**
     * Lowest message version the session has reached. noticeLoadHistory asks for history starting
     * from it, and a value of 0 or less means nothing older can be fetched. The unread badge is
     * shown only while it is above the group's minimum version.
     */
    private long mSessionFirstVersion;
    /**
     * First entry of mMsgList, refreshed whenever rows are prepended. Its version is the upper
     * bound for the unread count, and its time bounds the before-join query.
     */
    private MsgEntity mFirstMsgEntity;
    /**
     * Last entry of mMsgList after the first-screen load. calculationUnReadMessage treats only
     * rows with a higher version as newly arrived.
     */
    private MsgEntity mLastMsgEntity;
    //展开群公告window
    private LinearLayout mGroupNoticeWindow;
    private LinearLayout mGroupNoticeLL;
    //店铺编码
    private String mShopCode;
    //关闭浮层
    private LinearLayout toCloseNoticeLL;
    //展开浮层
    private LinearLayout toOpenNoticeLL;

    /**
     * Both views show the same text, the notice and the red packet rain tip joined by a space, and
     * every place that changes either part writes the pair to both.
     */
    private TextView mGroupNoticeInTitleTV;
    private TextView mGroupNoticeInPopupWindowTV;
    //收起公告文字
    private TextView toOpenTabTv;
    //收起公告图片
    private ImageView toOpenTabIcon;
    //展开公告，关闭公告布局
    private LinearLayout toOpenCloseLL;
    private LinearLayout mTitleLayout;
    private LinearLayout mShopGroupLL;
    private InterestGroupTabView mInterestGroupLL;

    /**
     * Notice text shown in the title and in the panel. It falls back to a placeholder whenever the
     * stored notice is missing or empty.
     */
    private String mGroupNotice = "";
    /**
     * Red packet rain tip appended after the notice. It stays empty until
     * dealRedPacketRainActivity finds an activity in its preheat window.
     */
    private String mGroupRedPacketRain = "";
    /**
     * Raffle task parameters from the intent. The first-speak request sends all five, and the
     * raffle toast's detail link uses the activity code.
     */
    private String mRaffleActivityCode;
    private String mRaffleSceneCode;
    private String mRaffleTaskCode;
    private String mRaffleOrderChannel;
    private String mRaffleReferenceURL;
    private TextView mTvRaffleToastDetail;
    /**
     * Also passed to GroupManagerActivity as "groupType" by checkDetail.
     */
    private int mGroupType;//群类型 3是兴趣群 2是店铺群

    private String mEnterGroupWithGiftCode;
    /**
     * Set from the "enterGroupWithGift" extra. checkEnterGroupHasGift queries the gift only when
     * it is true and the network is available.
     */
    private boolean mEnterGroupWithGiftFlag = false;
    private LinearLayout mRaffleToast;
    private RedPacketRainInfoEntity mRedPacketRainInfoEntity;
    private boolean hasRedPacketRain = false;
    /**
     * True when the intent's "taskIdentify" extra is "1". While it stays true, every sendMessage
     * posts a first-speak request, and only a successful result clears it.
     */
    private boolean raffleFirstSpeak = false;
    /**
     * Maps a red packet open id to the id of its message. addRedPacketOpenKey fills it and
     * onActivityForResultForRedPacket removes each entry once it is used.
     */
    private HashMap<String, String> redPacketKeyMap = new HashMap<>();

    /**
     * Runs on whichever thread the notifiers deliver on. It copies each matched event into a
     * Message whose obj is the event and sends it to handler, so the work happens in
     * handleMessage. The sensitive-content action is the only case handled here directly: it
     * rewrites the content of the matching row in mMsgList. Events that match no branch are
     * dropped.
     */
    private MessageEventListener listener = new MessageEventListener() {
        @Override
        public void onEvent(MessageEvent obj) {
            // A new Message is built for every event but sent only from a matched branch.
            Message msg = new Message();
            if (obj.getAction() == MsgAction.ACTION_OUT_MSG_STATUS_CHANGED) {
                msg.what = 524291;
                msg.obj = obj;
                handler.sendMessage(msg);
            } else if (obj.getAction() == MsgAction.ACTION_OUT_IMAGE_PROGRESS) {
                msg.what = 524293;
                msg.obj = obj;
                handler.sendMessage(msg);
            } else if (obj.getAction() == MsgAction.ACTION_DOWNLOAD_PROGRESS) {
                msg.what = 589861;
                msg.obj = obj;
                handler.sendMessage(msg);
            } else if (obj.getAction() == MsgAction.ACTION_DOWNLOAD_COMPLETE) {
                msg.what = 589862;
                msg.obj = obj;
                handler.sendMessage(msg);
            } else if (obj.getAction() == MsgAction.ACTION_SENSITIVE) {
                // The tip text replaces the content of the message with the given id, and only for
                // events whose channel id equals this group's id.
                SensitiveMsgEvent sensitiveMsgEvent = (SensitiveMsgEvent) obj;
                if (sensitiveMsgEvent != null && sensitiveMsgEvent.getChannelId() != null) {
                    if (sensitiveMsgEvent.getChannelId().equals(mGroupId)) {
                        MessageUtils.setMsgContent(mMsgList, sensitiveMsgEvent.getMsgId(), sensitiveMsgEvent.getTips());
                    }
                }
            } else if (obj instanceof YXGroupMessageEvent) {
                YXGroupMessageEvent groupMessageEvent = (YXGroupMessageEvent) obj;
                if (groupMessageEvent.getAction() == MsgAction.ACTION_GROUP_CONVERSATION_UPDATE) {
                    // android.R.drawable constants serve here only as distinct int what codes.
                    // handleMessage compares against the same constants, so both sides must change
                    // together.
                    msg.what = android.R.drawable.alert_light_frame;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (groupMessageEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_MSG_FROCE_DELETE) {
                    msg.what = android.R.drawable.arrow_down_float;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (groupMessageEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_MSG_CANCEL) {
                    msg.what = android.R.drawable.arrow_up_float;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (groupMessageEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_CHAT_NEW_MSG) {
                    msg.what = android.R.drawable.btn_default;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (groupMessageEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_HISTOURY_MSG) {
                    msg.what = android.R.drawable.btn_default_small;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (groupMessageEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_FORBIDDEN_NOTICE) {
                    msg.what = android.R.drawable.btn_dropdown;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (groupMessageEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_MEMBER_CHANGE) {
                    msg.what = android.R.drawable.btn_minus;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (groupMessageEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_NEW_NOTICE) {
                    msg.what = android.R.drawable.btn_plus;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (groupMessageEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_MEMBER_NICKNAME) {
                    msg.what = android.R.drawable.btn_radio;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (groupMessageEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_INFO) {
                    msg.what = android.R.drawable.checkbox_on_background;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (groupMessageEvent.getGroupMsgAction() == GroupMsgAction.ACTION_PERSON_FORBIDDEN_CHANGE) {
                    msg.what = android.R.drawable.dialog_frame;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (groupMessageEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_MEMBER_UPDATE) {
                    msg.what = android.R.drawable.divider_horizontal_bright;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (groupMessageEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_MEMBER_ROLE_CHANGE) {
                    msg.what = android.R.drawable.divider_horizontal_textfield;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                } else if (groupMessageEvent.getGroupMsgAction() == GroupMsgAction.ACTION_GROUP_RED_PACKET_RAIN) {
                    msg.what = android.R.drawable.divider_horizontal_dark;
                    msg.obj = obj;
                    handler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * Public no-argument constructor, as the Android framework needs to recreate a Fragment.
     */
    public GroupChatFragment() {
    }

    public GroupChatFragment(SuningBaseActivity activity) {
        super(activity);
    }

    /**
     * Dispatches on msg.what after the base class has handled the message. Each branch casts
     * msg.obj back to the event type the listener stored under that code, so the codes and casts
     * must stay paired.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 524291) {
            handleMsgStatus((MessageEvent) msg.obj);
        } else if (msg.what == 524293) {
            handleImageMsgProgress((MessageEvent) msg.obj);
        } else if (msg.what == android.R.drawable.alert_light_frame) {
            handleGroupConversationUpdate((ConversationUpdateEvent) msg.obj);
        } else if (msg.what == android.R.drawable.arrow_down_float) {
            handleGroupMsgForceDelete((YXGroupMsgDeleteAndCancelEvent) msg.obj);
        } else if (msg.what == android.R.drawable.arrow_up_float) {
            handleGroupMsgCancel((YXGroupMsgDeleteAndCancelEvent) msg.obj);
        } else if (msg.what == android.R.drawable.btn_default) {
            handleGroupNewMsg((GroupChatUpdateEvent) msg.obj);
        } else if (msg.what == android.R.drawable.btn_default_small) {
            handleGroupHistoryMsg((YXGroupChatHistoryMsgEvent) msg.obj);
        } else if (msg.what == LOAD_HISTORY_TIME_OUT_ACTION) {
            //拉取历史消息超时
            displayToast("拉取历史消息失败");
            // The timeout can fire after the spinner has already stopped, so stopRefresh runs only
            // while a pull is still active.
            if (xListView.getPullRefreshing()) {
                xListView.stopRefresh();
            }
        } else if (msg.what == android.R.drawable.btn_dropdown) {
            YXGroupChatForbiddenEvent forbiddenEvent = (YXGroupChatForbiddenEvent) msg.obj;
            // A forbidden notice for this group switches the input; changeInputType ignores it for
            // group managers.
            if (mGroupId.equals(forbiddenEvent.getGroupId())) {
                changeInputType(forbiddenEvent.isForbidden());
            }
        } else if (msg.what == android.R.drawable.btn_minus) {
            handleGroupMemberChange((YXGroupMemberChangeEvent) msg.obj);
        } else if (msg.what == android.R.drawable.btn_radio) {
            YXGroupChatMemberNicknameEvent nicknameEvent = (YXGroupChatMemberNicknameEvent) msg.obj;
            if (nicknameEvent.getGroupId().equals(mGroupId)) {
                String memberNickname = nicknameEvent.getMemberNickname();
                String friendId = nicknameEvent.getFriendId();
                // The app code is read but not used; members are looked up by friend id alone.
                nicknameEvent.getAppCode();
                String key = createMemberKey(friendId);
                GroupMemberEntity memberEntity = groupMembers.get(key);
                // Members not in the cache are skipped; the adapter reads the renamed entity from
                // the shared groupMembers map.
                if (memberEntity != null) {
                    memberEntity.setName(memberNickname);
                    notifyDataSetChanged();
                }
            }
        } else if (msg.what == android.R.drawable.checkbox_on_background) {
            YXGroupChatGroupInfoEvent groupInfoEvent = (YXGroupChatGroupInfoEvent) msg.obj;
            if (groupInfoEvent.getGroupId().equals(mGroupId)) {
                String groupName = groupInfoEvent.getGroupName();
                // An empty group name leaves the current title in place.
                if (!TextUtils.isEmpty(groupName)) {
                    mGroupTitleView.setText(groupName);
                }
            }
        } else if (msg.what == android.R.drawable.dialog_frame) {
            if (((YXGroupPersonForbiddenChangeEvent) msg.obj).getGroupId().equals(mGroupId)) {
                // The event carries only the group id, so the self-forbidden flag is read again
                // from the database.
                changeInputType(YXGroupChatDataBaseManager.querySelfIsForbidden(that, mGroupId));
            }
        } else if (msg.what == android.R.drawable.btn_plus) {
            YXGroupNewNoticeEvent noticeEvent = (YXGroupNewNoticeEvent) msg.obj;
            // The event only signals a change for this group; the notice text itself is read again
            // from the database and decoded.
            if (noticeEvent != null && !TextUtils.isEmpty(noticeEvent.getGroupId()) && noticeEvent.getGroupId().equals(mGroupId)) {
                GroupNoticeEntity groupNoticeEntity = GroupMessageUtils.decodeGroupNotice(YXGroupChatDataBaseManager.queryGroupNotice(mActivity, mGroupId));
                if (groupNoticeEntity != null) {
                    String noticeContent = groupNoticeEntity.getNoteContent();
                    mGroupNotice = TextUtils.isEmpty(noticeContent) ? "暂无公告" : noticeContent;
                } else {
                    mGroupNotice = "暂无公告";
                }
                ViewUtils.setViewText(mGroupNoticeInTitleTV, mGroupNotice + " " + mGroupRedPacketRain);
                ViewUtils.setViewText(mGroupNoticeInPopupWindowTV, mGroupNotice + " " + mGroupRedPacketRain);
            }
        } else if (msg.what == 589861) {
            handleMsgDownloadProgress((MessageEvent) msg.obj);
        } else if (msg.what == 589862) {
            handleMsgDownloadComplete((MessageEvent) msg.obj);
        } else if (msg.what == android.R.drawable.divider_horizontal_bright) {
            handleGroupMemberUpdate((YXGroupMemberUpdateEvent) msg.obj);
        } else if (msg.what == android.R.drawable.divider_horizontal_textfield) {
            handleGroupMemberRoleChange((YXGroupMemberRoleChangeEvent) msg.obj);
        } else if (msg.what == android.R.drawable.divider_horizontal_dark
                && YxSwitchManager.getInstance().getRedRainSwitch(that)) {
            YXGroupRedPacketRainEvent redPacketRainEvent = (YXGroupRedPacketRainEvent) msg.obj;
            if (redPacketRainEvent != null && !TextUtils.isEmpty(redPacketRainEvent.getGroupId())
                    && redPacketRainEvent.getGroupId().equals(mGroupId)) {
                // The stored event content is handed straight to dealRedPacketRainActivity, which
                // decides whether a preheat tip is shown.
                hasRedPacketRain = false;
                dealRedPacketRainActivity(redPacketRainEvent.getRedPacketContent());
            }
        }
    }

    /**
     * Applies role changes to cached members whose user id appears in the event. Entries with an
     * empty role or an uncached user are skipped, and the adapter is refreshed once after the
     * loop.
     */
    private void handleGroupMemberRoleChange(YXGroupMemberRoleChangeEvent event) {
        if (event == null || !mGroupId.equals(event.getGroupId())) {
            return;
        }
        List<GroupConversationInfoEntity.UserRole> userRoles = event.getUserRoles();
        if (userRoles != null && userRoles.size() > 0) {
            for (GroupConversationInfoEntity.UserRole userRole : userRoles) {
                String key = userRole.getUserId();
                GroupMemberEntity memberEntity = groupMembers.get(key);
                if (memberEntity != null) {
                    if (!TextUtils.isEmpty(userRole.getUserRole())) {
                        memberEntity.setGroupMemberRole(userRole.getUserRole());
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Patches one cached member from the event, matched by user id alone. Only non-empty fields
     * are copied, so an event without an avatar keeps the old portrait, and nothing happens if the
     * user is not cached.
     */
    private void handleGroupMemberUpdate(YXGroupMemberUpdateEvent event) {
        if (event == null || TextUtils.isEmpty(event.getUserId())) {
            return;
        }
        String userName = event.getUserName();
        String nickName = event.getNickName();
        String avatar = event.getAvatar();
        String userId = event.getUserId();
        GroupMemberEntity memberEntity = groupMembers.get(userId);
        if (memberEntity != null) {
            if (!TextUtils.isEmpty(userName)) {
                memberEntity.setUserName(userName);
            }
            if (!TextUtils.isEmpty(avatar)) {
                memberEntity.setGroupMemberPortraitUrl(avatar);
            }
            if (!TextUtils.isEmpty(nickName)) {
                memberEntity.setName(nickName);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按类型处理网络来的消息  loadType  请求类型
     */
    private void handleNetComeMsgByType(long start, long end, int loadType) {
        // Branches on the loadType field; the parameter of the same name is not consulted. Pull
        // mode prepends the range as history, unread mode prepends it and jumps to the unread
        // rows, and both modes then return to default. Default mode appends the queried range and
        // scrolls to the bottom.
        if (this.loadType == LOAD_TYPE_PULL) {
            getHistoryMsgList(false,start,end,loadType);
            xListView.stopRefresh();
            this.loadType = LOAD_TYPE_DEFAULT;
        } else if (this.loadType == LOAD_TYPE_CLICK_UNREAD) {
            int unReadCount = handleUnreadMsg(start, end);
            SuningLog.i(TAG, "#fun:loadHistorysByType:pullMsgSize = " + unReadCount);
            xListView.stopRefresh();
            this.loadType = LOAD_TYPE_DEFAULT;
        } else {
            List<MsgEntity> list = queryPullHistoryMsg(that, start, end, mGroupId);
            if (list != null && !list.isEmpty()) {
                mMsgList.addAll(list);
                jumpToBottom(true);
            }
        }
    }

    /**
     * Handles ranges from history events. Pull mode prepends through getHistoryMsgList; any other
     * mode, default included, goes through handleUnreadMsg, which also prepends. The mode is reset
     * afterwards and the spinner stopped in every case.
     */
    private void loadHistorysByType(long start, long end, int loadType) {
        if (this.loadType == LOAD_TYPE_PULL) {
            getHistoryMsgList(false,start,end,loadType);
            xListView.stopRefresh();
        } else {
            int unReadCount = handleUnreadMsg(start, end);
            SuningLog.i(TAG, "#fun:loadHistorysByType:pullMsgSize = " + unReadCount);
            xListView.stopRefresh();
        }
        this.loadType = LOAD_TYPE_DEFAULT;
        if (xListView.getPullRefreshing()) {
            xListView.stopRefresh();
        }
    }

    /**
     * Red packet rain info is read again on every resume, so an activity stored while the screen
     * was paused is picked up. It is processed only while the red-rain switch is on.
     */
    @Override
    public void onResume() {
        super.onResume();

        mRedPacketRainInfoEntity = YXGroupChatDataBaseManager.queryRedPacketRainInfo(that, mGroupId);
        if(YxSwitchManager.getInstance().getRedRainSwitch(that)){
            dealRedPacketRainActivity(mRedPacketRainInfoEntity);
        }
    }

    /**
     * 将消息添加到消息列表
     */
    private void addServerMsg(MsgEntity msgEntity) {
        // A row with readState 1 always scrolls to the bottom. Otherwise the list follows only if
        // the last row is on screen; if not, jumpToBottom(false) counts the row as unread and
        // shows the new-message badge.
        mMsgList.add(msgEntity);
        if (msgEntity.getReadState() != 1) {
            jumpToBottom(lastMsgIsShow());
        } else {
            jumpToBottom(true);
        }
    }

    /**
     * 刷新群聊界面
     */
    private void jumpToBottom(boolean isJumpToBottom) {
        // With true, the last row is marked read, the unread counter and badge are cleared, and
        // the list scrolls to the end; listSelection briefly holds the adapter count and is reset
        // to 0. With false, the counter grows and the badge updates. The last visible position is
        // remembered only when listSelection is 0, so a run of incoming messages keeps the first
        // anchor.
        SuningLog.i(TAG, "fun#jumpToBottom--is Jump To Bottom : " + isJumpToBottom);
        if (isJumpToBottom) {
            listSelection = mAdapter.getCount();
            if (mPresenter != null) {
                mPresenter.setJudgeMsgIsRead(false);
            }
            int size = mMsgList.size();
            if (size > 0) {
                if (mMsgList.get(size - 1) != null) {
                    mMsgList.get(size - 1).setReadState(1);
                }
            }
            mCurrentUnreadMsgNum = 0;
            hideNewMsgView();
            notifyDataSetChanged();
            notifyToBottom();
            xListView.setSelected(true);
            xListView.invalidate();
            listSelection = 0;
        } else {
            mCurrentUnreadMsgNum++;
            changeUnReadMessageNum(mCurrentUnreadMsgNum);
            if (listSelection == 0) {
                listSelection = xListView.getLastVisiblePosition();
            }
            notifyDataSetChanged();
            xListView.invalidate();
        }
    }

    /**
     * 代表着当前未读消息数，在消息whichNum下显示未读消息
     *
     * @param num
     */
    private void changeUnReadMessageNum(int num) {

        // The presenter is told to judge read state only while the count is positive. At 0 or
        // below, the badge is hidden and the saved list position cleared.
        SuningLog.i(TAG, "fun#changeUnReadMessageNum--num = " + num);

        if (num <= 0) {
            if (mPresenter != null) {
                mPresenter.setJudgeMsgIsRead(false);
            }
            listSelection = 0;
            hideNewMsgView();
            notifyDataSetChanged();
        } else {
            if (mPresenter != null) {
                mPresenter.setJudgeMsgIsRead(true);
            }
            showNewMsgView(num);
        }
    }

    /**
     * Applies a send-status event to the outgoing message with the event's id. Inner code "111"
     * sets the member count to 0 and hides the more button. A non-empty version string is parsed
     * with Long.parseLong, which throws NumberFormatException on non-numeric text.
     */
    private void handleMsgStatus(MessageEvent event) {
        SendMsgEvent obj = (SendMsgEvent) event;
        if ("111".equals(obj.getInnerCode())) {
            updateGroupNumberView("0");
            mCheckMoreView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(obj.getTips())) {
            displayToast(obj.getTips());
        }
        MessageUtils.setMsgStatus(mMsgList, event.getMsgId(), obj.getMsgStatus(),
                obj.getMsgTime());
        if (!TextUtils.isEmpty(obj.getMsgVersion())) {
            MsgEntity entity = MessageUtils.getMessageById(mMsgList, event.getMsgId());
            if (entity != null) {
                entity.setMsgVersion(Long.parseLong(obj.getMsgVersion()));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Updates the upload progress of one outgoing image row and redraws the list.
     */
    private void handleImageMsgProgress(MessageEvent event) {
        String msgId = event.getMsgId();
        ImageMsgEvent obj = (ImageMsgEvent) event;
        MessageUtils.setMsgProgress(mMsgList, msgId, obj.getProgress());
        notifyDataSetChanged();
    }

    /**
     * A failure while recording the event or starting the chat service is only logged, so creation
     * of the fragment goes on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            YunXinDepend.getInstance().setCustomEvent("comclick",
                    "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430002$@$143000203");
            startChatService();
        } catch (Exception e) {
            SuningLog.e(TAG, "onCreate start chat service has exception");
        }
    }

    /**
     * Order matters: initView must create the bottom view and title views before getIntentData and
     * initViewInfo use them, and the listeners are registered only once the group id is known.
     * getLoginInfo is requested only when checkNeedLogin reports that no login is needed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.activity_group_chat, container, false);
        // Without an attached activity the host is finished, but the view is still inflated and
        // returned.
        if (mActivity == null) {
            SuningLog.i(TAG, "mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        initView(layoutView);
        getIntentData(savedInstanceState);
        initViewInfo();
        // These listeners are removed in backOperation and in onDestroy. The same listener
        // instance serves both notifiers.
        EventNotifier.getInstance().registerMessageEventListener(new MsgAction[]{
                MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, MsgAction.ACTION_OUT_IMAGE_PROGRESS
                , MsgAction.ACTION_DOWNLOAD_PROGRESS, MsgAction.ACTION_DOWNLOAD_COMPLETE,
                MsgAction.ACTION_SENSITIVE, MsgAction.ACTION_GROUP_CONVERSATION_UPDATE
        }, listener);
        // Every action listed here must have a branch in the listener, or its events arrive and
        // are dropped.
        YXGroupEventNotifier.getInstance().registerMessageEventListener(new GroupMsgAction[]{
                GroupMsgAction.ACTION_GROUP_MSG_FROCE_DELETE, GroupMsgAction.ACTION_GROUP_MSG_CANCEL
                , GroupMsgAction.ACTION_GROUP_CHAT_NEW_MSG, GroupMsgAction.ACTION_GROUP_HISTOURY_MSG,
                GroupMsgAction.ACTION_GROUP_FORBIDDEN_NOTICE, GroupMsgAction.ACTION_GROUP_MEMBER_CHANGE,
                GroupMsgAction.ACTION_GROUP_NEW_NOTICE, GroupMsgAction.ACTION_GROUP_MEMBER_NICKNAME,
                GroupMsgAction.ACTION_GROUP_INFO, GroupMsgAction.ACTION_PERSON_FORBIDDEN_CHANGE,
                GroupMsgAction.ACTION_GROUP_MEMBER_UPDATE, GroupMsgAction.ACTION_GROUP_MEMBER_ROLE_CHANGE,
                GroupMsgAction.ACTION_GROUP_RED_PACKET_RAIN}, listener);

        if (!checkNeedLogin()) {
            getLoginInfo();
        }
        return layoutView;
    }

    /**
     * checkGroupType and the member callbacks cast mAdapter to GroupChatMsgViewAdapter, which
     * holds because this factory creates the adapter.
     */
    @Override
    protected BaseChatMsgAdapter createMsgAdapter() {
        return new GroupChatMsgViewAdapter(mActivity, mMsgList,
                mConversation, mPresenter);
    }

    /**
     * Reads the group id, looks up the conversation, and records gift and raffle extras. With a
     * missing id or conversation, the host finishes and the method returns before any other state
     * is set.
     */
    private void getIntentData(Bundle savedInstanceState) {
        Intent intent = that.getIntent();
        if (intent == null) {
            SuningLog.w(TAG, "_fun#getIntentData:intent data is null!");
        } else {
            //群ID
            if (TextUtils.isEmpty(mGroupId = intent.getStringExtra("groupId")) && mActivity != null) {
                displayToast("群id不存在");
                mActivity.finish();
                return;
            }

            //获取群信息
            mConversation = YXGroupChatDataBaseManager.getInstance().queryGroupConversationByGroupId(that, mGroupId);

            //会话不存在时直接退出
            if (mConversation == null && mActivity != null) {
                displayToast("群会话不存在");
                mActivity.finish();
                return;
            }
            // Sets up the more-items panel with category "8" and the conversation's manager flag.
            if (mBottomView.getMoreChatItemMgr() != null) {
                mBottomView.getMoreChatItemMgr().initData(that, "8", mConversation.isManager());
            }
            SuningLog.i(TAG, "_fun#getIntentData: conversation :" + mConversation);
            mEnterGroupWithGiftFlag = intent.getBooleanExtra("enterGroupWithGift", false);
            mEnterGroupWithGiftCode = intent.getStringExtra("enterGroupWithGiftCode");
            mShopCode = mConversation.getShopCode();
            mGroupMemberRole = YXGroupChatDataBaseManager.queryGroupMemberRole(that, mGroupId);
            setCurrentConversation();
            // Reports the entry at most once per day; see statisticsEntryGroupChat.
            statisticsEntryGroupChat();
            hasRedPacketRain = false;
            // Passes the current date to the database helper for this group's stored red packet
            // rows before the rain is checked again.
            YXGroupChatDataBaseManager.deleteRedPacketByCurNowTime(that, mGroupId, DataUtils.getDate());
            String raffleJump = intent.getStringExtra("taskIdentify");
            // Only the exact value "1" enables the first-speak raffle request in sendMessage.
            if ("1".equals(raffleJump)) {
                raffleFirstSpeak = true;
            }
            mRaffleActivityCode = intent.getStringExtra("activityCode");
            mRaffleSceneCode = intent.getStringExtra("sceneCode");
            mRaffleTaskCode = intent.getStringExtra("taskCode");
            mRaffleOrderChannel = intent.getStringExtra("orderChannel");
            mRaffleReferenceURL = intent.getStringExtra("referenceURL");
        }
    }

    /**
     * Saves the trimmed input as the conversation draft only when it differs from the stored
     * draft. Sending clears the text, so a stored draft "hi" is overwritten with "" on leaving,
     * while an unchanged draft causes no database write.
     */
    public void saveDraftText() {
        String editTextString = "";
        if (mBottomView.getContentEditText().getText() != null) {
            editTextString = mBottomView.getContentEditText().getText().toString().trim();
        }
        if (!editTextString.equals(mConversation.getDraftContent())) {
            SuningLog.i(TAG, "_fun#saveDraftText:drafMsg = " + editTextString);
            YXGroupChatDataBaseManager.updateGroupConversationDraftMsg(that,
                    mConversation.getContactId(), editTextString);
        }
    }

    /**
     * Swaps the base header for the group title bar and limits the title to the screen width minus
     * 120dp; for example 1080px at density 3 gives 1080 − 360 = 720px. A width of 0 leaves the
     * limit unset. Tapping the bar toggles the notice panel.
     */
    @Override
    protected void initTitleView() {
        super.initTitleView();
        mGroupTitleView = (TextView) mActivity.findViewById(R.id.group_title);
        int screenWidth = DimenUtils.getWindowDisplayWidth(mActivity.that.getWindowManager());//获取屏幕宽度
        if (screenWidth != 0) {//判断各宽度
            int maxTitleWidth = screenWidth - DimenUtils.dip2px(mActivity.that, 120);
            mGroupTitleView.setMaxWidth(maxTitleWidth);


        }
        RelativeLayout myTitleLayout = (RelativeLayout) mActivity.findViewById(R.id.title_layout);
        myTitleLayout.setVisibility(View.GONE);

        mTitleLayout = (LinearLayout) mActivity.findViewById(R.id.group_title_layout);
        mTitleLayout.setVisibility(View.VISIBLE);
        ViewUtils.setBackgroundDrawable(mActivity.findViewById(R.id.base_view_header), ContextCompat.getDrawable(mActivity, R.color.yx_white));
        mTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShowGroupNoticeWindow) {
                    closeGroupNoticeView();
                } else {
                    showGroupNoticeView();
                }
            }
        });

        toOpenNoticeLL = (LinearLayout) mActivity.findViewById(R.id.to_open_ll);
        toCloseNoticeLL = (LinearLayout) mActivity.findViewById(R.id.to_close_ll);
        toOpenTabTv = (TextView) mActivity.findViewById(R.id.to_open_tv);
        toOpenTabIcon = (ImageView) mActivity.findViewById(R.id.to_open_icon);
        toOpenCloseLL = (LinearLayout) mActivity.findViewById(R.id.to_open_and_close_ll);
        mGroupNoticeInTitleTV = (TextView) mActivity.findViewById(R.id.title_group_notice_tv);
    }

    /**
     * Runs after layout so the channel entry has a measured width. The width plus 10dp is taken
     * twice from the space left for the title: screen 1080px, 120dp = 360px, channel 150px + 30px
     * = 180px gives 1080 − 360 − 360 = 360px. A hidden entry measures 0 and gets no padding.
     */
    private void changeTitleWidth() {

        mEnterChannelView.post(new Runnable() {
            @Override
            public void run() {
                int channelWidth = mEnterChannelView.getMeasuredWidth();
                if (channelWidth > 0) {
                    channelWidth += DimenUtils.dip2px(mActivity.that, 10);
                }
                int screenWidth = DimenUtils.getWindowDisplayWidth(mActivity.that.getWindowManager());//获取屏幕宽度
                if (screenWidth != 0) {//判断各宽度
                    int nomalWidth = DimenUtils.dip2px(mActivity.that, 120);
                    int maxTitleWidth = screenWidth - nomalWidth - channelWidth * 2;
                    mGroupTitleView.setMaxWidth(maxTitleWidth);
                }
            }
        });
    }

    /**
     * Binds the notice panel. Tapping the notice opens the notice page, and three shortcuts open
     * shop pages built as base + shop code + "_2.html", ".html#new" or ".html#all". Each shortcut
     * does nothing while mShopCode is empty.
     */
    private void initGroupNoticeWindow(View layoutView) {
        if (mActivity != null) {
            GROUP_NOTICE_SIGN_IN_URL = YunxinChatConfig.getInstance(mActivity).getGroupNoticeJumpIP() + "daka/";
        }
        mGroupNoticeWindow = (LinearLayout) layoutView.findViewById(R.id.group_notice_area_rl);
        mGroupNoticeLL = (LinearLayout) layoutView.findViewById(R.id.popup_window_group_notice_ll);
        mGroupNoticeInPopupWindowTV = (TextView) layoutView.findViewById(R.id.popup_window_group_notice_tv);

        mShopGroupLL = (LinearLayout) mGroupNoticeWindow.findViewById(R.id.shop_group_LL);
        mInterestGroupLL = (InterestGroupTabView) mGroupNoticeWindow.findViewById(R.id.interest_group_LL);

        mGroupNoticeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goGroupNoticeActivity();
            }
        });

        layoutView.findViewById(R.id.popup_window_group_notice_sign_in_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mShopCode)) {
                    ActivityJumpUtils.jumpPageRouter(that, GROUP_NOTICE_SIGN_IN_URL + mShopCode + "_2.html");
                }
            }
        });
        layoutView.findViewById(R.id.popup_window_group_notice_store_new_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mShopCode)) {
                    ActivityJumpUtils.jumpPageRouter(that, GROUP_NOTICE_STORE_NEW_URL + mShopCode + ".html#new");
                }
            }
        });
        layoutView.findViewById(R.id.popup_window_group_notice_store_home_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mShopCode)) {
                    ActivityJumpUtils.jumpPageRouter(that, GROUP_NOTICE_STORE_NEW_URL + mShopCode + ".html#all");
                }
            }
        });
    }


    /**
     * Shows the conversation name, or a placeholder when it is empty, and restores a stored draft
     * into the input with focus and an enabled send button. The notice panel is opened on every
     * entry.
     */
    private void initViewInfo() {
        if (mConversation != null) {
            mGroupTitleView.setText(TextUtils.isEmpty(mConversation.getContactName()) ? "未知"
                    : mConversation.getContactName());
            if (!TextUtils.isEmpty(mConversation.getDraftContent())) {
                mBottomView.getContentEditText().setText(mConversation.getDraftContent());
                mBottomView.getContentEditText().setFocusable(true);
                mBottomView.getContentEditText().setFocusableInTouchMode(true);
                mBottomView.getContentEditText().requestFocus();
                mBottomView.getBtnSend().setEnabled(true);
                mBottomView.getBtnSend().setVisibility(View.VISIBLE);
            }
        }
        showGroupNoticeView();
    }

    /**
     * Runs once the user info is available. The member query leads to updateChatView and the
     * first-screen load. The current member is read by login id and app code before members are
     * cached. setFilters replaces any filters already on the edit text with the @ filter alone.
     */
    @Override
    protected void onSuccessUserInfo() {
        queryGroupMembers();
        mCurrentMember = YXGroupChatDataBaseManager.queryGroupMemberByIdAndAppCode(that, mGroupId,
                DataBaseManager.getLoginId(that),YunXinConfig.getInstance().getAppCode());
        mBottomView.getContentEditText().setFilters(new InputFilter[]{mAtInputFilter});
        checkYunXinNickName();
        //检查是否进群有礼
        checkEnterGroupHasGift();
        //检查群类型
        checkGroupType();
    }

    /**
     * 检查群类型（兴趣群/店铺群））
     */
    private void checkGroupType() {
        // Uses the stored group info when present: type 3 sets up interest-group tabs and any
        // other value shop-group tabs. Without stored info, the type is fetched from the server,
        // where a missing info entity also counts as a shop group. A failed request leaves
        // mGroupType at 0 and the tab area untouched.
        GroupInfoEntity groupInfoEntity = YXGroupChatDataBaseManager.queryGroupInfoForGroupManager(that, mGroupId);
        if (groupInfoEntity != null) {
            if (3 == groupInfoEntity.getGroupType()) {
                handleInterestGroupView();
                mGroupType = 3;
            } else {
                handleShopGroupView();
                mGroupType = 2;
            }
            ((GroupChatMsgViewAdapter) mAdapter).setCurGroupType(groupInfoEntity.getGroupType());
        } else {
            //通过接口查询
            YXQueryGroupInfoProcessor processor = new YXQueryGroupInfoProcessor(that);
            processor.post(ConnectionManager.getInstance().getSessionId(), mGroupId);
            processor.setListener(new YXQueryGroupInfoProcessor.OnXYQueryGroupInfoListener() {
                @Override
                public void succeed(GroupManagerInfoEntity groupManagerInfoEntity) {
                    if (groupManagerInfoEntity.getGroupInfoEntity() != null && groupManagerInfoEntity.getGroupInfoEntity().getGroupType() == 3) {
                        handleInterestGroupView();
                        ((GroupChatMsgViewAdapter) mAdapter).setCurGroupType(groupManagerInfoEntity.getGroupInfoEntity().getGroupType());
                        mGroupType = 3;
                    } else {
                        handleShopGroupView();
                        ((GroupChatMsgViewAdapter) mAdapter).setCurGroupType(2);
                        mGroupType = 2;
                    }
                }

                @Override
                public void failed(String error) {

                }
            });
        }
    }

    /**
     * Sets the input mode from the self-forbidden flag, then the member count, preferring the
     * database value over the conversation's. Quit or dismissed groups show 0 and hide the more
     * button, and a quit also schedules leaving. The first-screen load must come before
     * showUnreadCount, which needs mFirstMsgEntity; handleObtainNewMsgError in between requests
     * any newest messages that are missing.
     */
    private void updateChatView() {
        if (mConversation == null) {
            return;
        } else {
            changeInputType(YXGroupChatDataBaseManager.querySelfIsForbidden(that, mGroupId));
        }
        String groupMemberNum = YXGroupChatDataBaseManager.queryGroupNum(that, mGroupId);
        SuningLog.i(TAG, "fun#updateChatView:groupNum = " + groupMemberNum);
        if (TextUtils.isEmpty(groupMemberNum)) {
            updateGroupNumberView(String.valueOf(mConversation.getGroupUserNum()));
        } else {
            updateGroupNumberView(groupMemberNum);
        }
        if (hasQuitGroup(mConversation) || groupDismiss(mConversation)) {
            updateGroupNumberView("0");
            mCheckMoreView.setVisibility(View.GONE);
        }
        if (hasQuitGroup(mConversation)) {
            groupUnavailableBack();
        }
        SuningLog.i(TAG, "fun#updateChatView:mConversation.getGroupQuitState() = " + mConversation.getGroupQuitState());
        SuningLog.i(TAG, "fun#updateChatView:mConversation.getGroupDismissState() = " + mConversation.getGroupDismissState());
        loadFirstScreenMsgs();
        handleObtainNewMsgError();
        showUnreadCount();
    }


    /**
     * Covers the input with the edit surface, disables pull refresh and closes the notice panel,
     * then goes back after 3 seconds. The toast has text only when the user has quit; for other
     * cases it is given an empty string.
     */
    private void groupUnavailableBack() {
        if (mBottomView != null && mBottomView.getEditSurface() != null && xListView != null) {
            mBottomView.getEditSurface().setVisibility(View.VISIBLE);
            xListView.setPullRefreshEnable(false);
            closeGroupNoticeView();
        }
        String toast = hasQuitGroup(mConversation) ? "你已被移出此群" : "";
        displayToast(toast);
        handler.postDelayed(backToPrevious, 3 * 1000);
    }

    /**
     * Leaves the chat and opens NewsListActivity. onDestroy removes it, so it does not run after
     * the fragment is gone.
     */
    private Runnable backToPrevious = new Runnable() {
        @Override
        public void run() {
            onBackPressed();
            Intent intent = new Intent(mActivity, NewsListActivity.class);
            mActivity.startPluginActivity(intent);
        }
    };

    /**
     * Removes the pending back navigation and unregisters the listener from both notifiers;
     * backOperation may already have unregistered it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(backToPrevious);
        EventNotifier.getInstance().unregisterMessageEventListener(listener);
        YXGroupEventNotifier.getInstance().unregisterMessageEventListener(listener);
    }

    /**
     * Quit state "2" means the user is no longer a member. A null conversation counts as still a
     * member.
     */
    private boolean hasQuitGroup(ConversationEntity conversation) {
        if (conversation == null) {
            return false;
        }
        if ("2".equals(conversation.getGroupQuitState())) {//退出状态为2
            return true;
        }
        return false;
    }

    /**
     * Dismiss state "1" or "2" counts as dismissed; handleGroupConversationUpdate sets "1".
     */
    private boolean groupDismiss(ConversationEntity conversation) {
        if (conversation == null) {
            return false;
        }
        if ("1".equals(conversation.getGroupDismissState())
                || "2".equals(conversation.getGroupDismissState())) {//解散了
            return true;
        }
        return false;
    }

    /**
     * The end version is the local maximum plus one, so the newest stored message falls inside the
     * section. The helper returns the first version to show; with max 500 and helper result 420,
     * versions 420 to 501 are loaded. With the "enterGroupJoinGroup" extra, start becomes end − 1
     * = 500 and only the newest version is loaded.
     */
    private void loadFirstScreenMsgs() {
        long maxVersion = GroupMessageUtils.calculateMaxMsgVersion(that
                , null, mGroupId);
        long start = maxVersion;
        long end = start + 1;//结束位置取群最大版本号+1
        // 更新群id对应的session数据,同时获取会话时间段内需要展示的本地消息
        start = YXGroupChatMsgHelper.getInstance().handleMsgIntoGroupChatUI(that, mGroupId,start);
        mSessionFirstVersion = start;
        if (that!=null&&that.getIntent()!=null&&that.getIntent().getBooleanExtra("enterGroupJoinGroup",false)){
            start = end - 1;
            mSessionFirstVersion = start;
        }
        int loadListMsgCount = getHistoryMsgList(true,start,end,LOAD_TYPE_DEFAULT);
        SuningLog.i(TAG, "#fun:loadFirstScreenMsgs:getHistoryMsgListSize = " + loadListMsgCount);
    }

    /**
     * 从数据库查询消息并添加到消息列表
     *
     * @param isFirstScreen 是否为首屏加载
     * @param loadType      为2时查询入群前的消息
     * @return 查询到的消息数，查询失败返回-1
     */
    private int getHistoryMsgList(boolean isFirstScreen, long start, long end, int loadType) {
        // Mode 2 ignores the version range and queries by the first row's time, or by 0 when the
        // list is empty. Non-first-screen results are prepended, the list keeps its place with a
        // selection capped at GROUP_MSG_QUERY_NUMBER, and the unread count shrinks by the page
        // size; first-screen results are appended and scrolled to the bottom. An empty page adds
        // the no-more tip only when paging.
        List<MsgEntity> msgEntities;
        if (loadType == 2) {
            long firstMsgTime = mFirstMsgEntity == null ? 0 : mFirstMsgEntity.getMsgTime();
            msgEntities = YXGroupChatDataBaseManager.queryBeforeJoinGroupMsg(that, firstMsgTime, mGroupId);
        } else {
            msgEntities = YXGroupChatDataBaseManager.queryGroupChatMessagesBySection(that, start, end, mGroupId);
        }
        if (msgEntities != null) {
            if (msgEntities.size() > 0) {
                if (!isFirstScreen) {
                    mMsgList.addAll(0, msgEntities);
                    mFirstMsgEntity = getFirstMsg();
                    mAdapter.notifyDataSetChanged();
                    int size = msgEntities.size();
                    int selection = size - GROUP_MSG_QUERY_NUMBER >= 0 ? GROUP_MSG_QUERY_NUMBER : size;
                    xListView.setSelection(selection);
                    xListView.setSelected(true);
                    if (mUnReadCount > 0) {
                        mUnReadCount = mUnReadCount - size;
                        updateUnreadCoutView(mUnReadCount);
                    }
                } else {
                    mMsgList.addAll(msgEntities);
                    mFirstMsgEntity = getFirstMsg();
                    mLastMsgEntity = getLastMsg();
                    jumpToBottom(true);
                }
            } else {
                if (!isFirstScreen) {
                    listViewAddNoMsgTip();
                }
                checkUnreadCout();
                mAdapter.notifyDataSetChanged();
            }
            return msgEntities.size();
        }
        if (!isFirstScreen) {
            listViewAddNoMsgTip();
        }
        checkUnreadCout();
        mAdapter.notifyDataSetChanged();
        return -1;
    }

    /***
     * 更新群人数
     */
    private void updateGroupNumberView(String num) {
        // Shows the count in parentheses, such as "(58)". Does nothing before the view is bound.
        if (mGroupNumberView != null) {
            mGroupNumberView.setText("(" + num + ")");
        }
    }

    /**
     * Asks for messages older than mSessionFirstVersion and arms the timeout, which the history
     * event cancels when it arrives.
     */
    private void noticeLoadHistory() {
        if ( mSessionFirstVersion <= 0) {//第一版本小于限定值，表示从网络也无法找到数据，直接显示为群空数据 ,并且为加载更多做准备
            SuningLog.i(TAG, "fun#loadHistoryMsgs:mFirstMsgEntity = null");
            Message message = handler.obtainMessage();
            // A message with a null obj reaches handleGroupHistoryMsg, which queries the empty
            // range 0 to 0 as history, adds the no-more tip and stops the spinner.
            message.what = android.R.drawable.btn_default_small;
            handler.sendMessage(message);
        } else {
            SuningLog.i(TAG, "fun#loadHistoryMsgs:startMsgVersion = " + mSessionFirstVersion);
            YXGroupChatMsgHelper.getInstance().handleHistoryMsg(that, mGroupId, mSessionFirstVersion, LOAD_TYPE_DEFAULT);
            startLoadHistoryTimeOutEvent();
        }

    }

    /**
     * 开启下拉加载更多和未读消息，超时加载提示
     */
    private void startLoadHistoryTimeOutEvent() {
        // Each call adds one more delayed message; cancelLoadHistoryTimeOutEvent removes all of
        // them at once.
        Message msg = handler.obtainMessage();
        msg.what = LOAD_HISTORY_TIME_OUT_ACTION;
        handler.sendMessageDelayed(msg, LOAD_HISTORY_TIME_OUT);
    }

    /**
     * 取消超时加载提示
     */
    private void cancelLoadHistoryTimeOutEvent() {
        // Removes every pending timeout message, however many requests armed one.
        handler.removeMessages(LOAD_HISTORY_TIME_OUT_ACTION);
    }

    /**
     * 查询数据库中的消息并添加到消息列表头部
     *
     * @param startMsgVersion
     * @param endMsgVersion
     */
    private int handleUnreadMsg(long startMsgVersion, long endMsgVersion) {
        // Prepends the queried range. If more messages are unread than were fetched, the list
        // scrolls to the top; otherwise it selects the first unread row, for example 30 fetched
        // with 12 unread selects row 18. The unread count then shrinks by the page size. Returns
        // the page size, 0 for an empty page and -1 when the query gives null.
        List<MsgEntity> msgEntities = queryPullHistoryMsg(that, startMsgVersion, endMsgVersion, mGroupId);
        if (msgEntities != null) {
            if (msgEntities.size() > 0) {
                mMsgList.addAll(0, msgEntities);// 将新拉出来的消息添加到原本的消息列表头部
                mFirstMsgEntity = getFirstMsg();
                if (mUnReadCount - msgEntities.size() > 0) {
                    xListView.smoothScrollToPosition(0);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                    xListView.requestFocusFromTouch();
                    xListView.setSelection(msgEntities.size() - mUnReadCount);
                }
                xListView.setSelected(true);
                if (mUnReadCount > 0) {
                    //当前拉取完后减去已经拉去的消息，剩余的未读消息
                    mUnReadCount = mUnReadCount - msgEntities.size();
                    updateUnreadCoutView(mUnReadCount);
                }
                return msgEntities.size();
            } else {
                checkUnreadCout();
                return 0;
            }
        } else {
            checkUnreadCout();
            return -1;
        }

    }

    /**
     * Plain section query by version range for one group, used for both prepended and appended
     * network ranges.
     */
    public List<MsgEntity> queryPullHistoryMsg(Activity context, long startVersion, long endVersion, String groupId) {

        List<MsgEntity> msgEntities = YXGroupChatDataBaseManager.queryGroupChatMessagesBySection(context, startVersion, endVersion, groupId);

        return msgEntities;
    }

    /**
     * Binds the unread badge, the more button and the member count, and hides the chat label. The
     * input starts with an empty hint, a hidden cursor and the @ change listener.
     * changeInputType(false) starts in normal input mode until the forbidden flag is read in
     * updateChatView.
     */
    @Override
    protected void initView(View layoutView) {
        super.initView(layoutView);
        mUnreadCountView = (TextView) layoutView.findViewById(R.id.unread_msg_count_view);
        mUnreadCountView.setOnClickListener(this);
        mChatLabel.setVisibility(View.GONE);
        mCheckMoreView = (ImageView) mActivity.findViewById(R.id.navi_yi);
        mCheckMoreView.setVisibility(View.VISIBLE);
        mCheckMoreView.setOnClickListener(this);
        mGroupNumberView = (TextView) mActivity.findViewById(R.id.chat_number);
        mGroupNumberView.setVisibility(View.VISIBLE);

        if (mBottomView.getContentEditText() != null) {
            mBottomView.getContentEditText().setHint("");
            mBottomView.getContentEditText().setCursorVisible(false);
            mBottomView.getContentEditText().addAtMemberChangeListener(mAtMemberChangeListener);
        }
        mEnterChannelView = (TextView) mActivity.findViewById(R.id.enter_channel);
        initRaffleInfo(layoutView);
        initGroupNoticeWindow(layoutView);
        changeInputType(false);
    }

    @Override
    protected boolean isSupportChatLabel() {
        return false;
    }

    /**
     * The detail link opens the raffle task list built from the activity code, group id, catalog
     * id and "2", records a click, and hides the toast.
     */
    private void initRaffleInfo(View rootView) {
        mRaffleToast = (LinearLayout) rootView.findViewById(R.id.raffle_toast);
        mTvRaffleToastDetail = (TextView) mRaffleToast.findViewById(R.id.tv_check_detail);
        mTvRaffleToastDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pageUrl = GroupRaffleUrlUtils.getRaffleTaskListUrl(that, mRaffleActivityCode, mGroupId, mConversation.getGroupCatalogId(), "2");
                PageForwarder.forwardToHome(that, pageUrl);
                InterestGroupHidePointUtils.commonCardClickHidePoints("14311", "1431102", 14, mGroupId, mConversation.getGroupCatalogId(), pageUrl);
                ViewUtils.setViewVisibility(mRaffleToast, View.GONE);
            }
        });
    }

    /**
     * toggleSoftInput flips the keyboard state, so a keyboard that is already open gets closed by
     * this call.
     */
    public void forceOpenSoftKeyboard() {
        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * While the user is still a member, a read receipt for the highest local version is sent and
     * the last message is saved to the conversation. The unread helper's map for this group is
     * always cleared, and the result is backOperation's false.
     */
    @Override
    public boolean onBackPressed() {
        SuningLog.e(TAG, "onBackPressed chatFragment");
        if (!hasQuitGroup(mConversation)) {
            long groupMsgLastContainDeleteVersion = GroupMessageUtils.calculateMaxMsgVersion(that,null,mGroupId);
            SuningLog.i(TAG, "#fun:onBackPressed:getGroupMsgLastContainDeleteVersion = " + groupMsgLastContainDeleteVersion);
            if (mUserInfo != null) {
                ((YXGroupChatPresenter) mPresenter).sendMsgReadPacket(mUserInfo.custNum, groupMsgLastContainDeleteVersion, mGroupId);
            }
            saveLastMsg2Conversation();
        }
        MsgUnreadHelper.getInstance().clearMap(mGroupId);
        return backOperation();
    }

    /**
     * Each pause clears the stored unread count for this group through the presenter.
     */
    @Override
    public void onPause() {
        super.onPause();
        mPresenter.clearGroupUnreadMessage(mActivity, mGroupId);

    }

    /**
     * When the last row has one of the listed types and was sent by someone else, the cached group
     * nickname is copied onto it before it is stored. The conversation's last message is written
     * even when the list is empty, and the at-state is reset to "0".
     */
    private void saveLastMsg2Conversation() {
        MsgEntity lastMsgEntity = getLastMsg();
        SuningLog.i(TAG, "fun#saveLastMsg2Conversation:MsgEntity" + lastMsgEntity);
        if (lastMsgEntity != null && getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().custNum)
                && ("123".equals(lastMsgEntity.getMsgType()) || "100"
                .equals(lastMsgEntity.getMsgType())
                || "122".equals(lastMsgEntity.getMsgType()) || "121"
                .equals(lastMsgEntity.getMsgType()) || "401"
                .equals(lastMsgEntity.getMsgType()) || "418"
                .equals(lastMsgEntity.getMsgType()) || "410"
                .equals(lastMsgEntity.getMsgType()) || "413"
                .equals(lastMsgEntity.getMsgType()) || "414"
                .equals(lastMsgEntity.getMsgType()) || "416"
                .equals(lastMsgEntity.getMsgType()) || "412"
                .equals(lastMsgEntity.getMsgType()) || "411"
                .equals(lastMsgEntity.getMsgType()) || "415"
                .equals(lastMsgEntity.getMsgType()) || "405"
                .equals(lastMsgEntity.getMsgType()) || "406"
                .equals(lastMsgEntity.getMsgType()) || "409"
                .equals(lastMsgEntity.getMsgType()) || "101"
                .equals(lastMsgEntity.getMsgType())) && !getUserInfo().custNum
                .equals(lastMsgEntity.getFrom())) {
            String key = createMemberKey(lastMsgEntity.getFrom());
            GroupMemberEntity entity = groupMembers.get(key);
            if (entity != null) {
                lastMsgEntity.setNickName(entity.getName());
            }

        }
        YXGroupChatDataBaseManager.getInstance().updateGroupConversationLastMsg(that,getLastMsg(), mGroupId);
        YXGroupChatDataBaseManager.getInstance().updateGroupHasAtState(that,mGroupId, "0");
    }

    /**
     * Saves the draft, unregisters the listener and hides the keyboard; it always returns false.
     */
    private boolean backOperation() {
        //保存草稿
        saveDraftText();
        EventNotifier.getInstance().unregisterMessageEventListener(listener);
        YXGroupEventNotifier.getInstance().unregisterMessageEventListener(listener);
        hideKeyboard();
        return false;
    }

    /**
     * Statistics page title with the group id added after processing by handleGroupId.
     */
    @Override
    public String getStatisticsTitle() {
        return "云信消息中心/群聊会话页" + GroupMessageUtils.handleGroupId(mGroupId);
    }

    @Override
    public ConversationEntity getCurConversation() {
        return mConversation;
    }

    /**
     * The more button ignores fast repeated taps before opening the manager page. The unread badge
     * loads history in unread mode.
     */
    @Override
    public void onClick(View v) {
        if (v == mCheckMoreView) {
            YunXinDepend.getInstance().setCustomEvent("comclick",
                    "pageid$@$modid$@$eleid", "14311$@$1431101$@$143110101");
            if (ClickUtils.isFastClick()) {
                return;
            }
            checkDetail();
        } else if (v == mUnreadCountView) {
            YunXinDepend.getInstance().setCustomEvent("comclick",
                    "pageid$@$modid$@$eleid", "14311$@$1431102$@$143110205");
            checkUnreadMsg();
        }
    }

    /**
     * @param member item绑定的数据源
     */
    @Override
    public void at(GroupMemberEntity member) {
        // Records the member under its id with name and app code, and inserts a name span bound to
        // the same key, so deleting the span later removes the entry through
        // GroupAtMembersChangeListener.
        if (member == null) {
            return ;
        }
        String key = createMemberKey(member.getFriendId());
        atMembers.put(key, new String[]{member.getName(), member.getAppCode()});
        mBottomView.getContentEditText().addAtSpan(member.getName(), key);
    }

    /**
     * Builds a delete packet from the target message. The fresh id of the new entity is read
     * before copyMsgEntity and restored after it, so the packet keeps its own id. The content is
     * the JSON from createCancelAndDeleteContent, the type "10008" and the business type "0402".
     * Force-delete events are handled in handleGroupMsgForceDelete.
     */
    @Override
    public void forceDelete(MsgEntity entity) {
        if (entity != null) {
            MsgEntity msgEntity = new MsgEntity();
            String msgId = msgEntity.getMsgId();
            msgEntity.copyMsgEntity(entity);
            msgEntity.setMsgId(msgId);
            msgEntity.setGroupId(entity.getGroupId());
            msgEntity.setMsgContent(createCancelAndDeleteContent(entity));
            msgEntity.setChatType("2");
            msgEntity.setMsgType("10008");
            msgEntity.setSendMsgBizType("0402");
            GroupMsgForceDeleteHelper.sendForceDeletePacket(msgEntity, entity);

        }
    }

    /**
     * The mode must be set before the request, since the resulting history event reads loadType.
     */
    public void checkUnreadMsg() {
        loadType = LOAD_TYPE_CLICK_UNREAD;
        noticeLoadHistory();
    }

    /**
     * The manager page's result comes back in onActivityResult under
     * REQUEST_START_GROUP_MANAGER_VIEW and can quit the group, clear the list or change the mute
     * state.
     */
    public void checkDetail() {
        Intent intent = new Intent(mActivity, GroupManagerActivity.class);
        intent.putExtra("groupId", mGroupId);
        intent.putExtra("activityCode", mRaffleActivityCode);
        intent.putExtra("groupType", mGroupType);
        mActivity.startPluginActivityForResult(intent, REQUEST_START_GROUP_MANAGER_VIEW);
    }

    /**
     * Open state of the notice panel. The title bar toggles it, and handleSpecialScroll, plus,
     * emoji and voice close it while it is open.
     */
    private boolean mShowGroupNoticeWindow;

    /**
     * Opens the panel and reads the notice again each time, falling back to the placeholder, swaps
     * the open and close indicators, and plays the in animation, which is cleared when it ends.
     */
    public void showGroupNoticeView() {
        mShowGroupNoticeWindow = true;
        ViewUtils.setViewVisibility(mGroupNoticeWindow, View.VISIBLE);
        GroupNoticeEntity groupNoticeEntity = GroupMessageUtils.decodeGroupNotice(YXGroupChatDataBaseManager.queryGroupNotice(mActivity, mGroupId));
        if (groupNoticeEntity != null) {
            String noticeContent = groupNoticeEntity.getNoteContent();
            mGroupNotice = TextUtils.isEmpty(noticeContent) ? "暂无公告" : noticeContent;
        } else {
            mGroupNotice = "暂无公告";
        }
        ViewUtils.setViewText(mGroupNoticeInTitleTV, mGroupNotice + " " + mGroupRedPacketRain);
        ViewUtils.setViewText(mGroupNoticeInPopupWindowTV, mGroupNotice + " " + mGroupRedPacketRain);
        //展开，关闭图标切换
        ViewUtils.setViewVisibility(toOpenNoticeLL, View.GONE);
        ViewUtils.setViewVisibility(toCloseNoticeLL, View.VISIBLE);
        if (mGroupNoticeWindow != null) {
            Animation animation = AnimationUtils.loadAnimation(that, R.anim.group_notice_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mGroupNoticeWindow != null) {
                        mGroupNoticeWindow.clearAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mGroupNoticeWindow.startAnimation(animation);
        }


    }

    /**
     * 关闭公告view
     */
    private void closeGroupNoticeView() {
        // Marks the panel closed, hides it, swaps the indicators back and plays the out animation,
        // clearing it when it ends.
        mShowGroupNoticeWindow = false;
        ViewUtils.setViewVisibility(mGroupNoticeWindow, View.GONE);
        //展开，关闭图标切换
        ViewUtils.setViewVisibility(toOpenNoticeLL, View.VISIBLE);
        ViewUtils.setViewVisibility(toCloseNoticeLL, View.GONE);
        if (mGroupNoticeWindow != null) {
            Animation animation = AnimationUtils.loadAnimation(that, R.anim.group_notice_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mGroupNoticeWindow != null) {
                        mGroupNoticeWindow.clearAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mGroupNoticeWindow.startAnimation(animation);
        }


    }

    /**
     * Builds a recall packet like forceDelete, with the same id handling, but the group id comes
     * from mGroupId and the type is "10009". The result arrives in handleGroupMsgCancel.
     */
    @Override
    public void sendCancelMessage(MsgEntity entity) {
        if (entity != null) {
            MsgEntity msgEntity = new MsgEntity();
            String mgsId = msgEntity.getMsgId();
            msgEntity.copyMsgEntity(entity);
            msgEntity.setMsgId(mgsId);
            msgEntity.setGroupId(mGroupId);
            msgEntity.setMsgContent(createCancelAndDeleteContent(entity));
            msgEntity.setChatType("2");
            msgEntity.setMsgType("10009");
            msgEntity.setSendMsgBizType("0402");
            GroupMsgCancelHelper.sendCancelPacket(msgEntity, entity);
        }
    }

    /**
     * Produces a JSON object with the keys msgID, msgSeq and userId; msgSeq is the version as a
     * string such as "57". A version of 0 is replaced by the version stored for that id. A null
     * entity gives "".
     */
    private String createCancelAndDeleteContent(MsgEntity entity) {
        if (entity == null) {
            return "";
        }
        String msgId = entity.getMsgId();
        long msgVersion = entity.getMsgVersion();
        if (msgVersion == 0) {
            msgVersion = YXGroupChatDataBaseManager.queryMsgVersionById(that, msgId);
        }
        String cancelUserId = entity.getFrom();
        Map<String, String> map = new HashMap<String, String>();
        map.put("msgID", msgId);
        map.put("msgSeq", String.valueOf(msgVersion));
        map.put("userId", cancelUserId);
        JSONObject json = new JSONObject(map);
        SuningLog.e("packet",json.toString());
        return json.toString();
    }

    /**
     * Delegates to the base class with no group-specific work.
     */
    @Override
    public void deleteMessage(int position, MsgEntity entity) {
        super.deleteMessage(position, entity);
    }

    /**
     * Drops every current @ entry that the chooser did not return, removing its span too.
     * Iterator.remove lets entries leave the map during the loop without a
     * ConcurrentModificationException.
     */
    private void handleRemoveAtMembers(Map<String, String[]> chooseAtMembers) {
        Iterator<String> unChooseAtMembers = this.atMembers.keySet().iterator();
        while (unChooseAtMembers.hasNext()) {
            String unChooseAtMemberKey = unChooseAtMembers.next();
            boolean removeFlag = true;
            for (String chooseAtMemberKey : chooseAtMembers.keySet()) {
                if (chooseAtMemberKey.equals(unChooseAtMemberKey)) {
                    removeFlag = false;
                    break;
                }
            }
            if (removeFlag) {
                unChooseAtMembers.remove();
                mBottomView.getContentEditText().removeAtSpan(unChooseAtMemberKey);
            }

        }
    }

    /**
     * Handles the three request codes. The chooser branch reopens the keyboard whenever data is
     * present, even with no selection. In the manager branch a quit finishes the host, a clear
     * empties the list and resets the first row and unread count, and muteState -1 means the extra
     * is absent. The coupon branch sends a type-13 message with the "act_info" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AT_CHOOSE_PERSON && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The chooser returns the same structure as atMembers: key is the member id, value
                // holds name and app code.
                Map<String, String[]> hasAt = (HashMap<String, String[]>) data.getSerializableExtra("CHOOSED_AT_MEMBERS");
                if (hasAt != null && !hasAt.isEmpty()) {//选择了人
                    handleRemoveAtMembers(hasAt);
                    int cursor = mBottomView.getContentEditText().getSelectionStart();
                    mBottomView.getContentEditText().getText().delete(cursor - 1, cursor);//去掉多加的@
                    for (String atKey : hasAt.keySet()) {
                        if (!atMembers.containsKey(atKey)) {//不重复加入
                            atMembers.put(atKey, hasAt.get(atKey));
                            mBottomView.getContentEditText().addAtSpan(hasAt.get(atKey)[0], atKey);//添加名字span
                        }
                    }
                }
                forceOpenSoftKeyboard();
            }
        } else if (requestCode == REQUEST_START_GROUP_MANAGER_VIEW && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getBooleanExtra("quit_group", false)) {
                    backOperation();
                    that.finish();
                }
                if (data.getBooleanExtra("isClearRecord", false)) {
                    mMsgList.clear();
                    mFirstMsgEntity = null;
                    notifyDataSetChanged();
                    mUnReadCount = 0;
                    updateUnreadCoutView(mUnReadCount);
                }
                int muteState = data.getIntExtra("muteState", -1);
                if (muteState != -1 && mConversation != null) {
                    mConversation.setIsMute(muteState);
                }
            }
        } else if (requestCode == OPEN_GROUP_COUPON_PAGE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                sendMessage(13, data.getStringExtra("act_info"), null
                        , "");//券消息
            }
        }
    }

    @Override
    protected void checkEditTextContent() {
        if (mBottomView == null || mBottomView.getContentEditText() == null) {
            return;
        }
        String editTextString = mBottomView.getContentEditText().getText()
                .toString().trim();
        if (checkDeviceNetwork()) {
            if (mUserInfo != null) {
                screenAtMembers();
                String atIds = getAtMemberIds();
                mBottomView.getContentEditText().setText("");//清空已经发送的内容
                atMembers.clear();
                if (!TextUtils.isEmpty(editTextString)) {
                    sendMessage(0,
                            editTextString.startsWith("www.") ? "https://" + editTextString
                                    : editTextString, null, atIds);
                }
            } else {
                displayToast(getString(R.string.get_user_info_failed));
            }
        }
    }


    /**
     * Keeps an entry only while its name still occurs somewhere in the input; the test is a
     * substring match, so a name that appears inside other text is kept.
     */
    private void screenAtMembers() {
        Iterator<String> iterator = atMembers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String nickName = atMembers.get(key)[0];
            if (!mBottomView.getContentEditText().getText().toString().contains(nickName)) {
                iterator.remove();
            }
        }
    }

    /**
     * 获取atmember  ids
     *
     * @return
     */
    private String getAtMemberIds() {
        // Builds a JSON array of objects with the keys userId and userAppCode, skipping entries
        // with an empty name or app code. An empty map gives "[]", which lacks "userId", so
        // sendMessage then uses type "100".
        JSONArray jsonArray = new JSONArray();
        for (String key : atMembers.keySet()) {
            String nickName = atMembers.get(key)[0];
            String appCode = atMembers.get(key)[1];
            if (!TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(appCode)) {
                Map<String, String> map = new HashMap<>();
                map.put("userId", key);
                map.put("userAppCode", appCode);
                jsonArray.put(new JSONObject(map));
            }
        }
        return jsonArray.toString();
    }

    /**
     * Closes the notice panel at once. After 100ms, pull mode is set and history is requested from
     * mSessionFirstVersion.
     */
    @Override
    public void onRefresh() {
        handleSpecialScroll();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadType = LOAD_TYPE_PULL;
                noticeLoadHistory();
            }
        }, 100);
    }

    /**
     * Only closes the notice panel; this screen loads no messages from below.
     */
    @Override
    public void onLoadMore() {
        handleSpecialScroll();
    }

    /**
     * 发送消息
     */
    @Override
    public void sendMessage(final int sendType, final String content, final File photo,
                            String attIds) {
        // Types 1, 5 and 6 need a file, and quit or dismissed groups are refused. Every new entity
        // is outgoing with status 1, chat type "2" and the current local maximum version; it is
        // added to the list and the list scrolls down before the helper sends it. Type 0 is text,
        // 1 image, 5 voice, 6 video and 13 coupon. Other values build no message but still run the
        // presenter save and the raffle step.
        if (mUserInfo == null) {
            displayToast(getString(R.string.get_user_info_failed));
            return;
        }

        if (1 == sendType && photo == null) {
            return;
        }

        if (5 == sendType && photo == null) {
            return;
        }

        if (6 == sendType && photo == null) {

            return;
        }

        if (hasQuitGroup(mConversation)) {
            displayToast("您已被管理员移出该群,无法发送消息");
            return;
        }

        if (groupDismiss(mConversation)) {
            displayToast("本群已解散,无法发送消息");
            return;
        }
        SuningLog.i(TAG, "#fun_sendMessage:GroupQuitState = " + mConversation.getGroupQuitState());
        MsgEntity entity = new MsgEntity();
        entity.setMsgDirect(0);
        entity.setMsgTime(DataUtils.getStepMessageTime());//时间
        entity.setMsgStatus(1);
        entity.setChatType("2");//这个消息实体类型属于Group
        entity.setFrom(mUserInfo.custNum);
        entity.setChatId(mConversation.getChatId());//设定chatId
        entity.setMsgHeaderUrl(mUserInfo.headImageUrl);

        entity.setGroupId(mGroupId);
        entity.setMsgVersion(GroupMessageUtils.calculateMaxMsgVersion(that, null, mGroupId));
        entity.setCompanyId(mConversation.getCompanyID());
        entity.setAppCode(YunXinConfig.getInstance().getAppCode());
        entity.setSendMsgBizType("0400");
        if (sendType == 0) {// 文本消息
            entity.setMsgContent(content);
            if (TextUtils.isEmpty(attIds) || !attIds.contains("userId")) {//attIds 为 {}或者"" 都为false 有@数据的情况下为true
                entity.setMsgType("100");
            } else {//type为123的消息，用于@功能
                entity.setMsgType("123");
                entity.setAtTo(attIds);
            }
            mMsgList.add(entity);
            jumpToBottom(true);
            YXGroupSendMsgHelper.sendTextMessage(that,mConversation, entity);
        } else if (1 == sendType) {
            // 图片消息
            String photoSrcPath = photo.getAbsolutePath(); //原文件路径

            // Image messages carry the local file path as content until the helper handles the
            // upload.
            entity.setMsgType("101");

            entity.setMsgContent(photoSrcPath);
            mMsgList.add(entity);
            jumpToBottom(true);

            YXGroupSendMsgHelper.sendImageMessage(that,mConversation,entity);
        } else if (5 == sendType) {
            //语音发送
            String photoSrcPath = photo.getAbsolutePath(); //原文件路径
            entity.setMsgType("121");
            // Voice content is derived from the file. When it comes back empty, the method returns
            // before the row is added, so the presenter save and raffle request are skipped too.
            String msg = MessageUtils.getMediaMsgContentByMsgType(that,"121",photo);
            if (TextUtils.isEmpty(msg)){
                return;
            }
            entity.setMsgContent(msg);
            mMsgList.add(entity);
            jumpToBottom(true);
            YXGroupSendMsgHelper.sendImageMessage(that, mConversation, entity);
        } else if (6 == sendType) {
            //小视频发送
            String photoSrcPath = photo.getAbsolutePath(); //原文件路径
            entity.setMsgType("122");
            // Video content is built the same way as voice content and the same empty check
            // applies.
            String msg = MessageUtils.getMediaMsgContentByMsgType(that, "122", photo);
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            entity.setMsgContent(msg);
            mMsgList.add(entity);
            jumpToBottom(true);
            YXGroupSendMsgHelper.sendImageMessage(that, mConversation, entity);

        } else if (13 == sendType) {
            //系统券消息
            entity.setMsgContent(content);
            // Coupon messages carry the "act_info" string from the coupon page and are sent as
            // text.
            entity.setMsgType("401");
            mMsgList.add(entity);
            jumpToBottom(true);
            YXGroupSendMsgHelper.sendTextMessage(that, mConversation, entity);
        }
        if (haveDraft) {
            haveDraft = false;
        }
        // Saves the conversation after each send so the conversation record reflects the new
        // message.
        if (mPresenter != null) {
            mPresenter.saveConversationInfoAndWelcomeMessage(mConversation, null, null);

        }

        // The request carries the raffle codes, the session id and a device id from Collector,
        // which stays empty without an attached activity. Only a true result clears the flag,
        // shows the raffle toast and hides it after 3 seconds; a false result leaves the flag set
        // for the next send.
        if (raffleFirstSpeak) {
            YXRaffleUserFirstSpeakProcessor raffleUserFirstSpeakProcessor = new YXRaffleUserFirstSpeakProcessor(that);
            String deviceId = "";
            if (getActivity() != null) {
                deviceId = Collector.getInstance().getMMDS(getActivity().getApplication(), Collector.SCENE.OTHER);
            }
            raffleUserFirstSpeakProcessor.post(mRaffleActivityCode, ConnectionManager.getInstance().getSessionId(), mGroupId, mRaffleSceneCode, mRaffleTaskCode, mRaffleReferenceURL, mRaffleOrderChannel, deviceId);

            raffleUserFirstSpeakProcessor.setListener(new YXRaffleUserFirstSpeakProcessor.OnYXYXRaffleUserFirstSpeakListener() {
                @Override
                public void succeed(boolean result) {
                    if (result) {
                        raffleFirstSpeak = false;
                        ViewUtils.setViewVisibility(mRaffleToast, View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtils.setViewVisibility(mRaffleToast, View.GONE);
                            }
                        }, 3000);
                    }
                }
            });
        }
    }


    /**
     * Null when the list is missing or empty; saveLastMsg2Conversation then stores null as the
     * last message.
     */
    private MsgEntity getLastMsg() {
        if (mMsgList != null && !mMsgList.isEmpty()) {
            return mMsgList.get(mMsgList.size() - 1);
        }

        return null;
    }

    /**
     * Null for an empty list, in which case getHistoryMsgList queries messages before time 0.
     */
    private MsgEntity getFirstMsg() {
        if (mMsgList != null && !mMsgList.isEmpty()) {
            return mMsgList.get(0);
        }
        return null;
    }

    /**
     * @param index   此对象在消息列表中的位置
     * @param message message
     */
    @Override
    public void onResendMessage(int index, MsgEntity message) {
        // Out-of-range indexes are ignored. Voice and video rows are refused while the media
        // switch is off. The row gets a new time, the conversation's app code and zero progress,
        // moves to the end of the list, and its status is set to 1 with time 0. Types 100 and 123
        // resend as text; 101, 121 and 122 through the media path; other types are only moved.
        if (index >= 0 && index <= mMsgList.size() - 1) {//避免列表数据滑动过程中数组越界的情况
            MsgEntity entity = mMsgList.get(index);// get entity

            if ("122".equals(entity.getMsgType())){
                if(!YunXinSwitch.getConfigVideoVoiceSwitch(that)) {
                    SuningLog.i(TAG, "_fun#resendMessage:is need video disable");
                    displayToast("小视频业务暂时关闭,无法发送");
                    return;
                }
            }
            if ("121".equals(entity.getMsgType())){
                if(!YunXinSwitch.getConfigVideoVoiceSwitch(that)) {
                    SuningLog.i(TAG, "_fun#resendMessage:is need voice disable");
                    displayToast("语音业务暂时关闭,无法发送");
                    return;
                }
            }
            entity.setMsgTime(DataUtils.getStepMessageTime());// update msg time
            entity.setChatType("2");
            entity.setAppCode(mConversation.getAppcode());
            entity.setProgress(0);
            this.mMsgList.remove(entity);// remove existed entity
            this.mMsgList.add(entity); // add entity to the end of list

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            MessageUtils.setMsgStatus(mMsgList, entity.getMsgId(), 1, 0L);// update status

            mAdapter.notifyDataSetChanged();// notify adapter data changed

            if ("100".equals(entity.getMsgType())
                    || "123".equals(entity.getMsgType())) {
                YXGroupSendMsgHelper.resendTextMessage(that,mConversation, entity);
            } else if ("101".equals(entity.getMsgType())||
                    "122".equals(entity.getMsgType())||"121".equals(entity.getMsgType())) {
                YXGroupSendMsgHelper.resendImageMessage(that,mConversation, entity);
            }
        }
    }

    /**
     * The presenter is created with this fragment as its view; several calls cast it back to
     * YXGroupChatPresenter.
     */
    @Override
    public YXChatPresenter createPresenter() {
        return new YXGroupChatPresenter(this);
    }

    /**
     * A missing or "0" local version triggers a full member fetch from the server; any other
     * version reads members from the database directly.
     */
    public void queryGroupMembers() {
        if (mConversation == null) {
            return;
        }
        String groupVersion = YXGroupChatDataBaseManager.queryGroupVersion(that,mGroupId);
        if (TextUtils.isEmpty(groupVersion)) {
            groupVersion = "0";
        }
        if ("0".equals(groupVersion)) {//版本号为0时请求接口
            // On success with members, the insert runs on a background task and the version is
            // stored only if the insert succeeds, so a failed insert causes a new fetch next time.
            // The local read then runs as the task's completion step. Empty lists and failures go
            // straight to the local read.
            final YXQueryAllGroupMemberProcessor.OnXYQueryAllGroupMemberListener listener = new YXQueryAllGroupMemberProcessor.OnXYQueryAllGroupMemberListener() {
                @Override
                public void succeed(GroupManagerInfoEntity entity) {
                    if (entity != null) {
                        final String groupVersion = entity.getGroupVersion();
                        final List<GroupMemberEntity> memberEntityList = entity.getGroupMemberEntities();
                        if (memberEntityList != null && memberEntityList.size() > 0) {
                            ThreadHelper.syncTask(new ThreadHelper.ThreadTask() {
                                @Override
                                public void start() {
                                    //群成员入库成功后才更新version
                                    if (insertGroupMember(memberEntityList)) {
                                        YXGroupChatDataBaseManager.updateGroupVersion(that,mGroupId, groupVersion);
                                    }
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    obtainLocalMember();
                                }
                            });
                        } else {
                            obtainLocalMember();
                        }
                    }
                }

                @Override
                public void failed(String tag) {
                    obtainLocalMember();
                }
            };
            // The loading view shown here is hidden by handleMemberObtainedEnd after the local
            // read.
            displayInnerLoadView();
            YXQueryAllGroupMemberProcessor processor = new YXQueryAllGroupMemberProcessor(that);
            processor.setListener(listener);
            processor.post(mGroupId, groupVersion);
        } else {
            obtainLocalMember();
        }
    }

    /**
     * 进群有礼查询群礼物
     */
    private void checkEnterGroupHasGift() {
        // Queries the entry gift only when the gift flag is set and the network is up. The dialog
        // appears only while the host is resumed and shows the first reward's amount; a blank
        // amount shows nothing, and failures are ignored.
        if (mEnterGroupWithGiftFlag && NetworkUtil.isNetworkAvailable(that)) {
            new QueryGroupWithGiftProcessor(mActivity, new QueryGroupWithGiftProcessor.GroupResultListener() {
                @Override
                public void onSuccess(List<EnterGroupWithGiftEntity.Reward> reward) {
                    //页面处于前台时才显示领取云钻弹框
                    if (mActivity != null && mActivity.isMyResumed()) {
                        EnterGroupWithGiftEntity.Reward rewardFirst = reward.get(0);
                        if (rewardFirst != null && !TextUtils.isEmpty(rewardFirst.getRewardAmount())) {
                            String first = "恭喜您获得" + rewardFirst.getRewardAmount() + "云钻";
                            showGroupGiftDialog(first);
                        }
                    }

                }

                @Override
                public void onFail(String errorMsg) {
                }
            }).post(mGroupId, mEnterGroupWithGiftCode);
        }
    }

    /***
     * 显示群礼物弹框 ,这里的群礼物是和进群有礼绑定在一起的
     */
    private void showGroupGiftDialog(String enterGroupDetail) {
        // Shows a non-cancelable dialog; its content view is set on the window after show(). The
        // get-gift button opens the configured detail page through the router with the URL under
        // "adId". Only the close button dismisses the dialog, and both buttons do nothing once the
        // activity is finishing.
        View enterGroupDialogView = that.getLayoutInflater().inflate(R.layout.dialog_enter_group_with_gift, null);
        //领取进群有礼
        TextView getGift = (TextView) enterGroupDialogView.findViewById(R.id.enter_group_with_gift_btn);
        //把弹框关闭
        LinearLayout enter_group_with_gift_close_btn = (LinearLayout) enterGroupDialogView.findViewById(R.id.enter_group_with_gift_close_btn);
        TextView enter_group_with_gift_tv = (TextView) enterGroupDialogView.findViewById(R.id.enter_group_with_gift_tv);
        enterGroupDetail = TextUtils.isEmpty(enterGroupDetail) ? "" : enterGroupDetail;
        enter_group_with_gift_tv.setText(enterGroupDetail);
        final AlertDialog dialog = new AlertDialog.Builder(that, R.style.XDialogStyle).create();
        dialog.setCancelable(false);
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setContentView(enterGroupDialogView);
        }
        getGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (that != null && !that.isFinishing()) {
                    String pageUrl = YunxinChatConfig.getInstance(mActivity).getEnterGroupWithGiftDetailUrl();
                    Bundle bundle = new Bundle();
                    bundle.putString("adId", pageUrl);
                    ActivityJumpUtils.pageRouter(mActivity.that, 0, "110001", "", bundle);
                }
            }
        });
        enter_group_with_gift_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (that != null && !that.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Reads every member of the group, including those who have quit, and rebuilds the shared map
     * only when the adapter exists. The current member falls back to the map entry for the login
     * id. The update path continues even when the query returns null.
     */
    private void obtainLocalMember() {
        List<GroupMemberEntity> localGroupMemberEntities = YXGroupChatDataBaseManager.queryAllGroupMembersContainQuit(that, mGroupId);
        if (localGroupMemberEntities != null) {
            if (mAdapter != null) {
                groupMembers.clear();
                for (GroupMemberEntity member : localGroupMemberEntities) {
                    String key = createMemberKey(member.getFriendId());
                    groupMembers.put(key, member);
                }
                mAdapter.putExtraInfo(groupMembers);
                if (mCurrentMember == null) {
                    String selfKey = createMemberKey(DataBaseManager.getLoginId(that));
                    mCurrentMember = groupMembers.get(selfKey);
                }
                mAdapter.putExtraInfo(mCurrentMember);
                notifyDataSetChanged();
            }
        }
        handleMemberObtainedEnd();
    }

    /**
     * 当接口和本地成员查询完毕后处理的逻辑
     */
    private void handleMemberObtainedEnd() {
        // Hides the member loading view and runs updateChatView, so messages load only after
        // members are available for the rows.
        hideInnerLoadView();
        updateChatView();
    }

    /**
     * 添加群成员入库
     *
     * @param groupMember 群成员实体列表
     * @return true表示成功
     */
    private boolean insertGroupMember(List<GroupMemberEntity> groupMember) {
        // Adds a pinyin form to each member with a non-empty name, changing the list in place,
        // then writes the whole list; the result is the database helper's success flag.
        for (int i = 0; i < groupMember.size(); i++) {
            String name = groupMember.get(i).getName();
            if (!TextUtils.isEmpty(name)) {
                groupMember.get(i).setHumpPinYin(PinyinUtils.getHumpPinyin(name));
            }

        }
        return YXGroupChatDataBaseManager.addOrUpdateGroupMember(that, groupMember);
    }

    /**
     * The unread count is the first loaded version minus 1 minus the larger of the read version
     * and the lowest visible version, minus the helper's pending count. For example first 120,
     * read 90, lowest visible 100 and pending 4 give 120 − 1 − 100 − 4 = 15. The helper map is
     * cleared afterwards. A null conversation zeroes the count, while a missing first row, a quit
     * or a dismissal leave it as it was.
     */
    public void showUnreadCount() {
        if(mConversation == null){
            mUnReadCount = 0;
            return;
        }
        if (mFirstMsgEntity == null || hasQuitGroup(mConversation) || groupDismiss(mConversation)) {
            return;
        }
        //查询当前会话的已读版本
        long hasReadVersion = YXGroupChatDataBaseManager.queryGroupMsgReadVersion(that,mGroupId);
        SuningLog.i(TAG, "#fun:showUnreadCount : hasReadVersion :" + hasReadVersion);

        String minTempMsgVersionTextFromDataBase = YXGroupChatDataBaseManager.queryMinGroupSectionVisiableMsgVersion(that, mGroupId);
        // An empty stored value counts as 0; any other text must be numeric for parseLong.
        long minTempMsgVersionFromDataBase = Long.parseLong(TextUtils.isEmpty(minTempMsgVersionTextFromDataBase) ? "0" : minTempMsgVersionTextFromDataBase);
        //数据库中的版本号大于已读版本时，以数据库中的为已读版本
        if (minTempMsgVersionFromDataBase > hasReadVersion) {
            hasReadVersion = minTempMsgVersionFromDataBase;
        }
        //(首条消息版本号-1)- 已读版本 = 未读消息数
        mUnReadCount = (int) (mFirstMsgEntity.getMsgVersion() - 1 - hasReadVersion);
        mUnReadCount -= MsgUnreadHelper.getInstance().getUnreadCount(mGroupId);
        MsgUnreadHelper.getInstance().clearMap(mGroupId);
        SuningLog.i(TAG, "#fun:showUnreadCount : hasReadVersion :" + hasReadVersion);
        SuningLog.i(TAG, "#fun:showUnreadCount : minVersion :" + minTempMsgVersionFromDataBase);
        SuningLog.i(TAG, "#fun:showUnreadCount : mUnReadCount :" + mUnReadCount);
        updateUnreadCoutView(mUnReadCount);
    }

    /**
     * The badge shows only for a positive count while older messages remain above the group's
     * minimum version. Counts above 999 show as "999+". Otherwise the badge hides and mUnReadCount
     * is reset to 0.
     */
    private void updateUnreadCoutView(int unreadCout) {
        if (unreadCout > 0
                && (mSessionFirstVersion > YXGroupChatMsgHelper.getInstance().getGroupMinVersion(that, mGroupId))) {
            mUnreadCountView.setVisibility(View.VISIBLE);
            String unreadCoutStr;
            if (unreadCout > 999) {
                unreadCoutStr = "999+";
            } else {
                unreadCoutStr = String.valueOf(unreadCout);
            }
            String newMsgNumber = that.getString(R.string.group_msg_unread_num, unreadCoutStr);
            mUnreadCountView.setText(newMsgNumber);
        } else {
            mUnReadCount = 0;
            mUnreadCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Once the session has reached the group's minimum version, nothing older can load, so the
     * badge and count are cleared.
     */
    private void checkUnreadCout() {
        if (mSessionFirstVersion <= YXGroupChatMsgHelper.getInstance().getGroupMinVersion(that, mGroupId)) {
            mUnReadCount = 0;
            mUnreadCountView.setVisibility(View.GONE);
        }
    }

    /**
     * 统计进群打开页面
     */
    public void uploadEntryGroup() {
        ((YXGroupChatPresenter) mPresenter).uploadOpenGroup(that, mGroupId);
    }

    /**
     * Saves the picture as a 150dp by 150dp PNG named by the current time and sends it as an
     * image. A null file ends in sendMessage's photo check.
     */
    @Override
    public void showPicture(Bitmap bit, String srcPathPre) {
        sendMessage(1, "", PictureUtils.saveBitMapToFile(srcPathPre, DimenUtils.dip2px(that, 150),
                DimenUtils.dip2px(that, 150), System.currentTimeMillis() + ".png"), "");
    }

    /**
     * Shows a retry toast; no message row is added.
     */
    @Override
    public void onPictureFail() {
        displayToast("发送失败，请重试");
    }

    /**
     * Opens the member chooser whenever the inserted text is exactly "@". The source is returned
     * unchanged, so the "@" stays in the input until the chooser result deletes the character
     * before the cursor.
     */
    private class AtInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int sstart, int dend) {
            if (source.toString().equalsIgnoreCase("@")) {
                SuningLog.i(TAG, "intput @->" + source.toString());
                goAtChooseActivity();
                return source;
            } else {
                return source;
            }
        }

    }

    /**
     * Does nothing until the input views exist. When forbidden, group managers keep normal input;
     * everyone else gets the bottom panel collapsed, a muted hint, cleared text, a hidden cursor
     * and voice mode off. When allowed, the hint is cleared, the surface hidden and voice mode
     * restored from isVoiceMode.
     */
    private void changeInputType(boolean isForbidden) {
        if (mBottomView.getContentEditText() != null && mBottomView.getEditSurface() != null) {
            if (isForbidden) {
                if (mCurrentMember != null
                        && GroupMemberCheckHelper.userIsManager(mCurrentMember)) {//判断是否是群管理员
                    return;
                }
                recoveryBottomView();
                mBottomView.getContentEditText().setHint("禁言中");
                mBottomView.getEditSurface().setVisibility(View.VISIBLE);
                mBottomView.getContentEditText().setText("");
                mBottomView.getContentEditText().setCursorVisible(false);
                mBottomView.showVoiceStartUI(false);

            } else {
                mBottomView.getContentEditText().setHint("");
                mBottomView.getEditSurface().setVisibility(View.GONE);

                mBottomView.showVoiceStartUI(isVoiceMode);
            }
        }
    }

    /**
     * 选择艾特人员
     */
    private void goAtChooseActivity() {
        // Prunes entries whose names left the text before passing the map to the chooser, so the
        // chooser only sees mentions still present. The cast holds because atMembers is created as
        // a HashMap, which is Serializable.
        Intent intent = new Intent(mActivity, GroupAtMemberActivity.class);
        intent.putExtra("groupId", mGroupId);
        screenAtMembers();
        intent.putExtra("hasAts", (HashMap<String, String[]>) atMembers);
        mActivity.startPluginActivityForResult(intent, AT_CHOOSE_PERSON);
    }

    /**
     * Records a click and opens the coupon list; the chosen coupon returns in onActivityResult
     * under OPEN_GROUP_COUPON_PAGE.
     */
    @Override
    public void gotoCouponListPage() {
        YunXinDepend.getInstance().setCustomEvent("comclick",
                "pageid$@$modid$@$eleid", "14311$@$1431102$@$143110208");
        Intent intent = new Intent(mActivity, GroupCouponListActivity.class);
        intent.putExtra("group_id", mGroupId);
        mActivity.startPluginActivityForResult(intent, OPEN_GROUP_COUPON_PAGE);
    }

    /**
     * Does nothing without a group id or while the host is finishing. Roles "1" and "2" open the
     * editor when the notice is empty; everyone else, and every non-empty notice, opens the
     * viewer.
     */
    private void goGroupNoticeActivity() {

        if (TextUtils.isEmpty(mGroupId) || mActivity == null || mActivity.isFinishing()) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("groupId", mGroupId);

        SuningLog.d(TAG, "_fun#onClick：notice = " + mGroupNotice + ", role = " + mGroupMemberRole);

        if (GroupMessageUtils.isGroupNoticeEmpty(that, mGroupId)
                && ("1".equals(mGroupMemberRole) || "2".equals(mGroupMemberRole))) {
            intent.setClass(mActivity, GroupNoticeEditActivity.class);
        } else {
            intent.setClass(mActivity, GroupNoticeActivity.class);
        }

        mActivity.startPluginActivity(intent);

    }


    /**
     * Only rows newer than the last row of the first screen count. A row still marked 0 is set
     * read and the counter drops, clamped at 0, before the badge updates. Nothing changes while
     * mLastMsgEntity is null.
     */
    @Override
    public void calculationUnReadMessage(int position) {
        SuningLog.i(TAG, "mCurrentUnreadMsgNum = " + mCurrentUnreadMsgNum);
        if (position >= 0 && position <= mMsgList.size() - 1) {//避免列表数据滑动过程中数组越界的情况
            int readState = mMsgList.get(position).getReadState();
            MsgEntity msgEntity = mMsgList.get(position);
            if (mLastMsgEntity != null && msgEntity.getMsgVersion() > mLastMsgEntity.getMsgVersion()) {
                msgEntity.setReadState(1);//置为已读
                if (readState == 0) {
                    mCurrentUnreadMsgNum--;
                    if (mCurrentUnreadMsgNum < 0) {
                        mCurrentUnreadMsgNum = 0;
                    }//防止未读消息为负数的情况
                    changeUnReadMessageNum(mCurrentUnreadMsgNum);
                }
            }
        }
    }

    /**
     * 统计入群打开页面
     */
    private void statisticsEntryGroupChat() {
        //同一天第一次进入群才上报数据
        String time = YXGroupChatMsgHelper.getInstance().getEntryGroupChatTime(that, mGroupId);
        // isInOneDay returning false for the stored entry time triggers uploadEntryGroup.
        if (!DataUtils.isInOneDay(time)) {//如果为true则说明就是同一天，我们则不在发送请求
            uploadEntryGroup();
        }
    }

    /**
     * 拍照
     */
    @Override
    public void doCamera() {
        // Records a click event, then runs the base camera flow.
        YunXinDepend.getInstance().setCustomEvent("comclick",
                "pageid$@$modid$@$eleid", "14311$@$1431104$@$143110402");
        super.doCamera();
    }

    /**
     * 相册
     */
    @Override
    public void doImage() {
        // Records a click event, then runs the base album flow.
        YunXinDepend.getInstance().setCustomEvent("comclick",
                "pageid$@$modid$@$eleid", "14311$@$1431104$@$143110401");
        super.doImage();
    }

    /**
     * 更多
     */
    @Override
    public void clickPlus() {
        // Records a click event, opens the plus panel through the base class, and closes the
        // notice panel if it is open.
        YunXinDepend.getInstance().setCustomEvent("comclick",
                "pageid$@$modid$@$eleid", "14311$@$1431103$@$143110302");
        super.clickPlus();
        if (mShowGroupNoticeWindow) {
            closeGroupNoticeView();
        }
    }

    /**
     * 表情
     */
    @Override
    public void emoji() {
        // Records a click event, opens the emoji panel through the base class, and closes the
        // notice panel if it is open.
        YunXinDepend.getInstance().setCustomEvent("comclick",
                "pageid$@$modid$@$eleid", "14311$@$1431103$@$143110301");
        super.emoji();
        if (mShowGroupNoticeWindow) {
            closeGroupNoticeView();
        }
    }

    //点击红包之后进入红包支付。
    @Override
    public void giveRedPacket() {
        // Opens the configured send-red-packet page with "?id=" and the group id appended.
        super.giveRedPacket();
        YunXinDepend.getInstance().setCustomEvent("comclick",
                "pageid$@$modid$@$eleid", "14311$@$1431104$@$143110405");
        //跳到支付红包
        String SEND_RED_PACKET_URL = YunxinChatConfig.getInstance(that).getChatTimelyYunXinSendRedPacketUrl();
        SEND_RED_PACKET_URL = SEND_RED_PACKET_URL + "?id=" + mGroupId;
        ActivityJumpUtils.jumpPageRouter(that, SEND_RED_PACKET_URL);
    }

    /**
     * 语音
     */
    @Override
    public void doVoice() {
        // Runs the base voice flow, records a click event, and closes the notice panel if it is
        // open.
        super.doVoice();
        YunXinDepend.getInstance().setCustomEvent("comclick",
                "pageid$@$modid$@$eleid", "14311$@$1431103$@$143110303");
        if (mShowGroupNoticeWindow) {
            closeGroupNoticeView();
        }
    }

    /**
     * Records a click event, then runs the base video flow.
     */
    @Override
    public void doVideo() {
        YunXinDepend.getInstance().setCustomEvent("comclick",
                "pageid$@$modid$@$eleid", "14311$@$1431104$@$143110404");
        super.doVideo();

    }

    /**
     * Records a click event on every scroll request before the base class scrolls.
     */
    @Override
    protected void scrollToBottom(boolean smooth) {
        YunXinDepend.getInstance().setCustomEvent("comclick",
                "pageid$@$modid$@$eleid", "14311$@$1431102$@$143110206");
        super.scrollToBottom(smooth);
    }

    /**
     * Only events for this group are handled. The event's message is appended and the count
     * updated before the member is read from the database by user id and app code; an unknown
     * member stops here. Change type 1 for the current user marks the conversation quit and leaves
     * the chat, change type 1 for anyone else does nothing more, and other types cache the member.
     */
    private void handleGroupMemberChange(YXGroupMemberChangeEvent obj) {

        if (!obj.getGroupId().equals(mGroupId)) {
            return;
        }
        if (obj.getMsgEntity() != null) {
            mMsgList.add(obj.getMsgEntity());
            jumpToBottom(true);
        }
        if (!TextUtils.isEmpty(obj.getMemberNum())) {
            updateGroupNumberView(obj.getMemberNum());
        }
        GroupMemberEntity entity = YXGroupChatDataBaseManager.queryGroupMemberByIdAndAppCode(that, mGroupId,obj.getUserId(),obj.getAppCode());
        SuningLog.i(TAG, "fun#ChangeMember = " + entity);
        SuningLog.i(TAG, "fun#ChangeMemberEvent:userId = " + obj.getUserId()+",appCode = "+obj.getAppCode());
        if (entity == null) {
            return;
        }
        if (obj.getChangeType() == 1) {//退群
            if (entity.getFriendId().equals(DataBaseManager.getLoginId(that))) {
                //自己不显示群人数和更多按钮
                updateGroupNumberView("0");
                mConversation.setGroupQuitState("2");
                mCheckMoreView.setVisibility(View.GONE);
                groupUnavailableBack();

            }
        } else {
            String key = createMemberKey(entity.getFriendId());
            groupMembers.put(key, entity);
        }
    }

    /**
     * A null event comes from noticeLoadHistory when no older version exists. Otherwise the
     * timeout is cancelled, the session start moves to the event's start version, and the range
     * loads by the current mode.
     */
    private void handleGroupHistoryMsg(YXGroupChatHistoryMsgEvent obj) {
        if (obj == null) {
            getHistoryMsgList(false,0,0,LOAD_TYPE_DEFAULT);
            xListView.stopRefresh();
            return;
        }
        long startMsgVersion = obj.getStartMsgVersion();
        long endMsgVersion = obj.getEndMsgVersion();
        cancelLoadHistoryTimeOutEvent();
        mSessionFirstVersion = startMsgVersion;
        loadHistorysByType(startMsgVersion, endMsgVersion, obj.getType());
    }

    /**
     * Type "6" carries one message and "7" a version range; other types are ignored.
     */
    private void handleGroupNewMsg(GroupChatUpdateEvent obj) {
        if (!mGroupId.equals(obj.getGroupId())) {//防止更新到别的群来的消息
            return;
        }
        if ("6".equals(obj.getType())) {
            handleGroupSingleMsg(obj);
        } else if ("7".equals(obj.getType())) {
            handleGroupMsgList(obj);
        }

    }

    /**
     * Compares the last-contain-delete version D with the first shown version F. If D < F or the
     * list is empty, the whole range loads. If D >= F and end <= F, the range is history and also
     * moves mSessionFirstVersion. For F = 100 and D = 150, range 160 to 170 loads in full, range
     * 140 to 160 loads 151 to 160, and range 120 to 140 only stops the spinner.
     */
    private void handleGroupMsgList(GroupChatUpdateEvent obj) {
        long startMsgVersion = obj.getStartMsgVersion();
        long endMsgVersion = obj.getEndMsgVersion();
        cancelLoadHistoryTimeOutEvent();
        if (mMsgList != null && !mMsgList.isEmpty() && mFirstMsgEntity != null) {
            long firstMsgVersion = mFirstMsgEntity.getMsgVersion();

            long  groupMsgLastContainDeleteVersion = YXGroupChatDataBaseManager.getGroupMsgLastContainDeleteVersion(that,mGroupId);
            if (groupMsgLastContainDeleteVersion >= firstMsgVersion) {
                if (endMsgVersion <= firstMsgVersion) {//历史消息
                    mSessionFirstVersion = startMsgVersion;
                    handleNetComeMsgByType(startMsgVersion, endMsgVersion, LOAD_TYPE_DEFAULT);
                } else {//包含未拉完消息的情况
                    //在未拉完的消息中不包含要删除的消息,
                    if (startMsgVersion >= groupMsgLastContainDeleteVersion) {
                        handleNetComeMsgByType(startMsgVersion, endMsgVersion, LOAD_TYPE_DEFAULT);
                    } else if ((groupMsgLastContainDeleteVersion < endMsgVersion) && groupMsgLastContainDeleteVersion >= startMsgVersion) {
                        //即包含
                        long startVersion = groupMsgLastContainDeleteVersion + 1;
                        handleNetComeMsgByType(startVersion, endMsgVersion, LOAD_TYPE_DEFAULT);
                    } else {
                        xListView.stopRefresh();
                    }

                }
            } else {
                //直接拉取最新消息
                handleNetComeMsgByType(startMsgVersion, endMsgVersion, LOAD_TYPE_DEFAULT);
            }
        } else {
            handleNetComeMsgByType(startMsgVersion, endMsgVersion, LOAD_TYPE_DEFAULT);
        }
        return;
    }

    /**
     * Messages of the listed types, and any message with isShowTip 1, are appended and the group's
     * section extended to their version; all other single messages are dropped.
     */
    private void handleGroupSingleMsg(GroupChatUpdateEvent obj) {

        MsgEntity messageEntity = obj.getMessage();
        String msgType = messageEntity.getMsgType();
        if ("100".equals(msgType)
                || "101".equals(msgType)
                || "121".equals(msgType)
                || "122".equals(msgType)
                || "400".equals(msgType)
                || "403".equals(msgType)
                || "123".equals(msgType)
                || "401".equals(msgType)
                || "418".equals(msgType)
                || "410".equals(msgType)
                || "413".equals(msgType)
                || "414".equals(msgType)
                || "416".equals(msgType)
                || "412".equals(msgType)
                || "411".equals(msgType)
                || "415".equals(msgType)
                || "405".equals(msgType)
                || "406".equals(msgType)
                || "409".equals(msgType)) {
            addServerMsg(messageEntity);
            YXGroupChatMsgHelper.getInstance().updateSection(mActivity,messageEntity.getMsgVersion(),mGroupId);
        } else if (messageEntity.getIsShowTip() == 1) {//如果通知状态为1则单独处理通知
            addServerMsg(messageEntity);
            YXGroupChatMsgHelper.getInstance().updateSection(mActivity,messageEntity.getMsgVersion(),mGroupId);
        }
    }

    /**
     * Hides the loading view. On success the row with the recalled id becomes type "10009" in
     * place. On failure an alert is shown whose confirm listener does nothing extra.
     */
    private void handleGroupMsgCancel(YXGroupMsgDeleteAndCancelEvent obj) {
        hideInnerLoadView();
        String msgId = obj.getDeleteMsgId();
        if (obj.isSuccess()) {
            MsgEntity entity = MessageUtils.getMessageById(mMsgList, msgId);
            if (entity != null) {
                entity.setMsgType("10009");
                notifyDataSetChanged();
            }
        } else {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            };
            String title = that.getResources().getString(R.string.chat_cancel_not_error);
            String confirm = that.getResources().getString(R.string.chat_dialog_confirm);
            mActivity.displayChatAlertMessage(title, confirm, clickListener, true);

        }
    }

    /**
     * Hides the loading view. On success a received message is deleted from the database and
     * removed from the list, while a message of the user's own stays and becomes type "10008". On
     * failure the event's error is shown as a toast.
     */
    private void handleGroupMsgForceDelete(YXGroupMsgDeleteAndCancelEvent obj) {
        hideInnerLoadView();
        String msgId = obj.getDeleteMsgId();
        if (obj.isSuccess()) {
            MsgEntity entity = MessageUtils.getMessageById(mMsgList, msgId);
            if (entity != null) {
                if (entity.isReceiveMsg()) {//更改为删除此消息
                    YXGroupChatDataBaseManager.deleteGroupMessageByMsgId(that,msgId);
                    this.mMsgList.remove(entity);
                }
                entity.setMsgType("10008");

                notifyDataSetChanged();
            }
        } else {
            displayToast(obj.getError());
        }

    }

    /**
     * Type "4" marks the group dismissed with state "1", hides the count and more button and shows
     * a toast; the user stays on the screen. Type "5" marks the user as quit with state "2" and
     * leaves after the delay in groupUnavailableBack.
     */
    private void handleGroupConversationUpdate(ConversationUpdateEvent obj) {
        if (!mGroupId.equals(obj.getGroupId())) {
            return;
        }
        if ("4".equals(obj.getType())) {
            if (!mGroupId.equals(obj.getGroupId())) {
                return;
            }
            //自己不显示群人数和更多按钮
            updateGroupNumberView("0");
            mConversation.setGroupDismissState("1");
            mCheckMoreView.setVisibility(View.GONE);
            displayToast("本群已解散");

        } else if ("5".equals(obj.getType())) {
            if (!mGroupId.equals(obj.getGroupId())) {
                return;
            }
            //自己不显示群人数和更多按钮
            updateGroupNumberView("0");
            mConversation.setGroupQuitState("2");
            mCheckMoreView.setVisibility(View.GONE);
            groupUnavailableBack();
        }
    }

    /**
     * If the server's current sequence is positive and above the local maximum, the newest
     * messages up to it are requested. For example local 480 and server 500 asks for versions up
     * to 500.
     */
    private void handleObtainNewMsgError() {
        //本地最大版本号
        long localMaxTimeStamp = GroupMessageUtils.calculateMaxMsgVersion(that
                , null, mGroupId);
        long netMaxTimeStamp = StringUtils.parseLongValue(YXGroupChatDataBaseManager.queryCurrentMessageSeq(that,mGroupId));//服务器最大版本号
        if (netMaxTimeStamp > localMaxTimeStamp && netMaxTimeStamp > 0) {//表示上次的最新消息可能获取失败了
            YXGroupChatMsgHelper.getInstance().handleNewestMsg(that,mGroupId,netMaxTimeStamp);
        }
    }

    /**
     * Closes the notice panel while it is open; refresh, load-more and controlBottomView all go
     * through here.
     */
    @Override
    protected void handleSpecialScroll() {
        if (mShowGroupNoticeWindow){
            closeGroupNoticeView();
        }
    }

    /**
     * Runs the base bottom-panel handling, then closes the notice panel.
     */
    @Override
    public void controlBottomView() {
        super.controlBottomView();
        handleSpecialScroll();
    }

    /**
     * After a camera cancel, the plus panel is reopened through clickPlus, which also records a
     * click and closes the notice. Otherwise the bottom area slides down by its height minus the
     * edit row, for example 600 − 150 = 450px, and fillAfter keeps it there. When the slide ends,
     * icons reset, the more and emoji panels close, and voice mode is restored only if the user is
     * not forbidden.
     */
    @Override
    public void recoveryBottomView() {
        if (mIsToolCancel) { // 原生自带的相机拍照会取消底部布局,此处重新恢复
            clickPlus();
            return;
        }
        if (mBottomView != null && mBottomLL != null) {
            int btnBarHeight = 0;
            if (mShortcutView != null && isSupportChatLabel()) {
                btnBarHeight = mShortcutView.getHeight();
            }
            TranslateAnimation trans = new TranslateAnimation(0, 0, 0, mBottomLL
                    .getHeight()
                    - mBottomView.getEditLayout().getHeight()
                    - btnBarHeight);
            trans.setDuration(200);
            trans.setFillAfter(true);
            trans.setInterpolator(new AccelerateDecelerateInterpolator());
            trans.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mBottomView.getToolsBtn() != null) {
                        mBottomView.getToolsBtn().setBackgroundResource(
                                R.drawable.bg_chat_tools_more);
                    }
                    if (mBottomView.getExpressionButton() != null) {
                        mBottomView.getExpressionButton().setBackgroundResource(
                                R.drawable.bg_chat_tools_emoji);
                    }
                    mBottomLL.clearAnimation();
                    mBottomLL.invalidate();
                    if (mBottomView.getMoreChatItemMgr() != null) {
                        mBottomView.getMoreChatItemMgr().dismiss();
                    }
                    if (mBottomView.getGifView() != null) {
                        mBottomView.getGifView().getBottomBiaoQinLayout()
                                .setVisibility(View.GONE);
                    }
                    boolean isForbidden = YXGroupChatDataBaseManager.querySelfIsForbidden(that, mGroupId);
                    mBottomView.hideFromVoiceModeNoCursor(isVoiceMode && !isForbidden);
                }
            });
            mBottomLL.startAnimation(trans);
            isVoiceShow = false;
            if (mBottomView.getContentEditText() != null) {
                mBottomView.getContentEditText().clearFocus();
            }
        }
    }

    /**
     * Records a click event and opens the member's detail page, passing id, portrait, group
     * nickname, user name, role, group id and app code. Does nothing for a null member or without
     * a host.
     */
    @Override
    public void jumpGroupMemberDetailView(GroupMemberEntity groupMemberEntity) {
        YunXinDepend.getInstance().setCustomEvent("comclick",
                "pageid$@$modid$@$eleid", "14313$@$1431301$@$143130101");
        if (groupMemberEntity != null && mActivity != null) {
            Intent intent = new Intent(mActivity, YXGroupMemberInfoActivity.class);

            intent.putExtra("memberUserId", groupMemberEntity.getFriendId());
            intent.putExtra("headUrl", groupMemberEntity.getGroupMemberPortraitUrl());
            intent.putExtra("groupNick", groupMemberEntity.getName());
            intent.putExtra("nick", groupMemberEntity.getUserName());
            intent.putExtra("role", groupMemberEntity.getGroupMemberRole());
            intent.putExtra("groupId", groupMemberEntity.getGroupId());
            intent.putExtra("appCode", groupMemberEntity.getAppCode());
            mActivity.startPluginActivity(intent);
        }
    }

    /**
     * 群视频需要刷新
     * @param videoFile
     * @param className
     */
    @Override
    protected void onActivityForResultForVideoComplete(File videoFile, String className) {
        // Continues only when the host activity's simple class name equals className; results for
        // any other screen are ignored here.
        if (mActivity != null && mActivity.getClass().getSimpleName().equals(className)) {
            super.onActivityForResultForVideoComplete(videoFile, className);
        }
    }

    /**
     * Deal types "1" and "3" show only the notice. Other types stop if the activity is already
     * stored; otherwise, inside the preheat window, a click event is recorded and the tip shows
     * the padded start hour and minute, so a time part "9:5:00" becomes "09:05". Errors such as a
     * time without ":" are caught and only logged.
     */
    private void dealRedPacketRainActivity(RedPacketRainInfoEntity redPacketRainInfoEntity) {
        SuningLog.i(TAG, "redPacketContent=" + redPacketRainInfoEntity);
        if (redPacketRainInfoEntity != null) {
            try {
                String redPacketRainDealType = redPacketRainInfoEntity.getDealType();
                if (!"1".equals(redPacketRainDealType) && !"3".equals(redPacketRainDealType)) {
                    boolean isExist = YXGroupChatDataBaseManager.checkRedPacketActivityIsExist(that, redPacketRainInfoEntity);
                    if (isExist) {
                        return;
                    } else {
                        /* 比较当前时间是否是预热时间 */
                        boolean isPreheatTime = DataUtils.isTimeInNow(redPacketRainInfoEntity.getPreheatStartTime(), redPacketRainInfoEntity.getStartTime());
                        if (isPreheatTime) {
                            YunXinDepend.getInstance().setCustomEvent("comClick",
                                    "pageid$@$modid$@$eleid$@$shopid$@$groupid$@$activityid$@$roundid",
                                    "14311$@$1431102" + "$@$" + "143110211" + "$@$" + mShopCode + "$@$" + redPacketRainInfoEntity.getGroupId() + "$@$" + redPacketRainInfoEntity.getActivityCode() + "$@$" + redPacketRainInfoEntity.getTimePeriodCode());
                            String timeHour[] = redPacketRainInfoEntity.getStartTime().split(" ");
                            if (timeHour != null && timeHour.length > 1) {
                                String time1 = timeHour[1].split(":")[0];
                                String time2 = timeHour[1].split(":")[1];
                                if (time1.length() == 1) {
                                    time1 = "0" + time1;
                                }
                                if (time2.length() == 1) {
                                    time2 = "0" + time2;
                                }
                                String time = time1 + ":" + time2 + "即将开始红包雨";
                                mGroupRedPacketRain = time;
                                ViewUtils.setViewText(mGroupNoticeInTitleTV, mGroupNotice + " " + mGroupRedPacketRain);
                                ViewUtils.setViewText(mGroupNoticeInPopupWindowTV, mGroupNotice + " " + mGroupRedPacketRain);
                            }
                        }
                    }
                } else {
                    //只显示公告，去掉红包雨提示
                    ViewUtils.setViewText(mGroupNoticeInPopupWindowTV, mGroupNotice);
                    ViewUtils.setViewText(mGroupNoticeInTitleTV, mGroupNotice);
                }

            } catch (Exception ex) {
                SuningLog.i(TAG, "#fun_dealRedPacketRainActivity:ex=" + ex);
            }
        }

    }

    /**
     * Builds the rain page URL from the configured base with activity, period, shop, member,
     * group, channel, app version and session id, then opens it through the router with
     * REQUEST_CODE_RED_PACKET_RAIN. The member id is empty without user info.
     */
    @Override
    public void jumpRedPacketRain(RedPacketRainEntity redPacketRainEntity) {
        Uri.Builder builder = Uri.parse(YunxinChatConfig.getRedPacketRainUrl()).buildUpon();
        builder.appendQueryParameter("activityCode", redPacketRainEntity.getActivityCode());
        builder.appendQueryParameter("timePeriodCode", redPacketRainEntity.getTimePeriodCode());
        builder.appendQueryParameter("shopId", mShopCode);
        builder.appendQueryParameter("memberId", mUserInfo == null ? "" : mUserInfo.custNum);
        builder.appendQueryParameter("groupId", mGroupId);
        builder.appendQueryParameter("channel", "app");
        builder.appendQueryParameter("appVersion", RuntimeUtils.getAppVersion());
        builder.appendQueryParameter("sessionId", ConnectionManager.getInstance().getSessionId());
        if (builder != null) {
            Bundle bundle = new Bundle();
            bundle.putString("adId", builder.toString());
            SuningLog.i(TAG, "builder.toString()=" + builder.toString());
            bundle.putInt("requestCode", REQUEST_CODE_RED_PACKET_RAIN);
            ActivityJumpUtils.pageRouter(that, 0, "110001", "", bundle);
        }
    }

    /**
     * The "value" extra is split on "|" into at least three parts, each read as the text after its
     * first "=": part 0 is the activity code, part 1 the period code and part 2 the group id. With
     * fewer parts it returns; a missing extra or a part without "=" throws inside the try and is
     * only logged.
     */
    @Override
    protected void onActivityForResultForRedPacketRain(Intent data) {
        SuningLog.i(TAG, "#fun_onActivityForResultForRedPacketRain start");
        if (data == null) {
            return;
        }
        try {
            String value = data.getStringExtra("value");
            SuningLog.i(TAG, "#fun_onActivityForResultForRedPacketRain value=" + value.toString());
            String values[] = value.split("\\|");
            if (values == null || values.length <= 2)
                return;
            String groupId = values[2].split("=")[1];
            String activityCode = values[0].split("=")[1];
            String timePeriodCode = values[1].split("=")[1];
            SuningLog.i(TAG, "#fun_onActivityForResultForRedPacketRain groupId = " + groupId
                    + ",activityCode=" + activityCode + ",timePeriodCode=" + timePeriodCode);
            RedPacketRainInfoEntity redPacketRainInfoEntity = new RedPacketRainInfoEntity();
            redPacketRainInfoEntity.setGroupId(groupId);
            redPacketRainInfoEntity.setTimePeriodCode(timePeriodCode);
            redPacketRainInfoEntity.setActivityCode(activityCode);
            //更新红包雨状态；
            YXGroupChatDataBaseManager.updateRedPacketRainStatus(that, redPacketRainInfoEntity);
            //刷新红包雨界面显示；
            refreshRedPacketRain(activityCode, timePeriodCode);
        } catch (Exception ex) {
            SuningLog.i(TAG, "#fun_onActivityForResultForRedPacketRain ex=" + ex.toString());
        }
    }

    /**
     * On a background task, scans the list from the newest row for rain messages of type "416"
     * matching both codes, marks each one open, and writes the new JSON back to the row and the
     * database. The scan stops after the second match, and the list redraws in the completion
     * step.
     */
    @Override
    public void refreshRedPacketRain(final String activityCode, final String timePeriodCode) {
        if (mMsgList == null || that == null || TextUtils.isEmpty(activityCode)) {
            return;
        }

        ThreadHelper.syncTask(new ThreadHelper.ThreadTask() {
            @Override
            public void start() {
                int count = 0;
                for (int i = mMsgList.size() - 1; i >= 0; i--) {
                    MsgEntity entity = mMsgList.get(i);
                    if ("416".equals(entity.getMsgType())) {
                        String redPacketRainContent = entity.getMsgContent();
                        RedPacketRainEntity redPacketRainEntity = new Gson().fromJson(redPacketRainContent, RedPacketRainEntity.class);
                        if (activityCode.equals(redPacketRainEntity.getActivityCode()) && timePeriodCode.equals(redPacketRainEntity.getTimePeriodCode())) {
                            count++;
                            redPacketRainEntity.setOpenState(true);
                            entity.setMsgContent(new Gson().toJson(redPacketRainEntity, RedPacketRainEntity.class));
                            YXGroupChatDataBaseManager.updateGroupMessageContent(that, entity, entity.getMsgContent());
                            if(count == 2){
                                break;
                            }
                        }
                    }
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                GroupChatFragment.this.notifyDataSetChanged();
            }
        });

    }

    /**
     * Remembers which message opened a red packet so its result can find the row.
     */
    @Override
    public void addRedPacketOpenKey(String msgId, String openId) {
        redPacketKeyMap.put(openId, msgId);
    }

    /**
     * Needs both an open id and a value. The mapping is removed even when the row is no longer in
     * the list. The open state is Integer.valueOf(value), so non-numeric text throws and is only
     * logged; the row is redrawn before the database update.
     */
    @Override
    protected void onActivityForResultForRedPacket(Intent data) {
        if (data == null) {
            return;
        }
        try {
            String openId = data.getStringExtra("id");
            String value = data.getStringExtra("value");
            SuningLog.i(TAG, "#fun_onActivityForResultForRedPacket value=" + value);
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(value)) {
                return;
            }
            if (redPacketKeyMap.containsKey(openId)) {
                String msgId = redPacketKeyMap.get(openId);
                MsgEntity entity = MessageUtils.getMessageById(mMsgList, msgId);
                redPacketKeyMap.remove(openId);
                if (entity == null)
                    return;
                String redPacketContent = entity.getMsgContent();
                RedPacketEntity redPacketEntity = new Gson().fromJson(redPacketContent, RedPacketEntity.class);
                redPacketEntity.setOpenState(Integer.valueOf(value));
                entity.setMsgContent(new Gson().toJson(redPacketEntity, RedPacketEntity.class));
                notifyDataSetChanged();
                YXGroupChatDataBaseManager.updateGroupMessageContent(that, entity, entity.getMsgContent());
            }
        } catch (Exception ex) {
            SuningLog.i(TAG, "#onActivityForResultForRedPacket ex=" + ex.toString());
        }
    }


    /**
     * 初始化兴趣群
     */
    private void handleInterestGroupView() {
        // Interest groups hide the shop shortcuts, the notice row and the title notice, label the
        // toggle with the welfare text, and load interest tabs.
        ViewUtils.setViewVisibility(mShopGroupLL, View.GONE);
        ViewUtils.setViewVisibility(mGroupNoticeLL, View.GONE);
        ViewUtils.setViewVisibility(mGroupNoticeInTitleTV, View.GONE);
        toOpenTabTv.setText("[群福利]");
        handleInterestTabView();
    }

    /**
     * 店铺群
     */
    private void handleShopGroupView() {
        // Shop groups keep the notice in the title, label the toggle with the notice text, and
        // load shop tabs.
        ViewUtils.setViewVisibility(mShopGroupLL, View.GONE);
        ViewUtils.setViewVisibility(mGroupNoticeLL, View.GONE);
        ViewUtils.setViewVisibility(mGroupNoticeInTitleTV, View.VISIBLE);
        toOpenTabTv.setText("[群公告]");

        queryShopTabView();
    }

    //店铺群抽奖
    private void queryShopTabView() {
        //优惠活动数据
        if (hasQuitGroup(mConversation) || groupDismiss(mConversation)) {
            // Quit or dismissed groups, and devices without network, get the local tab set. A
            // non-empty server list is processed and given the channel entry; an empty list or a
            // failure also falls back to the local set.
            handleShopLocalTabView();
        } else {
            if (NetworkUtil.isNetworkAvailable(that)) {
                QueryLotteryInfoProcessor queryLotteryInfoProcessor = new QueryLotteryInfoProcessor(that);
                queryLotteryInfoProcessor.setListener(new QueryLotteryInfoProcessor.OnYXQueryLotteryInfoListener() {
                    @Override
                    public void succeed(QueryTabActivityEntity queryTabActivityEntity) {
                        List<QueryTabActivityEntity.CatalogActivityViewInfo> list = queryTabActivityEntity.getActivityInfoList();
                        if (null != list && !list.isEmpty()) {
                            GroupMessageUtils.handleShopCatalogInfo(list, mActivity);
                            GroupMessageUtils.tabAddChannel(list);
                            handleTabActivitySuccess(list, 2);
                        } else {
                            handleShopLocalTabView();
                        }
                    }

                    @Override
                    public void failed(String tag) {
                        handleShopLocalTabView();

                    }
                });
                queryLotteryInfoProcessor.post(ConnectionManager.getInstance().getSessionId() ,mGroupId ,mShopCode);
            } else {
                handleShopLocalTabView();
            }
        }
    }


    /**
     * Starts from an empty list that only tabAddChannel may fill, then builds the shop tab area
     * from it.
     */
    private void handleShopLocalTabView() {
        //优惠活动数据
        List<QueryTabActivityEntity.CatalogActivityViewInfo> list = new ArrayList<>();
        GroupMessageUtils.tabAddChannel(list);
        handleTabActivitySuccess(list, 2);

    }

    /**
     * @param isShow true 显示TAB局， false 只显示空图
     * @param type   2 店铺群 3 兴趣群
     */
    private void displayToOpenCloseView(boolean isShow, int type) {
        // When there is nothing to show, shop groups keep the toggle row but show the open
        // indicator, hide the icon and tabs, and make the title bar unclickable so the panel can
        // no longer be toggled. Interest groups hide the row and the tabs.
        if (isShow) {
            ViewUtils.setViewVisibility(toOpenCloseLL, View.VISIBLE);
            ViewUtils.setViewVisibility(mInterestGroupLL, View.VISIBLE);

        } else {
            if (type == 2) {
                ViewUtils.setViewVisibility(toOpenCloseLL, View.VISIBLE);
                ViewUtils.setViewVisibility(toCloseNoticeLL, View.GONE);
                ViewUtils.setViewVisibility(toOpenNoticeLL, View.VISIBLE);
                ViewUtils.setViewVisibility(mInterestGroupLL, View.GONE);
                ViewUtils.setViewVisibility(toOpenTabIcon, View.GONE);
                if (mTitleLayout != null) {
                    mTitleLayout.setClickable(false);
                }
            } else {
                ViewUtils.setViewVisibility(toOpenCloseLL, View.GONE);
                ViewUtils.setViewVisibility(mInterestGroupLL, View.GONE);

            }
        }

    }

    //兴趣群活动
    private void handleInterestTabView() {
        // Quit or dismissed groups get no tabs. Otherwise activities come from the server and the
        // result goes to handleTabActivitySuccess; a failure hides the tab area.
        if (hasQuitGroup(mConversation) || groupDismiss(mConversation)) {
            displayToOpenCloseView(false, 3);
        } else {
            YXQueryCatalogActivityProcessor queryActivitiesProcessor = new YXQueryCatalogActivityProcessor(that);
            queryActivitiesProcessor.post(ConnectionManager.getInstance().getSessionId(), mGroupId);
            queryActivitiesProcessor.setListener(new YXQueryCatalogActivityProcessor.OnYXQueryCatalogActivityListener() {
                @Override
                public void succeed(QueryTabActivityEntity queryTabActivityEntity) {
                    List<QueryTabActivityEntity.CatalogActivityViewInfo> list = queryTabActivityEntity.getActivityInfoList();
                    GroupMessageUtils.handleInterestRaffleCatalogInfo(list, mGroupId);
                    handleTabActivitySuccess(list, 3);
                }

                @Override
                public void failed(String tag) {
                    displayToOpenCloseView(false, 3);
                }
            });
        }
    }


    /**
     * Activity types "1" to "4" each get a tab fragment with the group id, catalog id and content;
     * type "5" only sets up the channel entry. A tab entry is added for every item except type
     * "5", while a fragment is added only for types 1 to 4. An empty list, a missing conversation,
     * or a view that rejects the tabs hides the area.
     */
    private void handleTabActivitySuccess(List<QueryTabActivityEntity.CatalogActivityViewInfo> list,int groupType) {
        if (list == null || list.isEmpty() || mConversation == null) {
            displayToOpenCloseView(false, groupType);
        } else {
            displayToOpenCloseView(true, groupType);
            int count = list.size();
            ArrayList<TabEntity> tabs = new ArrayList<>();
            Fragment fragment;
            List<Fragment> fragments = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                fragment = null;
                QueryTabActivityEntity.CatalogActivityViewInfo info = list.get(i);
                if ("1".equals(info.getActivityType())) {
                    fragment = new ActivitiesTabFragment(mActivity);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("tab_activities", info.getActivityContent());
                    bundle.putString("groupId", mGroupId);
                    bundle.putString("catalogId", mConversation.getGroupCatalogId());
                    bundle.putInt("groupType", groupType);
                    fragment.setArguments(bundle);
                }
                if ("2".equals(info.getActivityType())) {//直播
                    fragment = new LiveTabFragment(mActivity);
                    Bundle bundle = new Bundle();
                    bundle.putString("groupId", mGroupId);
                    bundle.putString("catalogId", mConversation.getGroupCatalogId());
                    bundle.putParcelable("tab_live", info.getActivityContent());
                    fragment.setArguments(bundle);
                }
                if ("3".equals(info.getActivityType()) || "4".equals(info.getActivityType())) {
                    fragment = new OnePicTabFragment(mActivity);
                    Bundle bundle = new Bundle();
                    bundle.putString("groupId", mGroupId);
                    bundle.putString("catalogId", mConversation.getGroupCatalogId());
                    bundle.putString("tabType", info.getActivityType());
                    bundle.putParcelable("tab_one_pic", info.getActivityContent());
                    fragment.setArguments(bundle);
                }
                if ("5".equals(info.getActivityType())) {//指定频道栏
                    handleTabChannel(info.getActivityContent(), groupType);
                } else {
                    if (fragment != null) {
                        fragments.add(fragment);
                    }
                    TabEntity tabEntity = new TabEntity();
                    tabEntity.setName(info.getActivityName());
                    tabEntity.setType(info.getActivityType());
                    tabs.add(tabEntity);
                }

            }
            mInterestGroupLL.setGroupAndCatalogId(mGroupId, mConversation.getGroupCatalogId());
            if (!mInterestGroupLL.resetView(tabs, fragments, mActivity)) {
                displayToOpenCloseView(false, groupType);
            }
        }
    }


    /**
     * Uses the first activity only. The entry hides when the name is empty, or when an interest
     * group has an empty URL, because && binds tighter than ||. A shop group's entry opens the
     * shop whenever the shop code is set; an interest group's opens the URL and records a click.
     * The title width is recalculated afterwards.
     */
    private void handleTabChannel(QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent activityContent, int groupType) {
        if (activityContent == null
                || activityContent.getActivityList() == null
                || activityContent.getActivityList().isEmpty()) {
            return;
        }
        final QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo info = activityContent.getActivityList().get(0);
        final String url = info.getActivityUrl();
        String name = info.getActivityName();
        boolean isShopGroup = groupType == 2;
        if (!isShopGroup&&TextUtils.isEmpty(url)
                || TextUtils.isEmpty(name)) {
            mEnterChannelView.setVisibility(View.GONE);
        } else {
            mEnterChannelView.setText(name);
            mEnterChannelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isShopGroup) {
                        PageForwarder.forwardToHome(mActivity.that, url);
                        InterestGroupHidePointUtils.channelTabClickHidePoints(1, mGroupId, mConversation.getGroupCatalogId());
                    } else if(!TextUtils.isEmpty(mShopCode)){
                        ActivityJumpUtils.gotoShop(mActivity,mShopCode);
                    }
                }
            });
            mEnterChannelView.setVisibility(View.VISIBLE);
        }
        //频道入口宽度变化后重新设置title的宽度
        changeTitleWidth();
    }

    /**
     * Returns the id unchanged. handleGroupMemberRoleChange and handleGroupMemberUpdate look
     * members up by raw user id, which matches only while this mapping stays the identity.
     */
    private String createMemberKey(String userId) {
        return userId;
    }

    /**
     * Intentionally empty: channel selection does nothing here.
     */
    @Override
    public void changeToSelectChannel() {
    }

    /**
     * Always false; this chat is a group chat, not a normal one-to-one talk.
     */
    @Override
    public boolean isNormalTalk() {
        return false;
    }

    /**
     * Intentionally empty: no typing notice is sent here.
     */
    @Override
    public void sendInputingMsg(String msgId) {
    }

    /**
     * When the edit text reports that a span with this id was removed, the matching entry leaves
     * atMembers, so it is left out of the next atTo list and chooser call.
     */
    private class GroupAtMembersChangeListener implements AtEditText.AtMembersChangeListener {
        @Override
        public void onChange(String id) {
            if (atMembers != null && !atMembers.isEmpty()) {
                Iterator<Map.Entry<String, String[]>> iterator = atMembers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String[]> entry = iterator.next();
                    if (id.equals(entry.getKey())) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
