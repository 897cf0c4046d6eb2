/*
 * Runs a customer-service chat screen. It works out which channel and conversation to show from
 * the launching intent or saved state, loads history pages from the local database, and sends
 * text, media, robot and card messages through the chat manager. IM events reach the listener
 * field, which turns most of them into numbered Messages for the handler; handleMessage applies
 * them there, together with results from the network processors and its own delayed posts. Channel
 * lookup, queueing, transfer and robot welcome loading form one chain: channel info updates
 * mConversation, then updateChatView rebuilds the screen, places the navigation card, starts the
 * robot first load and restores the queue notice. mMsgList, startIndex and a set of boolean guards
 * are shared by many methods, so list changes and flag resets must follow the patterns used here.
 */
package com.mivaro.mobile.yunxin.activity.fragment;
import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.base.YXChatToolsView;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelNavEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderListDTO;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChannelConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.MsgHasReadHelper;
import com.mivaro.mobile.yunxin.ui.helper.OrderListDialogHelper;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.logical.GetChannelInfoForRobotBeforeProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.event.ChannelAndChatEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.ConversationEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.EvaluationEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.InvalidChatEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.SensitiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageEventListener;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.view.common.image.RoundImageView;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.mivaro.mobile.router.PageForwarder;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.yunxin.activity.MessageSettingsActivity;
import com.mivaro.mobile.yunxin.depend.impl.YunXinConfig;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.activity.IChatActivityHandleFragment;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.NoticeUtil;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.logical.NewCheckChattingProcessor;
import com.mivaro.mobile.yunxin.ui.utils.LocationUtils;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;
import java.util.HashMap;
import org.json.JSONObject;
import com.google.gson.Gson;
import com.mivaro.mobile.yunxin.ui.bean.GoodsShadowResultEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotSpecialSendText;
import com.mivaro.mobile.yunxin.ui.service.helper.MsgCancelHelper;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.runnable.GetGoodsShadowMsgRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import java.io.File;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import com.mivaro.mobile.yunxin.ui.bean.EvaluationEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoDetailEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.helper.aftersale.AlterationApplyDialogHelper;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.service.runnable.ReadedMsgVersionRunnable;
import java.util.Collections;
import java.util.Comparator;
import android.os.Handler;
import com.mivaro.mobile.yunxin.ui.bean.ConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.network.logical.AppToOffQueueProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.AppToQueueProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.event.ImageMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgCancelEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.SendMsgEvent;
import java.util.ArrayList;
import android.app.Activity;
import com.mivaro.mobile.yunxin.ui.network.logical.AppToOfflineProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.NewChannelInfoQueryByIDProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCrmOrderListByCustNumProcessor;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.base.listener.OnRobotResultListener;
import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;
import com.mivaro.mobile.yunxin.ui.helper.ChatLabelManager;
import com.mivaro.mobile.yunxin.ui.helper.aftersale.RushDeliverCauseDialogHelper;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotFirstLoadResult;
import com.mivaro.mobile.yunxin.ui.network.logical.CustomerCloseChatProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetNewNavChannelProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.HastenInvoiceProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryBackLabelListProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.RobotCommandProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.RobotFirstLoadProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.TransferChatByChannelProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ListUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.DecodeURLUtils;
import android.graphics.Bitmap;
import com.mivaro.mobile.yunxin.ui.bean.ChatLabelEntity;
import com.mivaro.mobile.yunxin.ui.bean.CustomLiveInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity;
import com.mivaro.mobile.yunxin.ui.network.logical.GetCustomLiveInfoProcessor;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.PictureUtils;

/**
 * Chat screen fragment. Listens to IM message events and routes incoming messages,
 * queue state, channel navigation and robot updates through its handler.
 */
public class ChatFragment extends YXBaseChatFragment implements YXChatToolsView.IChatBottomViewListener {

    /**
     * Handler code posted by the default listener in sendRobotCommand when a command result cannot
     * be shown; handleMessage answers it with a toast. Its value only has to differ from every
     * other code that handleMessage compares against.
     */
    private static final int HANDLER_ROBOT_COMMAND_FAILED = 17081017;

    private final static String TAG = "ChatFragment";

    /**
     * Set by the order-list result branches (458791 true only for a non-empty list, 458792 false)
     * and forced to true when handlerChannelNavigationViewForOrderCode decides without querying;
     * returned by hasOrder().
     */
    private boolean hasOrder;
    /**
     * True when ChatUtils.setEditDraftText restored a saved draft into the input box; the next
     * talk-mode send asks the presenter to clear that draft and resets this flag so it is cleared
     * once.
     */
    private boolean haveDraft;
    /**
     * Reset to false each time the fragment is shown again and read by getNeededChannelId together
     * with the computed isSuper().
     */
    private boolean isSuper;
    private String mBizCode;
    private String mBizSeq;
    private String mBusinessCode;
    private String mCF;
    /**
     * Latest channel and business info from the server. It feeds the navigation card, the super
     * and VIP checks, the queue or chatting state applied at the end of updateChatView, and the
     * trace id sent with queue requests; several handler branches replace it with a new object.
     */
    private ChannelBizInfoEntity mChannelBizInfoEntity;
    private String mChannelNavi;
    /**
     * The navigation card currently placed in mMsgList, kept so removeChannelNavigationViewMsg can
     * remove exactly that object; null when none is shown. In non-talk mode sendMessage schedules
     * it to be appended again after 500 ms.
     */
    private MsgEntity mChannelNavigationViewMsg;
    private String mChatResource;
    private String mCompanyId;
    private LinearLayout mCustomLiveContent;
    private String mDistCode;
    private String mEnterCode;
    private LinearLayout mGoLive;
    private boolean mIsCStore;
    private String mIsForceSeat;
    private boolean mIsFrom1086;
    /**
     * Search keyword from the yunxinSearchCondition JSON; with mST and mCF it is merged into type
     * 14 robot sends when their subMsgType is 2, and passed to queue requests.
     */
    private String mKeyword;
    private String mLinkUrl;
    private ImageView mLiveDelete;
    private RoundImageView mLiveImg;
    private TextView mLiveName;
    private TextView mLiveNum;
    private ImageView mLiveState;
    private TextView mLiveTheme;
    private String mMemberSwitch;
    private String mOldChannelGroup;
    private String mOldChatId;
    /**
     * Conversation that backToConversation switches back to when back is pressed in the
     * arbitration channel after an item click.
     */
    private ConversationEntity mOldConversation;
    /**
     * Title and icon of the conversation being left, captured by getOldConversationInfo or the
     * title argument, so startAnim can slide them out while the new title and icon slide in.
     */
    private String mOldConversationIcon;
    private String mOldConversationTitle;
    private String mOmsOrderNo;
    private String mOrderNo;
    private String mPageSource;
    private String mProdNo;
    /**
     * Robot welcome added by handleLabelObtained; passed with mWelcomeMessage to the presenter so
     * both are saved with the conversation on the first send or on back.
     */
    private MsgEntity mRobotWelcomeMessage;
    private String mST;
    private String mSearchCondition;
    private String mSelfShopCode;
    private String mServerCode;
    private String mShopCode;
    private String mSingleCid;
    private String mSingleKey;
    private String mSourceURL;
    private String mSpecialBizCode;
    private String mTerminalType;
    /**
     * Local welcome added by addWelcomeMessage when history is empty; cleared at the start of
     * every updateChatView so each rebuilt screen decides again.
     */
    private MsgEntity mWelcomeMessage;
    /**
     * Created once on the first order-list robot template and reused for later ones, so its
     * listener callbacks always target this fragment.
     */
    private OrderListDialogHelper robotOrderListDialogHelper;
    /**
     * Robot transfer dialog, built lazily by showRobotTransferDialog and set back to null by
     * hideRobotTransferDialog after dismissing, so the next show builds a fresh one.
     */
    private Dialog showRobotTransferDialog;
    /**
     * Intent flag read with mIsCStore and the entry page; it decides the contact type in
     * initConversationByIntent and is passed to the offline and beyond tip builders.
     */
    private boolean isSWL = false;
    private String factorySendFlag = "";
    /**
     * Entry page name from the intent. The value default selects the message-center flow in
     * onSuccessUserInfo, orderconsult marks order consultation and decides which extra becomes
     * pno, and fourGoodpage changes store contact typing.
     */
    private String mComeFromPage = "";
    /**
     * True when opened from a channel list; such entries drop product context in onSuccessUserInfo
     * and never use the map extra in getData.
     */
    private boolean mIsFromChannel = false;
    private boolean mIsSpecialChannel = false;
    private boolean mIsFromFeedback = false;
    /**
     * Guard for the offline notice (queue code 0): once set, a later code 0 removes the earlier
     * type 212 notice before adding a new one. Reset on transfer, channel change and reshow.
     */
    private boolean isTipRebortOnLine = false;
    /**
     * Guard for the beyond and disabled notices: once set, a later queue code 4 ends the queue
     * without adding another tip. Reset on transfer, channel change and reshow.
     */
    private boolean isTipRebortBeyond = false;
    /**
     * Keeps only one AppToQueueProcessor request in flight; set in requestQueue and cleared by the
     * handler's 458759 and 458760 branches. Package visibility lets other classes in the package
     * read it.
     */
    boolean isQueuing = false;
    /**
     * True during a cross-channel transfer or after a disabled notice that announces a transfer;
     * it stops doRobotFirstLoad, prevents a second transfer notice, and is passed to
     * chatAddGoodsOrder.
     */
    private boolean isTrancation = false;
    /**
     * When true, back in the arbitration channel returns to mOldConversation instead of leaving,
     * and addWelcomeMessage may add a welcome on the default entry. Reset to false in initView,
     * onHiddenChanged and backToConversation.
     */
    private boolean isItemOnClick = false;
    /**
     * Makes the conversation and welcome messages get saved only once per conversation: set after
     * the first talk-mode send and cleared whenever the conversation changes.
     */
    private boolean isAddConversation = false;
    /**
     * Set when channel status is 0 or the queue reply is 5, 9 or reassigning 10; while set,
     * sendMessage and sendGoodsLinkMsg refuse to send and addWelcomeMessage shows the disabled
     * notice instead of a welcome.
     */
    private boolean isChannelDisable = false;
    /**
     * Lets addWelcomeMessage add one welcome after a channel change even on the default entry;
     * addWelcomeMessage resets it once it gets past its early checks.
     */
    private boolean isChannelChanged = false;
    /**
     * Product and order context of this chat, built by getData and sent with channel lookups and
     * queue requests; updateGoodsOrderMsg fills in order details later.
     */
    private ProductsInfoEntity mProductsInfo = new ProductsInfoEntity();// 商品信息
    /**
     * Delivers Messages to this fragment's handleMessage. onDestroy removes all pending messages
     * and callbacks from it, so delayed transfers and title restores do not run afterwards.
     */
    private YunxinBaseFragment.MyHandler handler = new YunxinBaseFragment.MyHandler(this);
    private String mSpecialService = "";
    /**
     * Normal talk mode. When false, history is not loaded, messages are added only locally with
     * status 3, nothing goes to the chat manager, and the input bar and labels are hidden.
     */
    private boolean mIsTalk = true;
    /**
     * Handler code for re-appending the navigation card after a delayed post from sendMessage.
     */
    public int HANDLER_WHAT_SHOW_CHANNEL_NAVIGATION_VIEW = 13;
    /**
     * Fallback channel names, matched by index with defaultChannelId and passed together to
     * createChannelNavigationViewMessage; both arrays must keep the same length and order.
     */
    private String[] defaultChannelName = {"\u8ba2\u5355\u54a8\u8be2", "\u9001\u8d27\u5b89\u88c5",
            "\u7ef4\u4fee\u9000\u6362\u8d27"};
    private String[] defaultChannelId = {YunxinChannelConfig.getChannelOrder(),
            YunxinChannelConfig.getChannelInstalled(), YunxinChannelConfig.getChannelReturn()};
    /**
     * Cleared when the reset channel info arrives through updateChannelInfoByResetMsgCenter; on
     * the default entry that blocks the robot welcome in handleLabelObtained. Set true again when
     * a later result says the channel is not robot-before.
     */
    private boolean pullRobotFirstMessage = true;
    /**
     * Server flag from getIsServiceSpecialChannel. When set, the force-seat navigation card from
     * handleRobotBefore replaces the normal one, and repeat visitors still take the order-code
     * path in updateChatView.
     */
    private boolean mIsRobotBefore = false;
    /**
     * From the showRobot extra, default true; false keeps the robot welcome out of the list.
     */
    private boolean mIsShowRobotMsg = true;

    // 将IM消息事件转发到handler，部分事件直接在此处理
    private MessageEventListener listener = new MessageEventListener() {
        @Override
        public void onEvent(MessageEvent obj) {
            // One new Message per event. Most actions forward the event as obj under a numeric
            // code that handleMessage dispatches on, so list and view changes are made from the
            // handler.
            Message message = new Message();
            if (obj.getAction() == MsgAction.ACTION_IN_NEW_MSG) {
                message.what = 524288;
                message.obj = obj;
                ChatFragment.this.handler.sendMessage(message);
            } else if (obj.getAction() == MsgAction.ACTION_OUT_MSG_STATUS_CHANGED) {
                message.what = 524291;
                message.obj = obj;
                ChatFragment.this.handler.sendMessage(message);
            } else if (obj.getAction() == MsgAction.ACTION_OUT_IMAGE_PROGRESS) {
                message.what = 524293;
                message.obj = obj;
                ChatFragment.this.handler.sendMessage(message);
            } else if (obj.getAction() == MsgAction.ACTION_IN_CONVERSATION_CREATE) {
                message.what = 524294;
                message.obj = obj;
                ChatFragment.this.handler.sendMessage(message);
            } else if (obj.getAction() == MsgAction.ACTION_CONVERSATION_AVAIABLE) {
                // Applies only to this conversation's channel: the event's channel or sub-channel
                // matches the conversation's channel, or the event's channel matches the
                // conversation's sub-channel. A channel in state 0 posts 524296 to append the
                // finished-chat notice; otherwise requestQueue is called with the event's chat id,
                // message id and message type as its channel, business-code and terminal-type
                // arguments.
                InvalidChatEvent event = (InvalidChatEvent) obj;
                if (ChatFragment.this.mConversation != null
                        && !TextUtils.isEmpty(ChatFragment.this.mConversation.getChannelId())
                        && (ChatFragment.this.mConversation.getChannelId().equals(event.getChannelId())
                        || event.getSubChannelId() != null
                        && ChatFragment.this.mConversation.getChannelId().equals(event.getSubChannelId())
                        || event.getChannelId().equals(ChatFragment.this.mConversation.getSubChannelId()))) {
                    //聊天会话置灰
                    if ("0".equals(ChatFragment.this.mConversation.getChannelState())) {
                        message.what = 524296;
                        ChatFragment.this.handler.sendMessage(message);
                    } else {
                        ChatFragment.this.requestQueue(event.getChatId(), event.getMsgId(), event.getMsgType());
                    }
                }
            } else if (obj.getAction() == MsgAction.ACTION_IN_QUEUING_MSG) {
                message.what = 524292;
                message.obj = obj;
                ChatFragment.this.handler.sendMessage(message);
            } else if (obj.getAction() == MsgAction.ACTION_EVALUATION_STATUS_CHANGED) {
                message.what = 524295;
                message.obj = obj;
                ChatFragment.this.handler.sendMessage(message);
            } else if (obj.getAction() == MsgAction.ACTION_COMMODITY_PROJECTION_MSG) {
                message.what = 524375;
                message.obj = obj;
                ChatFragment.this.handler.sendMessage(message);
            }
            // A second chain checked independently of the one above; no action appears in both
            // chains, so each event takes at most one branch.
            if (obj.getAction() == MsgAction.ACTION_IN_READ_MSG) {
                message.what = 589841;
                message.obj = obj;
                ChatFragment.this.handler.sendMessage(message);
            } else if (obj.getAction() == MsgAction.ACTION_REFRESH_CHAT_LABEL) {
                message.what = 589842;
                message.obj = obj;
                ChatFragment.this.handler.sendMessage(message);
            } else if (obj.getAction() == MsgAction.ACTION_CANCEL_MESSAGE) {
                message.what = 524377;
                message.obj = obj;
                ChatFragment.this.handler.sendMessage(message);
            } else if (obj.getAction() == MsgAction.ACTION_DOWNLOAD_PROGRESS) {
                message.what = 589861;
                message.obj = obj;
                ChatFragment.this.handler.sendMessage(message);
            } else if (obj.getAction() == MsgAction.ACTION_DOWNLOAD_COMPLETE) {
                message.what = 589862;
                message.obj = obj;
                ChatFragment.this.handler.sendMessage(message);
            } else if (obj.getAction() == MsgAction.ACTION_SENSITIVE) {
                // Handled directly on the listener: the flagged message's content is replaced with
                // the tip, matching the sub-channel id when set and otherwise the channel id. No
                // redraw is requested here, so the change shows with the next list refresh.
                SensitiveMsgEvent event = (SensitiveMsgEvent) obj;
                if (event != null && ChatFragment.this.mConversation != null) {
                    String channelId = ChatFragment.this.mConversation.getChannelId();
                    if (!TextUtils.isEmpty(ChatFragment.this.mConversation.getSubChannelId())) {
                        channelId = ChatFragment.this.mConversation.getSubChannelId();
                    }
                    if (!TextUtils.isEmpty(channelId) && channelId.equals(event.getChannelId())) {
                        MessageUtils.setMsgContent(ChatFragment.this.mMsgList, event.getMsgId(), event.getTips());
                    }
                }
            } else if (obj.getAction() == MsgAction.ACTION_ROBOT_BEFORE) {
                message.what = 589889;
                message.obj = obj;
                ChatFragment.this.handler.sendMessage(message);
            } else if (obj.getAction() == MsgAction.ACTION_CHANNEL_AND_CHAT_MSG) {
                // When the event's channel group equals this conversation's channel, the
                // conversation takes the event's channel as its sub-channel and its chat id, so
                // later sends and robot requests target the assigned sub-channel.
                ChannelAndChatEvent event = (ChannelAndChatEvent) obj;
                if (event != null && ChatFragment.this.mConversation != null
                        && ChatFragment.this.mConversation.getChannelId().equals(event.getChannelGroup())) {
                    String channelId = event.getChannelId();
                    String chatId = event.getChatId();
                    ChatFragment.this.mConversation.setSubChannelId(channelId);
                    ChatFragment.this.mConversation.setChatId(chatId);
                }
            } else if (obj.getAction() == MsgAction.ACTION_INTENTION_MSG) {
                // Overwrites the content of every listed message with the same id as the intention
                // message, in place and without a redraw.
                MsgEntity msgEntity = ((ReceiveMsgEvent) obj).getMsgEntity();
                if (ChatFragment.this.mMsgList != null && !ChatFragment.this.mMsgList.isEmpty()) {
                    for (MsgEntity entity : ChatFragment.this.mMsgList) {
                        if (entity != null && entity.getMsgId().equals(msgEntity.getMsgId())) {
                            entity.setMsgContent(msgEntity.getMsgContent());
                        }
                    }
                }
            }
        }
    };

    /**
     * Public no-argument constructor that the framework uses to re-create the fragment.
     */
    public ChatFragment() {
    }

    public ChatFragment(SuningBaseActivity activity) {
        super(activity);
    }

    @Override
    public YXChatPresenter createPresenter() {
        return new YXChatPresenter(this);
    }

    @Override
    public void displayInnerLoadView() {
        super.displayInnerLoadView();
    }

    /**
     * Dispatches IM events, network results and delayed self-posts. It returns before doing
     * anything once the host or the that activity is finishing, so late arrivals such as the 3 s
     * transfer or the 6 s title restore do nothing on a closing screen.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (mActivity == null || that == null || mActivity.isFinishing() || that.isFinishing()) {
            return;
        }
        if (msg.what == HANDLER_ROBOT_COMMAND_FAILED) {//不支持的机器人对话命令返回文本命令
            displayToast("Sunny遇到一点小问题，请稍后再试");

        } else if (msg.what == 589859) {// 初始化聊天页面数据
            // Initial chat data: store the info, add the navigation card (its path ends in the
            // robot first load), then clear the one-shot server codes so later lookups do not send
            // them again.
            mChannelBizInfoEntity = (ChannelBizInfoEntity) msg.obj;
            showChannelNavigationView();
            resetServerCode();
        } else if (msg.what == 589860) {
            handlerChannelNavigationViewEnd();
        } else if (msg.what == HANDLER_WHAT_SHOW_CHANNEL_NAVIGATION_VIEW) {
            // Delayed re-append scheduled by sendMessage; skipped if the card was removed in the
            // meantime.
            if (mMsgList != null && mAdapter != null && mChannelNavigationViewMsg != null) {
                mMsgList.add(mChannelNavigationViewMsg);
                mAdapter.notifyDataSetChanged();
                jumpToBottom(true);
            }
        } else if (msg.what == 458835) {// 请求信息成功,带频道ID,重新渲染导航条
            // Navigation refresh after a risk check: hide loading, then hand a ChannelNavEntity
            // result to handNewNavListInfo.
            hideInnerLoadView();
            if (msg.obj != null && msg.obj instanceof ChannelNavEntity) {
                ChannelNavEntity entity = (ChannelNavEntity) msg.obj;
                handNewNavListInfo(entity);
            }
        } else if (msg.what == 458836) {
            hideInnerLoadView();
            SuningLog.w(TAG, "黑名单风控后查询售后通道导航栏信息失败");
            // Failure of the navigation query: the session is reported as invalid and no card is
            // shown.
            mActivity.displayToast("亲爱的会员您好，当前会话已失效，您可以通过我的易购—客户服务—在线客服进行相关咨询");
        } else if (msg.what == 524288) {
            //新消息来临
            handleNewMessage((ReceiveMsgEvent) msg.obj);
        } else if (msg.what == 524291) {
            //消息的状态改变
            handleMsgStatus((MessageEvent) msg.obj);
        } else if (msg.what == 524293) {
            //图片进度更新
            handleImageMsgProgress((MessageEvent) msg.obj);
        } else if (msg.what == 524294) {
            //会话被创建
            handleConversationCreate(((ConversationEvent) msg.obj).getEntity());
        } else if (msg.what == 458759) {//排队请求成功

            // Queue reply: clear the guard so another request can start, and drop the trace id so
            // later queue and off-queue calls send null.
            isQueuing = false;
            if (mChannelBizInfoEntity != null) {
                mChannelBizInfoEntity.setTraceId(null);
            }
            handlerAppToQueue((CommonNetResult<ChannelInfoEntity>) msg.obj);
        } else if (msg.what == 458760) {//排队请求失败
            isQueuing = false;
        } else if (msg.what == 524292) {//排队消息
            // Queue position update for this channel: re-append or move the queue notice (not
            // forcing a refresh), and show the transfer dialog when the event asks for it.
            MessageEvent event = (MessageEvent) msg.obj;
            if (event != null
                    && mConversation != null
                    && !TextUtils.isEmpty(event.getChannelId())
                    && event.getChannelId().equals(mConversation.getChannelId())) {
                handlerQueuePosition(false);
                if (event.isNeedShowRobotTransferDialog()) {
                    showRobotTransferDialog();
                }
            }


        } else if (msg.what == 524295) {//评价状态改变
            // Evaluation availability for this channel: enable or disable more-menu item 4,
            // persist 1 or 0 for channel and contact, and remove any type 102 evaluation card. Any
            // exception stops the branch silently.
            EvaluationEvent event = (EvaluationEvent) msg.obj;
            try {

                if (mConversation != null
                        && !TextUtils.isEmpty(mConversation.getChannelId())
                        && mConversation.getChannelId().equals(event.getChannelId())) {
                    mBottomView.getMoreChatItemMgr().setItemEnable(4, event.isCanEvaluation());
                    //iscanEvaluate   1 评价状态     0其他状态
                    DataBaseManager.updateEvaluation(that, mConversation.getChannelId(), mConversation.getContactId(), event.isCanEvaluation() ? "1" : "0", null);
                    MessageUtils.deleteMsgByMsgType(mMsgList, "102");
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
            }

        } else if (msg.what == 524296) {
            // Appends the finished-chat notice when the conversation-available event reported
            // channel state 0.
            ChatUtils.addConFinashMsg(that, mConversation, mMsgList);
        } else if (msg.what == 524375) {//机器人返回
            // Commodity projection result: the listed message with the same id takes the new
            // content, type and secondary content in place. The list scrolls only if the last
            // message was visible; otherwise the unread counter grows.
            MsgEntity entity = ((ReceiveMsgEvent) (msg.obj)).getMsgEntity();
            if (entity != null) {
                MsgEntity oldMsg = MessageUtils.getMessageById(mMsgList, entity.getMsgId());
                if (oldMsg != null) {
                    if (oldMsg.getMsgId().equals(entity.getMsgId())) {
                        oldMsg.setMsgContent(entity.getMsgContent());
                        oldMsg.setMsgType(entity.getMsgType());
                        oldMsg.setMsgContent1(entity.getMsgContent1());
                    }
                }
            }
            jumpToBottom(lastMsgIsShow());
        } else if (msg.what == 524377) {//撤回消息
            handleMsgCancelResult((MessageEvent) msg.obj);
        } else if (msg.what == 589847) {//会话名称变了
            // Restores the real title when the typing indicator's 6 s timer ends.
            setChatTitle();
            SuningLog.w(TAG, "handler setChatTitle");
        } else if (msg.what == 589841) {//消息已读状态刷新
            if (msg.obj != null && msg.obj instanceof ReceiveMsgEvent) {
                // Read receipts: update the read flag of the matching listed message and redraw.
                MsgHasReadHelper.refreshMsgReadFlag(that, mMsgList, ((ReceiveMsgEvent) msg.obj).getMsgEntity());
                notifyDataSetChanged();
            }
        } else if (msg.what == 589842) {//会话标签列表未刷新，需要显示
            showLabel();
        } else if (msg.what == 589849) {//App告知变更会话的事件
            // Delayed transfer posted with a channel id after a disabled-channel notice; switches
            // without the extra 2 s delay of changeToTransferOtherChannel.
            changeToTransferOtherChannel((String) msg.obj, false);
        } else if (msg.what == 589890) {//会话通道变更
            // Channel change posted 3 s after queue code 11. A null or current channel is ignored;
            // otherwise per-conversation flags reset, the old channel's unread count is cleared, a
            // fresh conversation takes the new channel and sub-channel, loading shows and the
            // lookup starts.
            ChannelInfoEntity mChannelInfoEntity = (ChannelInfoEntity) msg.obj;
            if (mChannelInfoEntity == null) {
                return;
            }
            if (mChannelInfoEntity.getChannelId().equals(mConversation.getChannelId())) {
                return;
            }
            isTipRebortBeyond = false;
            isTipRebortOnLine = false;
            isTrancation = false;
            isAddConversation = false;
            isChannelChanged = true;
            if (mConversation != null && mPresenter != null) {
                mPresenter.clearUnreadMessage(mConversation.getChannelId());
            }
            mConversation = new ConversationEntity();
            prepareBuildChatReq();
            // 初始化会话对象
            mConversation.setChannelId(mChannelInfoEntity.getChannelId());
            mConversation.setSubChannelId(mChannelInfoEntity.getSubChannelId());
            mActivity.displayInnerLoadView(getString(R.string.chat_change_tip), 3);
            startTransferChannel(mConversation.getChannelId());
        } else if (msg.what == 458791) {
            // Order list result: a non-empty order list sets hasOrder, anything else clears it;
            // the supplier and super navigation decision then runs either way.
            if (msg.obj != null && msg.obj instanceof OrderListDTO) {
                OrderListDTO orderListDTO = (OrderListDTO) msg.obj;
                if (orderListDTO != null && orderListDTO.getOrderInfoDialogEntityList() != null && !orderListDTO.getOrderInfoDialogEntityList().isEmpty()) {
                    hasOrder = true;
                } else {
                    hasOrder = false;
                }
            } else {
                hasOrder = false;
            }
            handlerChannelNavigationViewForSupplier();
        } else if (msg.what == 458792) {
            hasOrder = false;
            handlerChannelNavigationViewForSupplier();
        } else if (msg.what == 458837) {
            // Reset channel info result: adopt it and rebuild the screen.
            updateChannelInfoByResetMsgCenter(msg);
        } else if (msg.what == 458838) {
            // Check-chatting result started from onSuccessUserInfo. The returned info is kept only
            // for robot-before channels; otherwise the robot welcome is allowed again and the view
            // rebuilt with the existing info.
            if (msg.obj != null && msg.obj instanceof ChannelBizInfoEntity) {
                ChannelBizInfoEntity channelBizInfoEntity = (ChannelBizInfoEntity) msg.obj;
                if (channelBizInfoEntity != null) {
                    ChannelInfoEntity channelInfoEntity = channelBizInfoEntity.getChannelInfoEntity();
                    if (channelInfoEntity != null) {
                        mIsRobotBefore = channelInfoEntity.getIsServiceSpecialChannel();
                    }
                }

                if (!mIsRobotBefore) {
                    pullRobotFirstMessage = true;
                    hideInnerLoadView();
                    updateChatView();
                } else {
                    mChannelBizInfoEntity = channelBizInfoEntity;
                    hideInnerLoadView();
                    updateChatView();
                }
            }
        } else if (msg.what == 589861) {
            // Download progress and completion for a listed message are applied by helpers in the
            // base class.
            handleMsgDownloadProgress((MessageEvent) msg.obj);
        } else if (msg.what == 589862) {
            handleMsgDownloadComplete((MessageEvent) msg.obj);
        } else if (msg.what == 589889) {//机器人转人工前的处理
            // Robot-before event with a customer number: if channel items are already known, build
            // the force-seat navigation card at once; otherwise fetch channel info for the
            // sub-channel when set, else the channel.
            if (mConversation != null && mUserInfo != null) {
                String custNum = mUserInfo.custNum;
                if (!TextUtils.isEmpty(custNum)) {
                    if (mChannelBizInfoEntity != null && mChannelBizInfoEntity.getChannelInfoEntity() != null && mChannelBizInfoEntity.getChannelInfoEntity().getChannelItemList() != null) {
                        handleRobotBefore();
                        notifyDataSetChanged();
                    } else {
                        if (TextUtils.isEmpty(mConversation.getSubChannelId())) {
                            new GetChannelInfoForRobotBeforeProcessor(that, handler).post(mConversation.getChannelId(), custNum);
                        } else {
                            new GetChannelInfoForRobotBeforeProcessor(that, handler).post(mConversation.getSubChannelId(), custNum);
                        }
                    }
                }
            }
        } else if (msg.what == 589891) {//App通道变更消息回调
            // Channel change reported by the host: rebuild the screen, then for robot-before
            // channels add the force-seat card.
            updateChannelInfoByResetMsgCenter(msg);
            if (mIsRobotBefore && mChannelBizInfoEntity != null) {
                handleRobotBefore();
                notifyDataSetChanged();
            }
        } else if (msg.what == 589892) {
            // Like the 458838 branch, but robot-before channels also get the force-seat navigation
            // card at once.
            if (msg.obj != null && msg.obj instanceof ChannelBizInfoEntity) {
                ChannelBizInfoEntity channelBizInfoEntity = (ChannelBizInfoEntity) msg.obj;
                if (channelBizInfoEntity != null) {
                    ChannelInfoEntity channelInfoEntity = channelBizInfoEntity.getChannelInfoEntity();
                    if (channelInfoEntity != null) {
                        mIsRobotBefore = channelInfoEntity.getIsServiceSpecialChannel();
                    }
                }

                if (!mIsRobotBefore) {
                    pullRobotFirstMessage = true;
                    hideInnerLoadView();
                    updateChatView();
                } else {
                    mChannelBizInfoEntity = channelBizInfoEntity;
                    hideInnerLoadView();
                    updateChatView();
                    if (mChannelBizInfoEntity != null) {
                        handleRobotBefore();
                    }
                }
            }
        } else if (msg.what == 589906) {
            if (msg.obj != null && msg.obj instanceof ChannelBizInfoEntity) {
                ChannelBizInfoEntity channelBizInfoEntity = (ChannelBizInfoEntity) msg.obj;
                // Shows the promotion message returned with the info and leaves the chat.
                displayToast(channelBizInfoEntity.getPromoteSwitchMsg());
                back();
            }
        }
    }


    @Override
    public boolean hasOrder() {
        return hasOrder;
    }


    @Override
    public boolean hasOrderCode() {
        // True when the launching intent carries a non-empty orderCode extra; a missing activity
        // or intent counts as none.
        String orderCode = mActivity != null && mActivity.getIntent() != null ? mActivity.getIntent().getStringExtra("orderCode") : "";
        return !TextUtils.isEmpty(orderCode);
    }


    @Override
    public boolean isSuper() {
        // A customer counts as super only when superStats is 1; missing customer info means not
        // super.
        if (mChannelBizInfoEntity != null && mChannelBizInfoEntity.getCustomerInfoEntity() != null) {
            return "1".equals(mChannelBizInfoEntity.getCustomerInfoEntity().getSuperStats());
        }
        return false;
    }


    /**
     * 是否为VIP用户
     */
    public boolean isVipUser() {
        // A customer counts as VIP only when vipStats is 1; missing customer info means not VIP.
        if (mChannelBizInfoEntity != null && mChannelBizInfoEntity.getCustomerInfoEntity() != null) {
            return "1".equals(mChannelBizInfoEntity.getCustomerInfoEntity().getVipStats());
        }
        return false;
    }


    @Override
    public ConversationEntity getCurConversation() {
        return mConversation;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Records the page-click statistic and starts the chat service; an exception from
            // either is logged and creation continues.
            YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14300$@$1430002$@$143000203");
            startChatService();
        } catch (Exception e) {
            SuningLog.e("ChatFragment", "onCreate start chat service has exception");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the chat view, then resets the list, registers the listener for every action it
        // forwards, and loads conversation data.
        View view = inflater.inflate(R.layout.activity_chat, container, false);
        // Without mActivity the view cannot be set up; the framework activity is finished, and
        // initView and getData are skipped below.
        if (mActivity == null) {
            SuningLog.i("ChatFragment", "mActivity is null");
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        if (mActivity != null) {
            initView(view);
        }
        // A title argument seeds the old title used by the switch animation.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("title"))) {
            mOldConversationTitle = getArguments().getString("title");
        }
        // Clears list, paging state and input before the listener is registered and data loaded.
        prepareBuildChatReq();
        EventNotifier.getInstance().registerMessageEventListener(
                new MsgAction[]{MsgAction.ACTION_IN_NEW_MSG
                        , MsgAction.ACTION_OUT_MSG_STATUS_CHANGED
                        , MsgAction.ACTION_OUT_IMAGE_PROGRESS
                        , MsgAction.ACTION_IN_QUEUING_MSG
                        , MsgAction.ACTION_IN_CONVERSATION_CREATE
                        , MsgAction.ACTION_CONVERSATION_AVAIABLE
                        , MsgAction.ACTION_EVALUATION_STATUS_CHANGED
                        , MsgAction.ACTION_COMMODITY_PROJECTION_MSG
                        , MsgAction.ACTION_REFRESH_CHAT_LABEL
                        , MsgAction.ACTION_CANCEL_MESSAGE
                        , MsgAction.ACTION_IN_READ_MSG
                        , MsgAction.ACTION_DOWNLOAD_PROGRESS
                        , MsgAction.ACTION_DOWNLOAD_COMPLETE
                        , MsgAction.ACTION_SENSITIVE
                        , MsgAction.ACTION_CHANNEL_AND_CHAT_MSG
                        , MsgAction.ACTION_ROBOT_BEFORE
                        , MsgAction.ACTION_INTENTION_MSG
                },
                listener);
        if (mActivity != null) {
            getData(savedInstanceState);
        }
        return view;
    }


    @Override
    public void onPause() {
        // Leaving the screen clears this channel's unread count and, in talk mode, saves the
        // conversation with the current input as a draft.
        if (mConversation != null && mPresenter != null) {
            mPresenter.clearUnreadMessage(mConversation.getChannelId());
            if (mIsTalk) {
                mPresenter.saveConversationWhenHasDraft(mConversation, mBottomView.getContentEditText().getText().toString());
            }
        }
        // Both paths end in super.onPause; this branch only adds a log line when another fragment
        // is the host's current one.
        if (mActivity != null && mActivity instanceof IChatActivityHandleFragment) {
            IChatActivityHandleFragment ichatActivityHandleFragment = (IChatActivityHandleFragment) mActivity;
            if (!(ichatActivityHandleFragment.getCurrentFragment() instanceof ChatFragment)) {
                SuningLog.i("ChatFragment", "onPause is not chat fragment");
                super.onPause();
                return;

            }
        }

        super.onPause();
    }


    @Override
    public void onResume() {
        // Cancels this channel's notifications before resuming, then sends a read notice for the
        // conversation once user info exists.
        if (mConversation != null && !TextUtils.isEmpty(mConversation.getChannelId())) {
            NoticeUtil.cancelNotice(that, mConversation.getChannelId());
        }
        super.onResume();
        if (mUserInfo != null && mConversation != null) {
            MsgHasReadHelper.sendReadNoticeWhenGoPage(that, mUserInfo, mConversation);
        }
    }


    /**
     * fragment切换重新初始化
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // On show: reset the per-conversation flags, rebuild the title and list, reload from the
        // intent, and register the listener again if backOperation had removed it. On hide: clear
        // unread count and save the draft like onPause, and keep the current title and icon for
        // the next switch animation.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isAddConversation = false;
            isTipRebortBeyond = false;
            isTipRebortOnLine = false;
            isItemOnClick = false;
            isQueuing = false;
            isTrancation = false;
            isSuper = false;
            initTitleView();
            prepareBuildChatReq();
            getData(null);
            if (!EventNotifier.getInstance().checkMessageEventListenerExist(listener)) {
                EventNotifier.getInstance().registerMessageEventListener(
                        new MsgAction[]{
                                MsgAction.ACTION_IN_NEW_MSG
                                , MsgAction.ACTION_OUT_MSG_STATUS_CHANGED
                                , MsgAction.ACTION_OUT_IMAGE_PROGRESS
                                , MsgAction.ACTION_IN_QUEUING_MSG
                                , MsgAction.ACTION_IN_CONVERSATION_CREATE
                                , MsgAction.ACTION_CONVERSATION_AVAIABLE
                                , MsgAction.ACTION_EVALUATION_STATUS_CHANGED
                                , MsgAction.ACTION_COMMODITY_PROJECTION_MSG
                                , MsgAction.ACTION_REFRESH_CHAT_LABEL
                                , MsgAction.ACTION_CANCEL_MESSAGE
                                , MsgAction.ACTION_DOWNLOAD_PROGRESS
                                , MsgAction.ACTION_DOWNLOAD_COMPLETE
                                , MsgAction.ACTION_CHANNEL_AND_CHAT_MSG
                                , MsgAction.ACTION_SENSITIVE
                                , MsgAction.ACTION_IN_READ_MSG
                                , MsgAction.ACTION_ROBOT_BEFORE
                                , MsgAction.ACTION_INTENTION_MSG
                        },
                        listener);
            }
        } else {
            if (mConversation != null) {
                if (mPresenter != null) {
                    mPresenter.clearUnreadMessage(mConversation.getChannelId());
                    if (mIsTalk) {
                        mPresenter.saveConversationWhenHasDraft(mConversation, mBottomView.getContentEditText().getText().toString());
                    }
                }
                getOldConversationInfo(mConversation);
            }
        }
    }


    /**
     * Only non-empty values overwrite, so a conversation without name or logo keeps the previous
     * ones for the animation.
     */
    private void getOldConversationInfo(ConversationEntity conversationEntity) {
        if (conversationEntity != null) {
            if (!TextUtils.isEmpty(conversationEntity.getContactName())) {
                mOldConversationTitle = conversationEntity.getContactName();
            }
            if (!TextUtils.isEmpty(conversationEntity.getContactUrl())) {
                mOldConversationIcon = conversationEntity.getContactUrl();
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Unregisters so the listener stops posting to this fragment after its view is gone;
        // onHiddenChanged registers it again when shown.
        EventNotifier.getInstance().unregisterMessageEventListener(listener);
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        // Releases the GIF view, empties the list and removes every pending handler message and
        // callback (null token) before the base teardown.
        if (mBottomView.getGifView() != null) {
            mBottomView.getGifView().clear();
        }
        if (mMsgList != null) {
            mMsgList.clear();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the entry flags that getData reads back when it has no intent.
        outState.putBoolean("isCStore", mIsCStore);
        outState.putString("comeFrompage", mComeFromPage);
        outState.putBoolean("isSWL", isSWL);
        outState.putString("factorySendFlag", factorySendFlag);
        outState.putBoolean("isFromChannel", mIsFromChannel);
        outState.putString("specialService", mSpecialService);
        super.onSaveInstanceState(outState);
    }


    @Override
    public boolean onBackPressed() {
        SuningLog.e("ChatFragment", "onBackPressed chatFragment");
        return backOperation();
    }


    /**
     * Saves welcome messages with the trimmed input in talk mode. Returns true when back was used
     * to return from the arbitration channel to the previous conversation; otherwise it
     * unregisters the listener, hides the keyboard and returns false so the host handles back.
     */
    private boolean backOperation() {

        String content = mBottomView != null && mBottomView.getContentEditText() != null ? mBottomView.getContentEditText()
                .getText().toString().trim() : "";
        if (mPresenter != null && mIsTalk) {
            mPresenter.saveWelcomeMessage(mConversation, content, mWelcomeMessage, mRobotWelcomeMessage);
        }
        //如果是渠道消息返回到session
        if (mConversation != null && YunxinChannelConfig.getChannelArbitrationId().equals(mConversation.getChannelId()) && isItemOnClick) {
            backToConversation();
            return true;
        } else {
            EventNotifier.getInstance().unregisterMessageEventListener(listener);
            hideKeyboard();
            return false;
        }
    }


    /**
     * Runs backOperation, then forwards back to the host whatever backOperation returned.
     */
    private void doBack() {
        backOperation();
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }



    @Override
    public void initView(View view) {
        super.initView(view);
        initShopLiveView(view);
        // Only for the app code checked here the title bar gets the settings button.
        if ("SNYFB".equals(YunXinConfig.getInstance().getAppCode())) {
            initTopImgView();
        }
        isItemOnClick = false;
    }


    /**
     * Shows the settings button; a click retargets the host's own intent with setClass, which
     * returns that same intent, so all launch extras go to the settings screen.
     */
    protected void initTopImgView() {
        ViewUtils.setViewVisibility(mBtnSetNotice, View.VISIBLE);
        mBtnSetNotice.setImageResource(R.drawable.bg_yunxin_setting);
        mBtnSetNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.getIntent() != null) {
                    Intent intent = mActivity.getIntent().setClass(mActivity, MessageSettingsActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });
    }


    /**
     * Binds the live banner views that showCustomLive fills. Delete hides the banner; go opens
     * mLinkUrl once it is set. The long-click listener returns false, so long presses are not
     * consumed.
     */
    private void initShopLiveView(View view) {
        if (mActivity != null) {
            mCustomLiveContent = (LinearLayout) view.findViewById(R.id.live_content);
            SuningLog.i("ChatFragment", "mCustomLiveContent=" + mCustomLiveContent);
            mCustomLiveContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            mLiveName = (TextView) view.findViewById(R.id.live_name);
            mLiveImg = (RoundImageView) view.findViewById(R.id.live_img);
            mLiveDelete = (ImageView) view.findViewById(R.id.live_delete);
            mLiveDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCustomLiveContent.setVisibility(View.GONE);
                }
            });
            mLiveTheme = (TextView) view.findViewById(R.id.live_theme);
            mLiveState = (ImageView) view.findViewById(R.id.live_state);
            mLiveNum = (TextView) view.findViewById(R.id.live_num);
            mGoLive = (LinearLayout) view.findViewById(R.id.go_live);
            mGoLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(mLinkUrl)) {
                        PageForwarder.forwardToHome(that, mLinkUrl);
                    }
                }
            });
        }
    }


    /**
     * The shop button shows only when the enter-shop switch is on and the contact is type 2 or the
     * presenter's isSelfShop holds. A click prefers the self shop code, then the conversation's
     * shop code.
     */
    protected void setEnterShop() {
        boolean enterShopSwitch = YunXinSwitch.getEnterShopSwitch(that);
        if (!enterShopSwitch) {
            btnEnterShop.setVisibility(View.GONE);
            return;
        }
        if ((mConversation != null && !TextUtils.isEmpty(mConversation.getContactType()) && "2".equals(mConversation.getContactType()))
                || mPresenter.isSelfShop(mConversation)) {
            btnEnterShop.setVisibility(View.VISIBLE);
        } else {
            btnEnterShop.setVisibility(View.GONE);
            return;
        }
        btnEnterShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YunXinDepend.getInstance().setClickEvent("1430209");
                if (mPresenter.isSelfShop(mConversation)) {
                    ActivityJumpUtils.gotoShop(mActivity, mConversation.getSelfShopCode());
                } else if (mConversation != null && mConversation.getShopCode() != null) {
                    ActivityJumpUtils.gotoShop(mActivity, mConversation.getShopCode());
                }
            }
        });
    }


    /**
     * Resets paging (startIndex), the unread count and the selection, and empties the list, the
     * input and the suggestion panel. Needed before loading a new conversation, because
     * getMsgDataList pages from startIndex and would otherwise skip or repeat rows.
     */
    private void prepareBuildChatReq() {
        startIndex = 0;
        mCurrentUnreadMsgNum = 0;
        listSelection = 0;
        mMsgList.clear();
        if (mBottomView != null && mBottomView.getContentEditText() != null && mBottomView.getContentEditText().getText() != null) {
            mBottomView.getContentEditText().getText().clear();
        }
        if (mSAContent != null && mAssociationAdapter != null) {
            mAssociationAdapter.replaceAll(null);
            mSAContent.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }


    /**
     * The contact name is used unless it is empty or the text null, else a fixed default. Channel
     * type 2 gets the transparent special title bar; other types get the normal status bar. Errors
     * while styling are ignored and the text is still set.
     */
    protected void setChatTitle() {
        String title = "\u793a\u4f8b\u81ea\u8425";
        if (mConversation == null) {
            mTitleView.setText(title);
            return;
        }
        if (!TextUtils.isEmpty(mConversation.getContactName()) && !"null".equalsIgnoreCase(mConversation.getContactName())) {
            title = mConversation.getContactName();
        }
        try {
            if ("2".equals(mConversation.getChannelType())) {
                mTitleLL.setBackgroundResource(R.color.yx_transparent);
                changeStatusBarBackground(mTitleLL, true);
                mTitleLL.findViewById(R.id.btn_back_img).setBackgroundResource(R.drawable.icon_super_back);
                mTitleIcon.setVisibility(View.VISIBLE);
                mTitleIcon.setImageResource(R.drawable.icon_super_title);
                mTitleView.setTextColor(Color.parseColor("#FFD79B"));
            } else {
                revertNormalStatusBar();
            }
        } catch (Throwable ex) {
        }
        mTitleView.setText(title);
    }


    /**
     * 切换会话显示渠道与会话相关动画
     */
    public void handleConversationSwitch() {
        if ("2".equals(mConversation.getChannelType())) {
            mTitleIcon.setImageResource(R.drawable.icon_super_title);
            mOlderTitleIcon.setVisibility(View.GONE);
            return;
        }
        String channelTitleAnim = mConversation.getChannelTitleAnim();
        if ("1".equals(channelTitleAnim)
                || "2".equals(channelTitleAnim)
                || "3".equals(channelTitleAnim)) {
            if (!TextUtils.isEmpty(mOldConversationTitle)) {
                mOlderTitleView.setText(mOldConversationTitle);
            }
            if (!TextUtils.isEmpty(mConversation.getContactUrl())) {
                Meteor.with(this).loadImage(mConversation.getContactUrl(), new LoadListener() {
                    @Override
                    public void onLoadCompleted(View v, ImageInfo i) {
                        if (i != null && i.getBitmap() != null && !i.getBitmap().isRecycled() && i.isLoadSuccess()) {
                            mTitleIcon.setImageBitmap(i.getBitmap());
                            //接口配置为动画的话进行动画处理
                            startAnim(mConversation.getChannelTitleAnim());
                        } else {
                            mOlderTitleIcon.setVisibility(View.GONE);
                            mOlderTitleView.setVisibility(View.GONE);
                            if ("2".equals(mConversation.getChannelType())) {
                                mTitleIcon.setVisibility(View.VISIBLE);
                            } else {
                                mTitleIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            } else {
                startAnim(mConversation.getChannelTitleAnim());
            }
        } else {
            mOlderTitleIcon.setVisibility(View.GONE);
            mTitleIcon.setVisibility(View.GONE);
        }
    }


    /**
     * Old title and icon slide out only if remembered; the new icon and title slide in. When the
     * icon lands, animType 1 runs a translate shake about the centre, 2 a rotate shake about the
     * centre, 3 a rotate shake about the top-left corner. The title animation's end hides the old
     * views.
     */
    private void startAnim(final String animType) {
        Animation translateAnimation = AnimationUtils.loadAnimation(that,
                R.anim.switch_channel_text_bottom_to_middle);
        final Animation.AnimationListener list = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mOlderTitleView != null && mOlderTitleIcon != null) {
                    mOlderTitleView.setVisibility(View.GONE);
                    mOlderTitleIcon.setVisibility(View.GONE);
                    mTitleView.clearAnimation();
                }
            }
        };
        translateAnimation.setAnimationListener(list);
        if (!TextUtils.isEmpty(mOldConversationTitle)) {
            mOlderTitleView.setVisibility(View.VISIBLE);
            Animation oldTitleAnim = AnimationUtils.loadAnimation(that,
                    R.anim.switch_channel_text_middle_to_top);
            mOlderTitleView.startAnimation(oldTitleAnim);
        }
        if (!TextUtils.isEmpty(mOldConversationIcon)) {
            mOlderTitleIcon.setVisibility(View.VISIBLE);
            Animation oldIconAnim = AnimationUtils.loadAnimation(that,
                    R.anim.switch_channel_image_to_bottom);
            mOlderTitleIcon.startAnimation(oldIconAnim);
        }
        mTitleIcon.setVisibility(View.VISIBLE);
        Animation iconTrans = AnimationUtils.loadAnimation(that,
                R.anim.switch_channel_imgae_top_to_middle);
        final Animation.AnimationListener iconList = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mTitleIcon != null) {
                    if ("1".equals(animType)) {
                        mTitleIcon.setPivotX(mTitleIcon.getWidth() / 2);
                        mTitleIcon.setPivotY(mTitleIcon.getHeight() / 2);
                        ViewUtils.translateShake(mTitleIcon).start();
                    } else if ("2".equals(animType)) {
                        mTitleIcon.setPivotX(mTitleIcon.getWidth() / 2);
                        mTitleIcon.setPivotY(mTitleIcon.getHeight() / 2);
                        ViewUtils.rotateShakeByPivot(mTitleIcon).start();
                    } else if ("3".equals(animType)) {
                        mTitleIcon.setPivotX(0f);
                        mTitleIcon.setPivotY(0f);
                        ViewUtils.rotateShakeByPivot(mTitleIcon).start();
                    }

                }
            }
        };
        iconTrans.setAnimationListener(iconList);
        mTitleIcon.startAnimation(iconTrans);
        mTitleView.startAnimation(translateAnimation);
    }


    /**
     * Builds mProductsInfo and mConversation from the launching intent, then continues to user
     * info. A map extra from a non-channel entry either re-reads individual extras (selectFrom
     * ChatFragment) or converts the map; every other intent is read field by field. Title, shop
     * button and menu are set here only for the map path.
     */
    public void getData(Bundle savedInstanceState) {
        ProductsInfoEntity productsInfo = new ProductsInfoEntity();
        ConversationEntity conversation = new ConversationEntity();
        Intent intent = that.getIntent();
        if (intent != null) {
            mSpecialService = intent.getStringExtra("specialService");
            mIsFromChannel = intent.getBooleanExtra("isFromChannel", false);
            mIsSpecialChannel = !TextUtils.isEmpty(intent.getStringExtra("gId"));
            mIsCStore = intent.getBooleanExtra("isCStore", false);
            mComeFromPage = intent.getStringExtra("comeFrompage");
            isSWL = intent.getBooleanExtra("isSWL", false);
            factorySendFlag = intent.getStringExtra("factorySendFlag");
            mIsFromFeedback = "1".equals(intent.getStringExtra("entrancePage"));
            // Map of conversation data from the caller; its presence chooses the conversion path
            // below.
            HashMap map = (HashMap) intent.getSerializableExtra("map");
            mSelfShopCode = intent.getStringExtra("selfShopCode");
            mSingleCid = intent.getStringExtra("cid");
            mSingleKey = intent.getStringExtra("keyword");
            mCompanyId = intent.getStringExtra("companyId");
            mSpecialBizCode = intent.getStringExtra("specialBizCode");
            mServerCode = intent.getStringExtra("navServerCode");
            mBizSeq = intent.getStringExtra("bizSeq");
            mBizCode = intent.getStringExtra("bizCode");
            mProdNo = intent.getStringExtra("prodNo");
            mShopCode = intent.getStringExtra("shopCode");
            mDistCode = intent.getStringExtra("distCode");
            mSourceURL = intent.getStringExtra("sourceURL");
            mOrderNo = intent.getStringExtra("orderNo");
            mOmsOrderNo = intent.getStringExtra("omsOrderNo");
            mSearchCondition = intent.getStringExtra("yunxinSearchCondition");
            // JSONObject.getString throws for a missing key, so a condition without st keeps mST
            // and mCF unchanged; the error is ignored.
            try {
                if (!TextUtils.isEmpty(mSearchCondition)) {
                    JSONObject obj = new JSONObject(mSearchCondition);
                    mKeyword = obj.getString("keyword");//搜索关键字
                    mST = obj.getString("st");//搜索标签
                    mCF = obj.getString("cf");//排序
                }
            } catch (Exception e) {

            }
            if (map != null && !mIsFromChannel) {
                if ("ChatFragment".equals(intent.getStringExtra("selectFrom"))) {
                    initConversationByIntent(conversation, productsInfo, intent);
                    if (!TextUtils.isEmpty(conversation.getSelfShopCode())) {
                        mSelfShopCode = conversation.getSelfShopCode();
                    }
                } else {
                    conversation = ConversationUtils.getConversationFromIntentData(map);
                    if (mIsFromChannel) {
                        conversation.setChannelId(intent.getStringExtra("gId"));
                    }
                    // On the default entry the presenter refreshes the channel and sub-channel
                    // info right away.
                    if ("default".equals(mComeFromPage) && mPresenter != null) {
                        mPresenter.updateChannelInfo(conversation.getChannelId(), conversation.getSubChannelId());
                    }
                }
            } else {
                initConversationByIntent(conversation, productsInfo, intent);
            }
        } else if (savedInstanceState != null) {
            mSpecialService = intent.getStringExtra("specialService");
            mIsFromChannel = savedInstanceState.getBoolean("isFromChannel", false);
            mIsCStore = savedInstanceState.getBoolean("isCStore", false);
            mComeFromPage = savedInstanceState.getString("comeFrompage");
            isSWL = savedInstanceState.getBoolean("isSWL", false);
            factorySendFlag = savedInstanceState.getString("factorySendFlag");
        }
        // Read after the branches above; chatResource selects the chat resource for lookups and
        // the after-sale flag in addGoodsMsg.
        mChatResource = intent.getStringExtra("chatResource");
        mChannelNavi = intent.getStringExtra("channelNavi");
        mIsFrom1086 = intent.getBooleanExtra("isFrom1086", false);
        mProductsInfo = productsInfo;
        mConversation = conversation;
        SuningLog.i("ChatFragment", "productsInfo:" + productsInfo.toString());
        SuningLog.i("ChatFragment", "conversation:" + conversation.toString());
        // Make the built conversation current before the map path sets up title and menu.
        setCurrentConversation();
        if (mConversation != null && intent.getSerializableExtra("map") != null && !mIsFromChannel) {
            setChatTitle();
            handleConversationSwitch();
            setEnterShop();
            mBottomView.getMoreChatItemMgr().initData(that, mConversation.getContactType());
        }
        // When checkNeedLogin returns false, login info is fetched and onSuccessUserInfo continues
        // the flow.
        if (!checkNeedLogin()) {
            getLoginInfo();
        }
        showLabel();
        // An sc of ten zeros is treated as empty, so the live banner below is requested only for
        // stores or a real sc.
        if ("0000000000".equals(productsInfo.getSc())) {
            productsInfo.setSc("");
        }
        if (isCStore() || !TextUtils.isEmpty(productsInfo.getSc())) {
            showCustomLive();
        }
    }


    /**
     * Fills a conversation and product snapshot from individual extras. A store (mIsCStore) gets
     * contact type 2 unless isSWL is set outside fourGoodpage; everything else gets 1. Store shop
     * codes may carry two parts joined by an underscore.
     */
    private void initConversationByIntent(ConversationEntity conversation, ProductsInfoEntity productsInfo, Intent intent) {
        conversation.setChannelId(intent.getStringExtra("gId"));
        conversation.setContactName(intent.getStringExtra("shopName"));
        conversation.setChartType("1");
        if (mIsCStore && (!isSWL || "fourGoodpage".equals(mComeFromPage))) {
            conversation.setContactType("2");
        } else {
            conversation.setContactType("1");
        }
        if (!mIsCStore) {
            productsInfo.setB2cGroupId(intent.getStringExtra("b2cGroupId"));
            productsInfo.setGroupmember(intent.getStringExtra("groupmember"));
            productsInfo.setClassCode(intent.getStringExtra("classCode"));
        } else {
            productsInfo.setShopName(intent.getStringExtra("shopName"));
            String shopCode = intent.getStringExtra("shopCode");
            // An empty code or one without an underscore (split gives one element) is used
            // unchanged for both sc and shop code.
            if (TextUtils.isEmpty(shopCode) || shopCode.split("_").length == 1) {
                productsInfo.setSc(shopCode);
                conversation.setShopCode(shopCode);
            } else {
                // Two-part code: the first part becomes sc and the second the shop code and self
                // shop code. Example: "0070_0010" gives sc 0070 and shop 0010.
                String[] scAndProvinceCode = shopCode.split("_");
                if (scAndProvinceCode != null && scAndProvinceCode.length > 1) {
                    productsInfo.setSc(scAndProvinceCode[0]);
                    conversation.setShopCode(scAndProvinceCode[1]);
                    mSelfShopCode = scAndProvinceCode[1];
                } else {
                    productsInfo.setSc(shopCode);
                    conversation.setShopCode(shopCode);
                }
            }
        }
        productsInfo.setComeFromPage(mComeFromPage);
        productsInfo.setGoodsName(intent.getStringExtra("goodsName"));
        // An explicit productUrl wins; otherwise the URL is built from shop code, product id and
        // the store flag.
        String productUrl = intent.getStringExtra("productUrl");
        if (!TextUtils.isEmpty(productUrl)) {
            productsInfo.setGoodsUrl(productUrl);
        } else {
            productsInfo.setGoodsUrl(ChatUtils.getGoodsUrl(intent.getStringExtra("shopCode"), intent.getStringExtra("productId"), mIsCStore));
        }
        productsInfo.setProductType(intent.getStringExtra("productType"));
        productsInfo.setGoodsPrice(intent.getStringExtra("goods_price"));
        productsInfo.setGoodsImage(intent.getStringExtra("productImage"));
        productsInfo.setOr(intent.getStringExtra("orderNo"));
        // An order number switches the entry page to orderconsult, which picks order_productCode
        // as pno below.
        if (!TextUtils.isEmpty(intent.getStringExtra("orderNo"))) {
            mComeFromPage = "orderconsult";
        }
        productsInfo.setOrPrice(intent.getStringExtra("order_cost"));
        productsInfo.setOrTime(intent.getStringExtra("order_datetime"));
        productsInfo.setOrStatus(intent.getStringExtra("order_status"));
        if ("fourGoodpage".equals(mComeFromPage)) {
            productsInfo.setPno(intent.getStringExtra("productId"));
        } else if ("orderconsult".equals(mComeFromPage)) {
            productsInfo.setPno(intent.getStringExtra("order_productCode"));
        }
        productsInfo.setBrand(intent.getStringExtra("brandId"));
        // With the product-URL switch off, or no order image extra, the order item image URL is
        // built from the order product code and sc.
        String orItemImage = YxSwitchManager.getInstance().getNeedProductUrlSwitch(that) ? intent.getStringExtra("order_productImage") : "";
        if (TextUtils.isEmpty(orItemImage)) {
            String orderItemCode = that.getIntent().getStringExtra("order_productCode");
            productsInfo.setOrUrl(ChatUtils.getOrderGoodsImageUrl(mActivity, orderItemCode, productsInfo.getSc()));
        } else {// 设置末端商品主图URL地址
            productsInfo.setOrUrl(orItemImage);
        }
        productsInfo.setCityName(intent.getStringExtra("cityName"));
        productsInfo.setRouteModel(intent.getStringExtra("routeModel"));
        productsInfo.setNavServiceCode(intent.getStringExtra("navServiceCode"));
        productsInfo.setCommodityCategory(intent.getStringExtra("commodityCategory"));
        productsInfo.setDeliveryType(intent.getStringExtra("deliveryType"));
        productsInfo.setInstallType(intent.getStringExtra("installType"));
        // A vendorCode extra replaces whatever sc was chosen above.
        String vendorCode = intent.getStringExtra("vendorCode");
        if (!TextUtils.isEmpty(vendorCode)) {
            productsInfo.setSc(vendorCode);
        }
        //给业务组件添加参数
        mBusinessCode = intent.getStringExtra("businessCode");
        mTerminalType = intent.getStringExtra("terminalType");
        mPageSource = intent.getStringExtra("pageSource");
        mEnterCode = intent.getStringExtra("enterCode");
        mMemberSwitch = intent.getStringExtra("memberSwitch");
        mIsForceSeat = intent.getStringExtra("isForceSeat");
        mIsShowRobotMsg = intent.getBooleanExtra("showRobot", true);
        mOldChatId = intent.getStringExtra("oldChatId");
        mOldChannelGroup = intent.getStringExtra("newChannelGroup");
    }


    /**
     * Continues after user info. On the default entry: biz type 05 shows the marketing view, plain
     * channels check for an existing chat (result through the handler), stores, suppliers and self
     * shops go straight to the view. Other entries look the channel up with product data; the
     * statistics nickname check runs in all cases.
     */
    @Override
    protected void onSuccessUserInfo() {
        if ("default".equals(mComeFromPage) && !mIsFromChannel) {
            if (comeFromDefault() && specicalBizChannel(mConversation.getChannelBizType())) {
                hideInnerLoadView();
                updateSpecicalChatView(mConversation.getChannelBizType());
            } else if (comeFromDefault() && !isCStore() && !isSupplier() && !mPresenter.isSelfShop(mConversation)) {
                if (TextUtils.isEmpty(mConversation.getSubChannelId())) {
                    new NewCheckChattingProcessor(that, handler).post(mConversation.getChannelId(), mUserInfo.custNum);
                } else {
                    new NewCheckChattingProcessor(that, handler).post(mConversation.getSubChannelId(), mUserInfo.custNum);
                }
            } else {
                hideInnerLoadView();
                updateChatView();
            }
        } else {
            if (mPresenter != null) {
                ProductsInfoEntity productsInfo = mProductsInfo.copyOf(mProductsInfo);
                // Channel entries drop product context: an empty or ten-zero sc becomes empty, and
                // group, member, class, brand and pno are blanked.
                if (mIsFromChannel) {
                    if (TextUtils.isEmpty(productsInfo.getSc()) || "0000000000".equals(productsInfo.getSc())) {
                        productsInfo.setSc("");
                    }
                    productsInfo.setB2cGroupId("");
                    productsInfo.setGroupmember("");
                    productsInfo.setClassCode("");
                    productsInfo.setBrand("");
                    productsInfo.setPno("");
                }

                // Interface type 1 or 2 uses findChannel with prodNo and shopCode as fallbacks;
                // getChannelInterfaceType clears the extra, so this applies to one lookup.
                String channelInterfaceType = getChannelInterfaceType();
                if ("1".equals(channelInterfaceType)
                        || "2".equals(channelInterfaceType)) {
                    if (!TextUtils.isEmpty(mProdNo)) {
                        productsInfo.setPno(mProdNo);
                    }
                    if (TextUtils.isEmpty(productsInfo.getSc())) {
                        productsInfo.setSc(mShopCode);
                    }
                    mPresenter.findChannel(mUserInfo.custNum, mConversation.getChannelId(),
                            ChatUtils.getChatResource(mComeFromPage, mChatResource), productsInfo,
                            mBusinessCode, mTerminalType, mPageSource, mEnterCode, mMemberSwitch, mSpecialService,
                            mChannelBizInfoEntity, mChannelNavi, LocationUtils.getCityCode(mActivity),
                            mServerCode, mSpecialBizCode);
                } else {
                    // The mIsFrom1086 entry uses the stored conversation for gId when there is one
                    // and asks for channel info otherwise.
                    if (mIsFrom1086) {
                        String channelSN = that.getIntent().getStringExtra("gId");
                        ConversationEntity defaultConversation = DataBaseManager.queryConversationByChannelId(that, channelSN);
                        if (defaultConversation != null) {
                            mConversation = defaultConversation;
                            updateChatView();
                            hideInnerLoadView();
                        } else {// 本地缓存数据库没找到会话
                            mPresenter.queryChannelInfo(channelSN);
                        }
                    } else {
                        // Fill missing pno, sc and order number from the separate extras before
                        // querying.
                        if (TextUtils.isEmpty(productsInfo.getPno())) {
                            productsInfo.setPno(mProdNo);
                        }
                        if (TextUtils.isEmpty(productsInfo.getSc())) {
                            productsInfo.setSc(mShopCode);
                        }
                        if (TextUtils.isEmpty(productsInfo.getOr())) {
                            productsInfo.setOr(mOrderNo);
                        }

                        // The default entry sends empty bizSeq and bizCode.
                        String bizSeq = "default".equals(mComeFromPage) ? "" : mBizSeq;
                        String bizCode = "default".equals(mComeFromPage) ? "" : mBizCode;
                        mPresenter.queryChannelInfo(mUserInfo.custNum, mConversation.getChannelId(),
                                ChatUtils.getChatResource(mComeFromPage, mChatResource), productsInfo,
                                mBusinessCode, mTerminalType, mPageSource, mEnterCode, mMemberSwitch,
                                mSpecialService, mChannelNavi, mSelfShopCode, LocationUtils.getCityCode(mActivity),
                                bizSeq, bizCode, mProdNo, mShopCode, mDistCode, mSourceURL, mOrderNo, mOmsOrderNo);
                    }
                }
            }
        }
        checkYunXinNickName();

    }


    /**
     * Business type 05 selects the marketing chat view and stops welcome messages.
     */
    private boolean specicalBizChannel(String channelBizType) {
        return "05".equals(channelBizType);
    }


    /**
     * True for the default entry page when not opened from a channel list.
     */
    private boolean comeFromDefault() {
        return !mIsFromChannel && "default".equals(mComeFromPage);
    }


    /**
     * Adopts the given conversation, logs a statistics failure when contact number, chat id or
     * channel id is missing, makes it current, hides loading and rebuilds the screen.
     */
    protected void updateConversation(ConversationEntity conversation) {
        mConversation = conversation;
        if (mConversation != null) {
            if (TextUtils.isEmpty(mConversation.getContactNo())
                    || TextUtils.isEmpty(mConversation.getChatId())
                    || TextUtils.isEmpty(mConversation.getChannelId())) {

                LogStatisticsUtils.getInstance(mActivity).doLogStatisticsFail(mActivity, "云信会话页面", "", LogStatisticsUtils
                        .getLogCode("appsocketsend", "2100062"), "updateConversation缺少to、chatId、channelId");
            }
        }
        if (mConversation != null) {
            setCurrentConversation();
        }
        hideInnerLoadView();
        updateChatView();
    }


    /**
     * Only business type 05 has a special view.
     */
    private void updateSpecicalChatView(String channelBizType) {
        if ("05".equals(channelBizType)) {
            initSingleChatMarketingChatView();
        }
    }


    /**
     * Rebuilds the whole screen for mConversation: title, animation, shop button and input bar by
     * talk mode, then history, navigation card, robot first load, queue notice and draft. Last, it
     * applies any queue or chatting state in mChannelBizInfoEntity and blanks those fields so they
     * apply once.
     */
    private void updateChatView() {
        setChatTitle();
        handleConversationSwitch();
        setEnterShop();
        if (isNormalTalk()) {
            ViewUtils.setViewsVisibility(View.VISIBLE, mBottomView);
            ViewUtils.setViewsVisibility(View.VISIBLE, mCommentLabelView);
            if (mConversation != null) {
                mBottomView.getMoreChatItemMgr().initData(that, mConversation.getContactType());
            }
            updateEvaluationButton();
        } else {
            ViewUtils.setViewsVisibility(View.GONE, mBottomView);
            ViewUtils.setViewsVisibility(View.GONE, mCommentLabelView);
            // Non-talk mode hides input and labels and shows the navigation guide when
            // isShowNaviGuideView returns false.
            if (!YunxinPreferenceUtil.isShowNaviGuideView(that)) {
                ViewUtils.setViewsVisibility(View.VISIBLE, mActivity.findViewById(R.id.navi_guide_view));
            }
        }

        mWelcomeMessage = null;
        // 初始化与展示消息列表
        getMsgDataList(false);
        // Drop a card left from the previous conversation before a new one is placed.
        removeChannelNavigationViewMsg();
        // Repeat visitors in talk mode that are not robot-before skip the order query and go
        // straight to the robot first load.
        if (isRepeatVisitor() && isNormalTalk() && !mIsRobotBefore) {
            handlerChannelNavigationViewEnd();
        } else {
            handlerChannelNavigationViewForOrderCode();
        }
        // Restore the queue notice with a refresh, so a stale one is re-sorted rather than
        // appended.
        handlerQueuePosition(true);
        // 设置编辑草稿文本数据
        haveDraft = ChatUtils.setEditDraftText(that, mUserInfo, mConversation, mBottomView.getContentEditText(), mIsTalk);
        NoticeUtil.cancelNotice(that, mConversation.getChannelId());
        // Re-entering the group of a previous chat: clear the chat id and queue again with the old
        // chat id as channel argument.
        if(!TextUtils.isEmpty(mOldChannelGroup) && mOldChannelGroup.equals(mConversation.getChannelId())){
            mConversation.setChatId("");
            requestQueue(mOldChatId, "", "");
        }
        // Queue status other than empty or 0 adopts the ranked sub-channel when the rank group is
        // this channel. Otherwise an active chatting id for this channel brings its sub-channel
        // and chat id. All six fields are then blanked so a later rebuild does not apply them
        // again.
        if(mChannelBizInfoEntity!=null) {
            if(!TextUtils.isEmpty(mChannelBizInfoEntity.getQueueStatus()) && !"0".equals(mChannelBizInfoEntity.getQueueStatus())) {
                if (mConversation.getChannelId().equals(mChannelBizInfoEntity.getRankChannelGroup())) {
                    mConversation.setSubChannelId(mChannelBizInfoEntity.getSubChannelId());
                }
            } else if(!TextUtils.isEmpty(mChannelBizInfoEntity.getChattingId()) && mConversation.getChannelId().equals(
                    mChannelBizInfoEntity.getChannelId())) {
                mConversation.setSubChannelId(mChannelBizInfoEntity.getSubChannelId());
                mConversation.setChatId(mChannelBizInfoEntity.getChattingId());
            }
            mChannelBizInfoEntity.setQueueStatus("");
            mChannelBizInfoEntity.setRankChannelGroup("");
            mChannelBizInfoEntity.setRankChannelId("");
            mChannelBizInfoEntity.setChannelId("");
            mChannelBizInfoEntity.setSubChannelId("");
            mChannelBizInfoEntity.setChattingId("");
        }
    }


    /**
     * Marketing version of updateChatView: menu for contact type 10, labels hidden, no navigation
     * card and no robot first load.
     */
    private void initSingleChatMarketingChatView() {
        setChatTitle();
        handleConversationSwitch();
        setEnterShop();
        if (mConversation != null) {
            mBottomView.getMoreChatItemMgr().initData(that, "10");
        }
        ViewUtils.setViewsVisibility(View.GONE,mChatLabel);
        getMsgDataList(false);
        handlerQueuePosition(true);
        // 设置编辑草稿文本数据
        haveDraft = ChatUtils.setEditDraftText(that, mUserInfo, mConversation, mBottomView.getContentEditText(), mIsTalk);
        NoticeUtil.cancelNotice(that, mConversation.getChannelId());
    }


    /**
     * A chat id in the channel info means an ongoing chat exists.
     */
    private boolean isRepeatVisitor() {
        return mChannelBizInfoEntity != null && !TextUtils.isEmpty(mChannelBizInfoEntity.getChatId());
    }


    /**
     * Adds a local welcome or disabled notice after an empty history load. Skipped for type 05 and
     * for the default entry unless an item click or channel change allowed it.
     */
    private void addWelcomeMessage() {
        if (mConversation != null && specicalBizChannel(mConversation.getChannelBizType())) {
            return;
        }

        if (mMsgList == null || ("default".equals(mComeFromPage) && !mIsFromChannel && !isItemOnClick && !isChannelChanged)) {
            return;
        }
        isChannelChanged = false;
        if (isChannelDisable) {
            // A disabled channel with a transfer target shows notice 213 and posts the transfer
            // (589849) after 3 s; without a target (empty or 0) only the notice is shown. The
            // empty waitNumber clears queue notices first.
            if (!TextUtils.isEmpty(mConversation.getTransferChannelId()) && !"0".equals(mConversation.getTransferChannelId())) {
                isTipRebortBeyond = true;
                addQueueStatusMsg("由于业务调整，此通道已不再使用，将为您转接新的客服，请耐心等待。", "", "213", mConversation.getTransferChannelId());
                Message msg = new Message();
                msg.what = 589849;
                msg.obj = mConversation.getTransferChannelId();
                handler.sendMessageDelayed(msg, 3000);
            } else {
                isTipRebortBeyond = true;
                addQueueStatusMsg("由于业务调整，此通道已不再使用，请您谅解。", "", "213", null);
            }
        } else {
            // No welcome while an order confirm card is among the last five messages.
            if (hasOrderConfirmCard(5)) return;
            String msg = mConversation.getWelcomeMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = "您好，为了安排更专业的客服，请简要描述问题。";
            }
            // Uses the channel's welcome text, or the default above when empty, and keeps it for
            // saving with the conversation.
            mWelcomeMessage = ChatUtils.addWelcomeMessage(mConversation, msg, mUserInfo.custNum);
            mMsgList.add(mWelcomeMessage);
        }
    }


    /**
     * Scans the newest size messages, newest first, for type 306. Example: 8 messages with size 5
     * checks indices 7 down to 3; 3 messages check 2 down to 0; an empty list checks none.
     */
    private boolean hasOrderConfirmCard(int size) {
        if (null == mMsgList) return false;
        int startIndex = mMsgList.size() - 1;
        int endIndex = mMsgList.size() < size ? 0 : mMsgList.size() - size;
        for (int i = startIndex; i >= endIndex; i--) {
            MsgEntity message = mMsgList.get(i);
            if (null != message && "306".equals(message.getMsgType())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Merges light channel info into mConversation, only for non-empty values. Info carrying a
     * sub-channel is ignored while this conversation has none, unless mIsFrom1086 is set.
     */
    @Override
    public void updateConversationInfo(ChannelInfoEntity channelInfo) {
        if (channelInfo == null) {
            return;
        }
        if (!mIsFrom1086 && TextUtils.isEmpty(mConversation.getSubChannelId()) && !TextUtils.isEmpty(channelInfo.getSubChannelId())) {
            return;
        }

        if (!TextUtils.isEmpty(channelInfo.getChannelId())) {
            SuningLog.i(ChatFragment.class.getSimpleName(), "save last update time , channelId = " + channelInfo.getChannelId());
            // Records the channel's last update time in preferences.
            YunxinPreferenceUtil.saveLastupdate(that, channelInfo.getChannelId());
        }

        if (!TextUtils.isEmpty(channelInfo.getCompanyType())) {
            mConversation.setContactType(ConversationUtils.getConversationContactType(channelInfo.getCompanyType()));
        }
        if (!TextUtils.isEmpty(channelInfo.getChannelType())) {
            mConversation.setChannelType(channelInfo.getChannelType());
        }
        if (!TextUtils.isEmpty(channelInfo.getChannelChildType())) {
            mConversation.setChannelChildType(channelInfo.getChannelChildType());
        }
        if (!TextUtils.isEmpty(channelInfo.getIntelligenceAssociate())) {
            mConversation.setIntelligenceAssociate(channelInfo.getIntelligenceAssociate());
        }

        // A new name or logo refreshes the title with its animation, or the avatars of listed
        // messages.
        if (!TextUtils.isEmpty(channelInfo.getChannelName())) {
            mConversation.setContactName(channelInfo.getChannelName());
            setChatTitle();
            handleConversationSwitch();
        }
        if (!TextUtils.isEmpty(channelInfo.getChannelLogo())) {
            mConversation.setContactUrl(channelInfo.getChannelLogo());
            MessageUtils.updateMsgHeaderUrl(mMsgList, channelInfo.getChannelLogo());
            jumpToBottom(true);
        }

        // The supplier code fills the shop code only when none is set.
        if (TextUtils.isEmpty(mConversation.getShopCode()) && !TextUtils.isEmpty(channelInfo.getSupplierCode())) {
            mConversation.setShopCode(channelInfo.getSupplierCode());
        }
        mConversation.setChannelTitleAnim(channelInfo.getChannelTitleAnim());
        mConversation.setBusinessNavSwitch(channelInfo.getBusinessNavSwitch());
        // The mIsFrom1086 entry rebuilds the screen here, since its lookup goes through
        // queryChannelInfo.
        if (mIsFrom1086) {
            hideInnerLoadView();
            updateChatView();
        }
    }


    /**
     * Main result of a channel lookup. Stores the info, decides talk mode, overwrites conversation
     * fields, restores chat and contact from the stored conversation when both exist, and persists
     * the info. Business type 05 then builds the marketing view; others rebuild the normal view
     * and clear the one-shot server codes.
     */
    @Override
    public void updateChannelInfo(ChannelBizInfoEntity channelBizInfoEntity) {
        SuningLog.i(ChatFragment.class.getSimpleName(), "handleChannelInfo = " + channelBizInfoEntity);

        if (null == channelBizInfoEntity || null == channelBizInfoEntity.getChannelInfoEntity())
            return;
        mChannelBizInfoEntity = channelBizInfoEntity;
        mIsRobotBefore = channelBizInfoEntity.getChannelInfoEntity().getIsServiceSpecialChannel();

        getOldConversationInfo(mConversation);

        ChannelInfoEntity channelInfoEntity = channelBizInfoEntity.getChannelInfoEntity();
        // The server's isTalk wins, with 1 meaning talk; when absent, specialService 1 means
        // non-talk.
        if (!TextUtils.isEmpty(channelInfoEntity.getIsTalk())) {
            mIsTalk = "1".equals(channelInfoEntity.getIsTalk());
        } else {
            mIsTalk = !"1".equals(mSpecialService);
        }

        mConversation.setChannelId(channelInfoEntity.getChannelId());
        mConversation.setSubChannelId(channelInfoEntity.getSubChannelId());
        mConversation.setSuperChannelId(channelInfoEntity.getSuperChannelId());
        mConversation.setContactUrl(channelInfoEntity.getChannelLogo());
        mConversation.setCompanyID(channelInfoEntity.getCompanyId());
        mConversation.setChannelStatus(channelInfoEntity.getChannelStatus());
        mConversation.setTransferChannelId(channelInfoEntity.getTransferChannelId());
        mConversation.setOfflineMsg(channelInfoEntity.getOfflineMsg());
        mConversation.setWelcomeMsg(channelInfoEntity.getWelcomeMsg());
        mConversation.setChartType("1");
        mConversation.setShopCode(channelInfoEntity.getSupplierCode());
        mConversation.setChannelType(channelInfoEntity.getChannelType());
        mConversation.setChannelChildType(channelInfoEntity.getChannelChildType());
        mConversation.setIntelligenceAssociate(channelInfoEntity.getIntelligenceAssociate());
        mConversation.setChannelTitleAnim(channelInfoEntity.getChannelTitleAnim());
        mConversation.setBusinessNavSwitch(channelInfoEntity.getBusinessNavSwitch());
        mConversation.setChannelBizType(channelInfoEntity.getChannelBizType());
        if (!TextUtils.isEmpty(channelInfoEntity.getSelfShopCode())) {
            mConversation.setSelfShopCode(channelInfoEntity.getSelfShopCode());
        }

        // Status 0 disables the channel: sending is refused and addWelcomeMessage shows the
        // disabled notice.
        if ("0".equals(channelInfoEntity.getChannelStatus())) {
            isChannelDisable = true;
        } else {
            isChannelDisable = false;
        }

        mConversation.setContactType(ConversationUtils.getConversationContactType(channelInfoEntity.getCompanyType()));
        // An empty or null name keeps the conversation's name and writes it back into the info, so
        // the database update below keeps it too.
        if (!TextUtils.isEmpty(channelInfoEntity.getChannelName()) && !"null".equals(channelInfoEntity.getChannelName())) {
            mConversation.setContactName(channelInfoEntity.getChannelName());
        } else {
            if (!TextUtils.isEmpty(mConversation.getContactName())) {
                channelInfoEntity.setChannelName(mConversation.getContactName());
            }
        }

        // The stored conversation supplies chat, contact id and contact number only when it has
        // both chat id and contact id.
        if (!TextUtils.isEmpty(mConversation.getChannelId())) {
            ConversationEntity conversationEntity =
                    DataBaseManager.queryConversationByChannelId(that, mConversation.getChannelId());
            if (conversationEntity != null && !TextUtils.isEmpty(conversationEntity.getChatId()) && !TextUtils.isEmpty(conversationEntity.getContactId())) {
                mConversation.setChatId(conversationEntity.getChatId());
                mConversation.setContactId(conversationEntity.getContactId());
                mConversation.setContactNo(conversationEntity.getContactNo());
            }
        }

        if (null != mConversation &&
                (TextUtils.isEmpty(mConversation.getContactNo()) || TextUtils.isEmpty(mConversation.getChatId())||TextUtils.isEmpty(mConversation.getChannelId()))) {
            LogStatisticsUtils.getInstance(mActivity).doLogStatisticsFail(mActivity, "云信会话页面", "", LogStatisticsUtils.getLogCode("appsocketsend", "2100062"), "updateChannelInfo chatId "+mConversation.getChatId()+" channelId "+mConversation.getChannelId());
        }

        if (!TextUtils.isEmpty(channelInfoEntity.getChannelId())) {
            YunxinPreferenceUtil.saveLastupdate(that, channelInfoEntity.getChannelId());
        }

        DataBaseManager.updateConversationByChannelInfoWithBizType(that, channelInfoEntity);
        SuningLog.i(ChatFragment.class.getSimpleName(), "#fun_updateChannelInfo mConversation = " + mConversation);
        if (specicalBizChannel(mConversation.getChannelBizType())) {
            updateSpecicalChatView(mConversation.getChannelBizType());
            // Inside the pop chat entry the marketing recommendation is not requested.
            if ("PopChatFragment".equals(mComeFromPage)) {
                hideInnerLoadView();
                return;
            }

            if (mPresenter != null) {
                mPresenter.getMarketingRecommendInfo(that, mActivity, mSingleKey, mSingleCid, mConversation.getChannelId(),mBizSeq, mSearchCondition);
            }
            return;
        }
        updateChatView();
        resetServerCode();
    }


    /**
     * Builds a type 150 recall packet: it copies the target but keeps the id the new entity had
     * before the copy, targets the current chat, and puts the recalled id under msgID in JSON
     * content. The reply arrives as ACTION_CANCEL_MESSAGE and handleMsgCancelResult applies it.
     */
    @Override
    public void sendCancelMessage(MsgEntity currentMsg) {
        if (currentMsg != null) {
            MsgEntity msg = new MsgEntity();
            String msgId = msg.getMsgId();
            msg.copyMsgEntity(currentMsg);
            msg.setMsgId(msgId);
            msg.setMsgType("150");
            if (mConversation != null) {
                msg.setChatId(mConversation.getChatId());
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msgID", currentMsg.getMsgId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            msg.setMsgContent(jsonObject.toString());
            MsgCancelHelper.sendCancelPacket(msg, currentMsg);
        }
    }


    /**
     * Sends or records a message chosen by msgType: 0 text as 100; 1, 5 and 6 file messages as
     * 101, 121 and 122; 2 a goods link; 3 the goods packet; 4 type 106; 7, 13, 16 as 131, 315,
     * 316; 11 robot text as 300; 14 as 314; 15 and 17 packets as 313 and 501 without result.
     * Non-talk mode only adds locally.
     */
    @Override
    public void sendMessage(int msgType, String text, File file, String url) {
        // A send in talk mode ends the navigation card.
        if (mIsTalk) {
            removeChannelNavigationViewMsg();
        }
        if (mUserInfo == null) {
            displayToast(getString(R.string.get_user_info_failed));
            return;
        }

        // File types return silently without a file.
        if (1 == msgType && file == null) {
            return;
        }

        if (6 == msgType && file == null) {
            return;
        }

        if (5 == msgType && file == null) {
            return;
        }

        // A disabled channel refuses all sends with a toast.
        if (isChannelDisable) {
            displayToast("无法联系当前客服，暂无法发送消息");
            return;
        }

        // Before each send, unselected intention cards among the last three messages are locked.
        handleRobotTextIntentionMsg();
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.setMsgDirect(0);
        msgEntity.setMsgTime(DataUtils.getStepMessageTime());
        // Talk mode starts at status 1, later changed through handleMsgStatus; non-talk messages
        // start at 3.
        if (mIsTalk) {
            msgEntity.setMsgStatus(1);
        } else {
            msgEntity.setMsgStatus(3);
        }
        msgEntity.setChatType("1");
        msgEntity.setChannelId(mConversation.getChannelId());
        msgEntity.setSubChannelId(mConversation.getSubChannelId());
        msgEntity.setFrom(mUserInfo.custNum);
        msgEntity.setTo(mConversation.getContactId());
        msgEntity.setChatId(mConversation.getChatId());
        msgEntity.setMsgHeaderUrl(mUserInfo.headImageUrl);
        msgEntity.setCompanyId(mConversation.getCompanyID());
        msgEntity.setAppCode("SNYT");

        if (msgType == 0) {
            msgEntity.setMsgType("100");
            msgEntity.setMsgContent(text);
            // startIndex counts rows already in the list so the next history page from
            // queryDBHistoryMsgByChannelId starts after them.
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                ChatManager.getInstance().sendTextMessage(mConversation, msgEntity);
            }

            // With the product-shadow switch on, goods links found in the text are resolved on a
            // background task.
            if (YunXinSwitch.getConfigProductShadowSwitch(that)) {
                List<GoodsShadowResultEntity> resultEntities = MessageUtils.getGoodHttps(msgEntity.getMsgContent());
                if (null != resultEntities && resultEntities.size() != 0) {
                    TaskManager.execute(new GetGoodsShadowMsgRunnable(that, resultEntities, msgEntity));
                }
            }
        } else if (1 == msgType
                || 5 == msgType
                || 6 == msgType) {
            String filePath = file.getAbsolutePath();
            if (1 == msgType) {
                msgEntity.setMsgType("101");
                msgEntity.setMsgContent(filePath);
            } else if (5 == msgType) {
                msgEntity.setMsgType("121");
                // Empty media content means the file could not be described, and nothing is sent.
                String content = MessageUtils.getMediaMsgContentByMsgType(that, "121", file);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                msgEntity.setMsgContent(content);
            } else if (6 == msgType) {
                msgEntity.setMsgType("122");
                String content = MessageUtils.getMediaMsgContentByMsgType(that, "122", file);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                msgEntity.setMsgContent(content);
            }

            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                ChatManager.getInstance().sendImageMessage(mConversation, msgEntity);
            }
        } else if (msgType == 2) {
            msgEntity.setMsgType("100");
            // Goods link: shown with the url##### prefix, then sent as type 3 reusing this
            // message's id, and stored in the database.
            msgEntity.setMsgContent("url#####" + url);
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                sendMessage(3, msgEntity.getMsgId(), null, "url#####" + url);
                //存储订单类型的消息
                DataBaseManager.insertMessage(that, msgEntity);
            }
        } else if (msgType == 3) {
            // Type 3 only sends a packet: its id comes from text, its content is the goods URL
            // found in url or the current product URL; it is never added to the list.
            msgEntity.setMsgId(text);
            String matcher = GoodsUrlUtil.getGoodsUrl(url);
            if (!TextUtils.isEmpty(matcher)) {
                msgEntity.setMsgContent(matcher);
            } else {
                msgEntity.setMsgContent(mProductsInfo.getGoodsUrl());
            }
            msgEntity.setMsgType("100");
            if (mIsTalk) {
                ChatManager.getInstance().sendPacket(msgEntity);
            }

            if (YunXinSwitch.getConfigProductShadowSwitch(that)) {
                List<GoodsShadowResultEntity> resultEntities = MessageUtils.getGoodHttps(msgEntity.getMsgContent());
                if (null != resultEntities && resultEntities.size() != 0) {
                    TaskManager.execute(new GetGoodsShadowMsgRunnable(that, resultEntities, msgEntity));
                }
            }
        } else if (msgType == 4) {
            // Type 4 is sent but not shown or counted.
            msgEntity.setMsgType("106");
            msgEntity.setMsgContent(text);
            if (mIsTalk) {
                ChatManager.getInstance().sendTextMessage(mConversation, msgEntity);
            }
        } else if (msgType == 7) {
            msgEntity.setMsgType("131");
            msgEntity.setMsgContent(text);
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                ChatManager.getInstance().sendTextMessage(mConversation, msgEntity);
            }

        } else if (msgType == 13) {
            msgEntity.setMsgType("315");
            msgEntity.setMsgContent(text);
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                ChatManager.getInstance().sendTextMessage(mConversation, msgEntity);
            }
        } else if (msgType == 16) {
            msgEntity.setMsgType("316");
            msgEntity.setMsgContent(text);
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                ChatManager.getInstance().sendTextMessage(mConversation, msgEntity);
            }
        } else if (msgType == 11) {
            msgEntity.setMsgType("300");
            msgEntity.setMsgContent(text);
            // Keeps the decoded robot text as secondary content for display.
            msgEntity.setMsgContent1(MessageUtils.decodeRobotSentTextJson(text));
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                ChatManager.getInstance().sendTextMessage(mConversation, msgEntity);
            }
        } else if (14 == msgType) {
            msgEntity.setMsgType("314");
            // With any search field known, a subMsgType 2 send text gets the non-empty st, cf and
            // keyword added and is re-serialized; a parse error leaves text unchanged.
            if (!TextUtils.isEmpty(mST) || !TextUtils.isEmpty(mCF) || !TextUtils.isEmpty(mKeyword)) {
                try {
                    RobotSpecialSendText robotSpecialSendText = new Gson().fromJson(text, RobotSpecialSendText.class);
                    Map<String, String> sendTextEntity = robotSpecialSendText.getSendText();
                    String subMsgType = sendTextEntity.get("subMsgType");
                    if ("2".equals(subMsgType)) {
                        if (!TextUtils.isEmpty(mST)) {
                            sendTextEntity.put("st", mST);
                        }
                        if (!TextUtils.isEmpty(mCF)) {
                            sendTextEntity.put("cf", mCF);
                        }
                        if (!TextUtils.isEmpty(mKeyword)) {
                            sendTextEntity.put("keyword", mKeyword);
                        }
                        text = new Gson().toJson(robotSpecialSendText);
                    }
                } catch (Exception e) {
                }
            }
            msgEntity.setMsgContent(text);
            startIndex++;
            mMsgList.add(msgEntity);
            jumpToBottom(true);
            if (mIsTalk) {
                ChatManager.getInstance().sendTextMessage(mConversation, msgEntity);
            }
        } else if (15 == msgType) {
            // Types 15 and 17 go out without waiting for a result and are not shown.
            msgEntity.setMsgType("313");
            msgEntity.setMsgContent(text);
            if (mIsTalk) {
                ChatManager.getInstance().sendPacketUnResult(msgEntity);
            }
        } else if (17 == msgType) {
            msgEntity.setMsgType("501");
            msgEntity.setMsgContent(text);
            if (mIsTalk) {
                ChatManager.getInstance().sendPacketUnResult(msgEntity);
            }
        }
        // After a talk-mode send: clear a restored draft once, and save the conversation with
        // welcome messages once per conversation.
        if (mIsTalk) {
            // 如果有草稿，发送后要清楚数据库中草稿
            if (haveDraft && null != mPresenter) {
                mPresenter.clearDraftText(mConversation);
                haveDraft = false;
            }

            if (!isAddConversation && null != mPresenter) {
                //保存会话消息
                mPresenter.saveConversationInfoAndWelcomeMessage(mConversation, mWelcomeMessage, mRobotWelcomeMessage);
                isAddConversation = true;
            }
        }

        // Non-talk mode: re-append the navigation card after 500 ms, replacing any pending
        // request.
        if (!mIsTalk) {
            if (mChannelNavigationViewMsg != null) {
                handler.removeMessages(HANDLER_WHAT_SHOW_CHANNEL_NAVIGATION_VIEW);
                handler.sendEmptyMessageDelayed(HANDLER_WHAT_SHOW_CHANNEL_NAVIGATION_VIEW, 500);
            }
        }

    }


    /**
     * If the presenter says queueing should continue, ask first; otherwise leave at once.
     */
    @Override
    public void back() {
        hideKeyboard();
        if (mPresenter != null && mPresenter.isNeedContinueQueue(mConversation)) {
            showConfirmQueueDialog();
        } else {
            doBack();
        }
    }



    /**
     * Enables item 4 from the stored evaluable state for this channel and contact.
     */
    private void updateEvaluationButton() {
        if (mConversation != null) {
            boolean flag = DataBaseManager.queryCanEvaluation(that, mConversation.getChannelId(), mConversation.getContactId());
            mBottomView.getMoreChatItemMgr().setItemEnable(4, flag);
        }
    }


    /**
     * 显示满意度评价
     */
    private void showEvaluationView(boolean isMine) {
        // Replaces any evaluation card with a new type 102 card. isMine true (the server sent 102)
        // also enables item 4 and persists state 1; false (the user tapped evaluate) only shows
        // the card.
        if (mConversation == null || mMsgList == null || mUserInfo == null)
            return;
        if (isMine) {
            mBottomView.getMoreChatItemMgr().setItemEnable(4, true);
            DataBaseManager.updateEvaluation(that, mConversation.getChannelId(), mConversation.getContactId(), "1", null);
        }

        MessageUtils.deleteEvaluation(mMsgList);
        onTouchDown();
        MsgEntity entity = ChatUtils.createMessage(mConversation, "", mUserInfo.custNum, isMine ? 1 : 0, "102", DataUtils.getStepMessageTime());
        mMsgList.add(entity);
        jumpToBottom(true);
    }


    /**
     * Success persists the evaluated state, checks for a type 227 message in this chat to pick the
     * success wording, deletes evaluation cards from database and list, adds the success message
     * and sends type 106. Failure restores evaluable state 1 with the last entry.
     */
    @Override
    public void handleEvaluateResult(boolean success, EvaluationEntity _lastEvaluationEntity) {
        if (success) {
            DataBaseManager.updateHasEvaluationState(that, mConversation.getChannelId(), mConversation.getContactId(), _lastEvaluationEntity, 1);

            boolean hasReliefMsg = DataBaseManager.queryMessageByMsgTypeAndChatId(that, "227", mConversation.getChatId());
            DataBaseManager.deleteEvaluationMsgByChannelId(that, mConversation.getChannelId());
            MessageUtils.deleteEvaluation(mMsgList);
            MsgEntity msg = MessageUtils.getEvaluateSuccessMsg(mConversation, hasReliefMsg);
            DataBaseManager.insertMessage(that, msg);
            mMsgList.add(msg);

            jumpToBottom(lastMsgIsShow());
            sendMessage(4, "106", null, "");
        } else {
            DataBaseManager.updateEvaluation(that, mConversation.getChannelId(), mConversation.getContactId(), "1", _lastEvaluationEntity);
        }

    }



    /**
     * A new chat resets evaluation: item 4 enabled, evaluated state 0 with an empty entry, and
     * stored and listed evaluation cards removed.
     */
    protected void handleEvaluationWhenChatCreate() {
        if (mConversation == null) {
            return;
        }
        if (mBottomView != null && mBottomView.getMoreChatItemMgr() != null) {
            mBottomView.getMoreChatItemMgr().setItemEnable(4, true);
        }

        DataBaseManager.updateHasEvaluationState(that, mConversation.getChannelId(), mConversation.getContactId(),
                new EvaluationEntity(), 0);

        DataBaseManager.deleteEvaluationMsgByChannelId(that, mConversation.getChannelId());
        MessageUtils.deleteEvaluation(mMsgList);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 处理新消息
     *
     * @param event ReceiveMsgEvent
     */
    private void handleNewMessage(ReceiveMsgEvent event) {

        // Messages from another channel are logged and, apart from the transfer types 204 and 104,
        // dropped below.
        MsgEntity msgEntity = event.getMsgEntity();
        SuningLog.i("ChatFragment", "fun#handleNewMessage--Customer New Message:" + msgEntity.toString());


        String chatID = msgEntity.getChatId();
        String to = msgEntity.getContactNo();
        String channelId = msgEntity.getChannelId();
        String contactUrl = msgEntity.getMsgHeaderUrl();
        boolean differenceChatID = TextUtils.isEmpty(msgEntity.getChannelId()) || !msgEntity.getChannelId().equals(mConversation.getChannelId());
        if (differenceChatID) {
            SuningLog.w("ChatFragment", "fun#handleNewMessage--Difference Conversation " + " new ChannelId:" + msgEntity.getChannelId() + "-old ChannelId:" + mConversation.getChannelId());
        }
        boolean removeChannelNavigationViewMsgFlag = false;// 渠道氛围

        // 开始转接
        if ("204".equals(msgEntity.getMsgType())) {
            // Transfer started (204): shown once, only for the current sub-channel or channel and
            // only when no 204 is listed yet; empty content gets a default text. Always returns.
            String currentChannelId = "";
            if (mConversation != null) {
                if (TextUtils.isEmpty(mConversation.getSubChannelId()))
                    currentChannelId = mConversation.getChannelId();
                else
                    currentChannelId = mConversation.getSubChannelId();// 子服
            }
            if (!hasStartTransferMsg() && currentChannelId != null && currentChannelId.equals(msgEntity.getChannelId())) {
                if (TextUtils.isEmpty(msgEntity.getMsgContent()))
                    msgEntity.setMsgContent("正在为您转接中，您可以继续和当前客服唠嗑");
                mMsgList.add(msgEntity);
                startIndex += 1;
                notifyDataSetChanged();
            }
            return;
        }
        // 服务的ChanelId和转接成功ChannelId相同，则处理
        if ("104".equals(msgEntity.getMsgType())) {
            // Transfer finished (104) from this conversation's channel. Missing contact, chat or
            // channel ids are logged; tip flags are reset.
            if (TextUtils.isEmpty(to) || TextUtils.isEmpty(chatID) || TextUtils.isEmpty(channelId)) {
                LogStatisticsUtils.getInstance(mActivity).doLogStatisticsFail(mActivity, "云信会话页面", "",
                        LogStatisticsUtils.getLogCode("appsocketsend", "2100062"),
                        "handleNewMessage缺少to、chatId、channelId");
            }
            isTipRebortBeyond = false;
            isTipRebortOnLine = false;
            if (msgEntity.getOldChannelId() != null
                    && msgEntity.getOldChannelId().equals(mConversation.getChannelId())) {
                // A different channel triggers a full switch; the same channel keeps the list and
                // adopts the new chat and contact.
                if (differenceChatID) {
                    // 转接服务-跨渠道
                    differenceChannelTransfer(chatID, to, channelId, contactUrl);
                } else {
                    // 转接服务-同渠道或者同组
                    mConversation.setChatId(chatID);
                    mConversation.setContactId(to);
                    mConversation.setContactNo(to);
                    deleteEvaluationMsg(mMsgList);
                    TaskManager.execute(new ReadedMsgVersionRunnable(that,
                            mConversation, 0,
                            YunxinChatConfig.getInstance(that).getUserInfo()));
                    // Exist flag 1 appends the message after clearing queue notices; otherwise the
                    // list is re-sorted by time.
                    if (msgEntity.getExistDbFlag() == 1) {
                        clearQueueMeg(true);
                        startIndex += 1;
                        mMsgList.add(msgEntity);
                        jumpToBottom(lastMsgIsShow());
                    } else {
                        Collections.sort(mMsgList, new Comparator<MsgEntity>() {
                            @Override
                            public int compare(MsgEntity o1, MsgEntity o2) {
                                // Ascending by msgTime; Long.compareTo avoids the overflow that
                                // subtracting long times could cause.
                                return Long.valueOf(o1.getMsgTime()).compareTo(Long.valueOf(o2.getMsgTime()));
                            }
                        });
                        notifyDataSetChanged();
                    }
                }
                // The transfer is done, so the robot transfer dialog closes.
                hideRobotTransferDialog();
                SuningLog.i("ChatFragment", "fun#handleNewMessage--Trancation Conversation");
                return;
            }
        }

        //这里表示聊天信息有差异，直接返回
        if (differenceChatID) {
            return;
        }

        // 扫单聊机器人对话框消息不处理
        if (!MessageUtils.isXiaoBingMsg(msgEntity)) {
            // Other messages adopt the sender as contact and its chat id for later sends.
            mConversation.setChatId(chatID);
            mConversation.setContactId(to);
            mConversation.setContactNo(to);
        }
        // 如果是已读消息，则更新消息界面
        MsgHasReadHelper.receiveMsgUpdateReadStateInUI(that, mMsgList, msgEntity);

        // Types shown in the list. Robot dialog-open messages show a dialog instead of a row.
        if ("100".equals(msgEntity.getMsgType())
                || "110".equals(msgEntity.getMsgType())
                || "105".equals(msgEntity.getMsgType())
                || "128".equals(msgEntity.getMsgType())
                || "131".equals(msgEntity.getMsgType())
                || "140".equals(msgEntity.getMsgType())
                || "301".equals(msgEntity.getMsgType())
                || "300".equals(msgEntity.getMsgType())
                || "306".equals(msgEntity.getMsgType())
                || "305".equals(msgEntity.getMsgType())
                || "136".equals(msgEntity.getMsgType())
                || "309".equals(msgEntity.getMsgType())
                || "311".equals(msgEntity.getMsgType())
                || "310".equals(msgEntity.getMsgType())
                || "308".equals(msgEntity.getMsgType())
                || "315".equals(msgEntity.getMsgType())
                || "317".equals(msgEntity.getMsgType())
                || "319".equals(msgEntity.getMsgType())
                || "500".equals(msgEntity.getMsgType())
                || "502".equals(msgEntity.getMsgType())) {

            //仅当小冰对话框中，打开对话框机器人消息
            if (MessageUtils.isOpenDialogRobotMsg(msgEntity)) {
                handleOpenDialogRobotMsg(msgEntity);
            } else {

                // Template 311 codes act on arrival: 2003 opens the after-sale apply dialog, 23002
                // the coupon page, 2020 routes the dialog URL; the message is still added below.
                if ("311".equals(msgEntity.getMsgType())) {
                    String tempCode = Template2MsgHelper.getCode(msgEntity.getMsgContent());
                    if ("2003".equals(tempCode)) {
                        //跳转售后页
                        AlterationApplyDialogJump(msgEntity, new AlterationApplyDialogHelper.SendMsgListener() {

                            @Override
                            public void senApplySuccessMsg(String applySuccessTxt) {
                                // A successful apply is shown locally as type 1001 and stored.
                                MsgEntity sendMessageEntity = ChatUtils.createMessage(mConversation, applySuccessTxt, mUserInfo.custNum, 1, "1001", DataUtils.getStepMessageTime());
                                sendMessageEntity.setMsgHeaderUrl("");
                                ChatFragment.this.sendLocalMsg(sendMessageEntity, true);
                            }

                            @Override
                            public void sendApplyReceipt(String custAfterId) {
                                if (mPresenter != null) {
                                    // The after-sale id goes back to the service as type 15.
                                    mPresenter.sendMessage(15, custAfterId, null, null);
                                }
                            }

                        });
                    } else if ("23002".equals(tempCode)) {
                        //优惠券跳转领券页面
                        Template2MsgEntity template2MsgEntity = Template2MsgHelper.decodeTemplateFromJsonStr(msgEntity.getMsgContent());
                        couponJump(template2MsgEntity);
                    } else if ("2020".equals(tempCode)) {
                        Template2MsgEntity entity = Template2MsgHelper.decodeTemplateFromJsonStr(msgEntity.getMsgContent());
                        if (entity != null && entity.getDialog() != null && !TextUtils.isEmpty(entity.getDialog().getUrl())) {
                            ActivityJumpUtils.jumpPageRouter(mActivity, entity.getDialog().getUrl());
                        }
                    }

                }
                addServerMsg(msgEntity);
                //对收到的消息发送已读消息版本确认
                ChatManager.getInstance().sendReadedMsgVersionConfirm(mUserInfo, msgEntity);
                // A real message ends the typing indicator, so the pending title restore is
                // dropped and the title set now.
                handler.removeMessages(589847);
                setChatTitle();
            }
            // Incoming messages (direction 1) send a read notice only while the host is resumed.
            if (msgEntity.getMsgDirect() == 1 && mActivity != null
                    && mActivity.isMyResumed()) {
                //发送消息已读记录 如当前所在页面是会话界面并且在此页面，需要发送消息已读记录
                MsgHasReadHelper.sendReadNoticeWhenReceiveMsg(that, mUserInfo, mConversation, msgEntity);
            }
            removeChannelNavigationViewMsgFlag = true;// 渠道氛围
        } else if ("101".equals(msgEntity.getMsgType())
                || "121".equals(msgEntity.getMsgType())
                || "122".equals(msgEntity.getMsgType())) {

            // Image, voice and video messages are shown with the same read handling.
            addServerMsg(msgEntity);
            //对收到的消息发送已读消息版本确认
            ChatManager.getInstance().sendReadedMsgVersionConfirm(mUserInfo, msgEntity);
            handler.removeMessages(589847);
            setChatTitle();
            if (msgEntity.getMsgDirect() == 1 && mActivity != null
                    && mActivity.isMyResumed()) {
                //发送消息已读记录 如当前所在页面是会话界面并且在此页面，需要发送消息已读记录
                MsgHasReadHelper.sendReadNoticeWhenReceiveMsg(that, mUserInfo, mConversation, msgEntity);
            }

            removeChannelNavigationViewMsgFlag = true;// 渠道氛围
        } else if ("211".equals(msgEntity.getMsgType())) {
            // A 211 without a database copy (flag 0) is ignored; otherwise queue notices are
            // cleared and tip flags reset.
            if (msgEntity.getExistDbFlag() == 0) {
                return;
            }
            clearQueueMeg(true);
            startIndex += 1;
            isTipRebortBeyond = false;
            isTipRebortOnLine = false;
            mMsgList.add(msgEntity);
            jumpToBottom(lastMsgIsShow());
            removeChannelNavigationViewMsgFlag = true;// 渠道氛围
        } else if ("102".equals(msgEntity.getMsgType())) {
            clearQueueMeg(true);
            showEvaluationView(true);

            removeChannelNavigationViewMsgFlag = true;// 渠道氛围
        } else if ("103".equals(msgEntity.getMsgType())) {
            // Typing indicator (103): non-empty content replaces the title for 6 s, after which
            // 589847 restores it; empty content restores it at once.
            if (!TextUtils.isEmpty(msgEntity.getMsgContent())) {
                mTitleView.setText("客服正在输入...");
                mTitleView.setCompoundDrawables(null, null, null, null);
                mTitleIcon.setVisibility(View.GONE);
                handler.removeMessages(589847);
                handler.sendEmptyMessageDelayed(589847,
                        6000L);
            } else {
                setChatTitle();
            }
        } else {
            // Other types are shown only when isShowTip is 1, but this path always removes the
            // navigation card.
            if (1 == msgEntity.getIsShowTip()) {
                addServerMsg(msgEntity);
                //对收到的消息发送已读消息版本确认
                ChatManager.getInstance().sendReadedMsgVersionConfirm(mUserInfo, msgEntity);
                handler.removeMessages(589847);
                setChatTitle();
                if (msgEntity.getMsgDirect() == 1 && mActivity != null
                        && mActivity.isMyResumed()) {
                    //发送消息已读记录 如当前所在页面是会话界面并且在此页面，需要发送消息已读记录
                    MsgHasReadHelper.sendReadNoticeWhenReceiveMsg(that, mUserInfo, mConversation, msgEntity);
                }
            }
            removeChannelNavigationViewMsgFlag = true;// 渠道氛围
        }
        SuningLog.i("ChatFragment", "fun#handleNewMessage removeChannelNavigationViewMsgFlag : " + removeChannelNavigationViewMsgFlag);
        if (removeChannelNavigationViewMsgFlag) {// 渠道氛围
            removeChannelNavigationViewMsg();
        }
    }


    /*
     * 判断是否已经接收到转接消息
     */
    private boolean hasStartTransferMsg() {
        if (mMsgList == null) {
            return false;
        }

        for (MsgEntity msgEntity : mMsgList) {
            if (msgEntity == null) {
                continue;
            }
            if ("204".equals(msgEntity.getMsgType())) {
                return true;
            }
        }
        return false;
    }


    // 对话框消息
    private void handleOpenDialogRobotMsg(MsgEntity msgEntity) {
        if (msgEntity == null || msgEntity.getRobotMsgTemplate() == null) {
            return;
        }
        ChatManager.getInstance().sendReadedMsgVersionConfirm(mUserInfo, msgEntity);
        final RobotMsgTemplate robotMsgTemplate = msgEntity.getRobotMsgTemplate();
        if (robotMsgTemplate != null && "1007".equals(robotMsgTemplate.getTemplateCode())
                && mUserInfo != null && mConversation != null) {
            if (that == null) {
                return;
            }
            if (robotOrderListDialogHelper == null) {
                robotOrderListDialogHelper = new OrderListDialogHelper(that, new OrderListDialogHelper.OrderListDialogListener() {
                    @Override
                    public void doHideKeyboard() {
                        hideKeyboard();
                    }

                    @Override
                    public void doDisplayToast(String message) {
                        displayToast(message);
                    }

                    @Override
                    public void sendMsg(int msgType, String msgContent) {
                        sendMessage(msgType, msgContent, null, "");
                    }

                    @Override
                    public void createRobotEntity(MsgEntity msgEntity) {
                        if (msgEntity == null)
                            return;
                        if (mConversation != null)
                            msgEntity.setChannelId(mConversation.getChannelId());
                        mMsgList.add(msgEntity);
                        startIndex += 1;
                        notifyDataSetChanged();
                    }

                    @Override
                    public void goChatFragment(OrderItemInfoDetailEntity orderItem) {
                    }
                });
            }
            robotOrderListDialogHelper.showRobotOrders(mUserInfo.custNum, mConversation.getChatId(),
                    robotMsgTemplate, mPresenter);
        }
    }


    /**
     * Appends a status notice of the given type. Type 222 carries a transfer channel. Any
     * waitNumber other than 0 first clears queue notices: code 0 keeps them, while codes 4, 5, 9,
     * 10, 11 and the empty value from addWelcomeMessage clear them.
     */
    private void addQueueStatusMsg(String prompt, String waitNumber, String msgType, String channelId) {
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.setMsgType(msgType);
        msgEntity.setMsgDirect(0);
        msgEntity.setMsgContent(prompt);
        msgEntity.setMsgTime(DataUtils.getStepMessageTime());
        if (msgType.equals("222")) {
            msgEntity.setTransferChannelId(channelId);
        }
        if (!"0".equals(waitNumber)) {
            clearQueueMeg(false);
        }
        mMsgList.add(msgEntity);
        notifyDataSetChanged();
        jumpToBottom(lastMsgIsShow());
    }


    /**
     * Opens the configured arbitration URL and records the click.
     */
    @Override
    public void arbitration() {
        YunXinDepend.getInstance().setClickEvent("1430208");
        YunxinChatConfig config = YunxinChatConfig.getInstance(that);
        String jyjf = config.getJyjfUrl();
        ActivityJumpUtils.jumpPageRouter(that, jyjf);
    }


    /**
     * Records the click and shows an evaluation card without enabling item 4.
     */
    @Override
    public void evaluation() {
        YunXinDepend.getInstance().setClickEvent("1430201");
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430603$@$143060303");
        showEvaluationView(false);
    }


    @Override
    public void sendLocalMsg(String cardData, String msgType) {
        MsgEntity sendMsg = ChatUtils.createMessage(mConversation, msgType, mUserInfo.custNum, 1, cardData, DataUtils.getStepMessageTime());
        sendLocalMsg(sendMsg, true);
    }


    /**
     * Removes the card by identity and forgets it, so it is not appended again.
     */
    private void removeChannelNavigationViewMsg() {
        SuningLog.i("ChatFragment", "removeChannelNavigationViewMsg()");
        if (mChannelNavigationViewMsg == null || mMsgList == null) {
            return;
        }
        mMsgList.remove(mChannelNavigationViewMsg);
        mChannelNavigationViewMsg = null;
        notifyDataSetChanged();
    }


    @Override
    public String getNavServiceCode() {
        return mNavServiceCode;
    }


    /**
     * 不同通道的会话转接
     *
     * @param chatID 会话ID
     * @param tempTo 渠道联系人ID
     * @param channelId 渠道ID
     * @param contactUrl 联系人url
     */
    private void differenceChannelTransfer(final String chatID , final String tempTo , final String channelId, final String contactUrl) {
        isTrancation = true;
        isAddConversation = false;
        SuningLog.i("ChatFragment", "fun#handleNewMessage--transfer Conversation");

        if (null != mConversation && mPresenter != null) {
            mPresenter.clearUnreadMessage(mConversation
                    .getChannelId());
        }
        String contactType ="";
        if(null != mConversation && !TextUtils.isEmpty(mConversation.getContactType())){
            contactType = mConversation.getContactType();
        }
        mConversation = DataBaseManager.queryConversationByChannelId(that,
                channelId);
        if (mConversation == null) {
            mConversation = new ConversationEntity();
        }

        prepareBuildChatReq();
        mConversation.setChannelId(channelId);
        if(!TextUtils.isEmpty(contactType)){
            mConversation.setContactType(contactType);
        }
        mActivity.displayInnerLoadView(getString(R.string.chat_change_tip), 3);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConversationEntity entity = DataBaseManager.queryConversationByChannelId(that,
                        channelId);

                if (entity != null) {
                    entity.setContactType(mConversation.getContactType());
                    entity.setChatId(chatID);
                    entity.setContactId(tempTo);
                    entity.setContactNo(tempTo);
                    entity.setContactUrl(contactUrl);
                    SuningLog.i("ChatFragment", "fun#handleNewMessage--transfer Conversation By Data: "
                            + entity.toString());
                    updateConversation(entity);
                } else {
                    mConversation.setChatId(chatID);
                    mConversation.setContactId(tempTo);
                    mConversation.setContactNo(tempTo);
                    if(mPresenter!=null) {
                        mPresenter.findChannel(mUserInfo.custNum, mConversation.getChannelId(),
                                ChatUtils.getChatResource(mComeFromPage, mChatResource),
                                mProductsInfo,mBusinessCode,mTerminalType,mPageSource,mEnterCode,mMemberSwitch,
                                mSpecialService,mChannelBizInfoEntity,mChannelNavi, LocationUtils
                                        .getCityCode(mActivity),mServerCode,mSpecialBizCode);
                    }
                }
            }
        }, 2000);
    }


    /**
     * 添加客服消息
     */
    private void addServerMsg(MsgEntity entity) {
        // Only for the current channel. Robot side-chat messages and types 140 and 141 keep queue
        // notices; others clear them. Read messages always scroll down, unread ones only when the
        // bottom is visible, otherwise raising the unread count.
        if (!TextUtils.isEmpty(entity.getChannelId())
                && entity.getChannelId().equals(mConversation.getChannelId())) {
            if (!MessageUtils.isXiaoBingMsg(entity) && !"140".equals(entity.getMsgType()) && !"141".equals(entity.getMsgType())) { // 小冰消息及140、141类型消息不清除排队消息
                clearQueueMeg(false);
            }
            startIndex += 1;
            mMsgList.add(entity);
            if(entity.getReadState()!=1) {
                jumpToBottom(lastMsgIsShow());
            }else {
                jumpToBottom(true);
            }
        }else {
            SuningLog.i("ChatFragment", "addServerMsg return:"+entity.getChannelId()+"--"+entity.toString());
        }

    }


    /**
     * Redraws only when setMsgStatus matched a listed message.
     */
    private void handleMsgStatus(MessageEvent event) {
        SendMsgEvent sendMsgEvent = (SendMsgEvent) event;
        if (!MessageUtils.setMsgStatus(mMsgList, event.getMsgId(),
                sendMsgEvent.getMsgStatus(), sendMsgEvent.getMsgTime())){
            return;
        }
        notifyDataSetChanged();
    }

//消息撤回
    private void handleMsgCancelResult(MessageEvent event){
        hideInnerLoadView();
        if(event != null && event instanceof MsgCancelEvent){
            MsgCancelEvent mCancelEvent = (MsgCancelEvent) event;
            String cancelMsgId = mCancelEvent.getCancelMsgId();
            if(mCancelEvent.isSuccess()){
                MsgEntity mMsgEntity = MessageUtils.getMessageById(mMsgList, cancelMsgId);
                if(mMsgEntity!=null){
                    if(!mMsgEntity.getMsgType().equals("229")){
                        mMsgEntity.setMsgType("229");
                        notifyDataSetChanged();
                    }
                }
            }else{
                displayToast(mCancelEvent.getError());
            }

        }
    }


    /**
     * 处理消息进度值
     */
    private void handleImageMsgProgress(MessageEvent event) {
        // Progress goes to the matching listed message, then the list redraws.
        String msgId = event.getMsgId();
        ImageMsgEvent imageEvent = (ImageMsgEvent) event;
        MessageUtils.setMsgProgress(mMsgList, msgId,
                imageEvent.getProgress());
        notifyDataSetChanged();
    }


    /**
     * 处理通道创建
     */
    private void handleConversationCreate(ConversationInfoEntity chatInfoEntity) {
        // 更新channelId相对于的Conversation
        if (mConversation != null && !TextUtils.isEmpty(chatInfoEntity.getChatId())
                && !TextUtils.isEmpty(chatInfoEntity.getUserId()) && !TextUtils.isEmpty(chatInfoEntity.getChannelId())
                && chatInfoEntity.getChannelId().equals(mConversation.getChannelId())) {
            // 是否是当前所操作的Conversation,只有是当前所操作的Conversation才有必要进行处理
            mConversation.setContactId(chatInfoEntity
                    .getUserId());
            mConversation.setChatId(chatInfoEntity
                    .getChatId());
            mConversation.setContactNo(chatInfoEntity.getUserId());
            setCurrentConversation();
            handleEvaluationWhenChatCreate();

            hideRobotTransferDialog();
        }

        // 缺少to、会话ID或通道ID时上报失败日志
        if (null != mConversation
                && (TextUtils.isEmpty(mConversation.getContactNo())
                || TextUtils.isEmpty(mConversation.getChatId()) || TextUtils.isEmpty(mConversation.getChannelId()))) {
            // Logs a statistics failure when contact number, chat id or channel id is still
            // missing.
            LogStatisticsUtils.getInstance(mActivity).doLogStatisticsFail(mActivity,
                    "云信会话页面", "",
                    LogStatisticsUtils.getLogCode("appsocketsend", "2100062"), "handleConversationCreate缺少to、chatId、channelId");
        }
        SuningLog.w("ChatFragment", "Creat Chat Finish, Clear Queue Msg");
        // Queue notices are cleared unless the chat flag is 3.
        if(chatInfoEntity!=null && !"3".equals(chatInfoEntity.getChatFlag())) {
            // 清除排队消息
            clearQueueMeg(true);
        }
    }



    /**
     * 检查当前通道的服务状态<排队、离线留言、不在服务时间段>
     */
    private void requestQueue(String channelId, String businessCode, String terminalType) {
        SuningLog.i("ChatFragment", "checkServiceStatus isQueuing = "+isQueuing + " conversation = "+ mConversation);
        if (isQueuing) {
            return;
        }
        isQueuing = true;
        AppToQueueProcessor processor = new AppToQueueProcessor(that, handler);
        processor.post(mUserInfo, mConversation, mProductsInfo, ChatUtils.getAccessSource(mComeFromPage, mIsFromFeedback, mCompanyId),
                LocationUtils.getCityCode(mActivity), channelId,businessCode,terminalType, mIsForceSeat, mChannelBizInfoEntity!=null?mChannelBizInfoEntity.getTraceId():null,mChannelNavi,
                mOldChatId,mBizSeq,mBizCode,mKeyword);
    }


    /**
     * 处理排队结果
     */
    private void handlerAppToQueue(CommonNetResult<ChannelInfoEntity> netResult) {
        if (netResult == null) {
            return;
        }
        String code = netResult.getResultCode();
        SuningLog.w("ChatFragment","fun#handlerAppToQueue--code:"+code);
        if ("0".equals(code)) {
            isChannelDisable = false;
            // 调用结束排队接口
            AppToOffQueueProcessor processor = new AppToOffQueueProcessor(that, handler);
            processor.post(mUserInfo, mConversation, mProductsInfo,ChatUtils.getAccessSource(mComeFromPage, mIsFromFeedback, mCompanyId),
                    LocationUtils.getCityCode(mActivity),mChannelBizInfoEntity!=null?mChannelBizInfoEntity.getTraceId():null,mChannelNavi);
            // isTipRebortOnLine marks that an offline notice is already shown.
            if (isTipRebortOnLine) {
                // 解决并发请求出现多条离线消息
                removeOffLineMsg();
            }
            String customerOfflineTip = "";
            if (netResult.getData() != null && netResult.getData() instanceof ChannelInfoEntity) {
                ChannelInfoEntity channelInfo = netResult.getData();
                customerOfflineTip = channelInfo.getOfflineMsg();
            }
            // The server's offline message wins; otherwise a tip is built from entry page, store
            // flags and conversation.
            if(TextUtils.isEmpty(customerOfflineTip)) {
                customerOfflineTip = ChatUtils.getCustomerOfflineTip(that, mComeFromPage, mIsCStore, isSWL,mConversation);
            }
            isTipRebortOnLine = true;
            addQueueStatusMsg(customerOfflineTip, code, "212", null);
        } else if ("4".equals(code)) {
            isChannelDisable = false;
            // 调用结束排队接口
            AppToOffQueueProcessor processor = new AppToOffQueueProcessor(that, handler);
            processor.post(mUserInfo, mConversation, mProductsInfo,ChatUtils.getAccessSource(mComeFromPage, mIsFromFeedback, mCompanyId),
                    LocationUtils.getCityCode(mActivity),mChannelBizInfoEntity!=null?mChannelBizInfoEntity.getTraceId():null,mChannelNavi);
            // Only the first beyond tip is shown; later ones return after ending the queue.
            if (isTipRebortBeyond) {
                return;
            }
            String customerBeyondTip = "";
            if (netResult.getData() != null && netResult.getData() instanceof ChannelInfoEntity) {
                ChannelInfoEntity channelInfo = netResult.getData();
                customerBeyondTip = channelInfo.getMessage();
            }
            if(TextUtils.isEmpty(customerBeyondTip)) {
                customerBeyondTip = ChatUtils.getCustomerBeyondTip(this.that, this.mComeFromPage, this.mIsCStore, isSWL, this.mConversation);
            }
            isTipRebortBeyond = true;
            addQueueStatusMsg(customerBeyondTip, code, "225", null);
        } else if ("5".equals(code)) { // 通道禁用
            isChannelDisable = true;
            if (netResult.getData() != null && netResult.getData() instanceof ChannelInfoEntity) {
                ChannelInfoEntity entity = netResult.getData();
                if(entity!=null) {
                    SuningLog.w("ChatFragment","fun#handlerAppToQueue--channelInfo:"+entity);
                    // A forbid value shows the disabled message unchanged. With no transfer target
                    // (empty or 0) the server text or a default with an apology is shown. With a
                    // target the notice is shown once per transfer and the switch follows 3 s
                    // later through 589849.
                    if(!TextUtils.isEmpty(entity.getForbid())){
                        isTipRebortBeyond = true;
                        addQueueStatusMsg(entity.getDisabledMsg(), code, "213", entity.getTransferChannelId());
                    }else if (TextUtils.isEmpty(entity.getTransferChannelId())
                            || "0".equals(entity.getTransferChannelId())) {
                        String disabledMsg = "由于业务调整，此通道已不再使用";
                        if(!TextUtils.isEmpty(entity.getDisabledMsg())) {
                            disabledMsg = entity.getDisabledMsg();
                        }else{
                            disabledMsg +="，请您谅解。";
                        }
                        isTipRebortBeyond = true;
                        addQueueStatusMsg(disabledMsg, code, "213", entity.getTransferChannelId());
                    }else {
                        String disabledMsg = "由于业务调整，此通道已不再使用，将为您转接新的客服，请耐心等待。";
                        if(!TextUtils.isEmpty(entity.getDisabledMsg())) {
                            disabledMsg = entity.getDisabledMsg();
                        }
                        isTipRebortBeyond = true;
                        if (!isTrancation) {
                            isTrancation = true;
                            addQueueStatusMsg(disabledMsg, code, "213", entity.getTransferChannelId());
                        }
                        Message msg = new Message();
                        msg.what= 589849;
                        msg.obj = entity.getTransferChannelId();
                        handler.sendMessageDelayed(msg, 3000);
                    }
                }
            }
        }else if("9".equals(code)){
            // 非超级服务显示警告提示语
            isChannelDisable = true;
            isTipRebortBeyond = true;
            if (netResult.getData() != null && netResult.getData() instanceof ChannelInfoEntity) {
                ChannelInfoEntity channelInfoEntity = netResult.getData();
                String disabledMsg = "亲爱的会员您好，该客服为VIP/SUPER专属客服，正为您转接普通会员客服,请确认";
                if(!TextUtils.isEmpty(channelInfoEntity.getNotSuperTip())){
                    disabledMsg  = channelInfoEntity.getNotSuperTip();
                }
                addQueueStatusMsg(disabledMsg, code, "233", null);
            }
        }else if("10".equals(code)){
            // 当前渠道会话失效
            if(netResult.getData() != null && netResult.getData() instanceof ChannelInfoEntity) {
                ChannelInfoEntity channelInfoEntity = netResult.getData();
                String identityId = channelInfoEntity.getIdentityId();
                // identityId 0 or 3 disables the channel and transfers to the returned channel
                // after 3 s; 1 or 2 fetches a fresh channel list to choose from; other values do
                // nothing.
                if("0".equals(identityId) || "3".equals(identityId)){
                    isChannelDisable = true;
                    String disabledMsg = "亲爱的会员您好，当前会话已失效，将为您转接新的客服。";
                    if(!TextUtils.isEmpty(channelInfoEntity.getRiskMsg())) {
                        disabledMsg = channelInfoEntity.getRiskMsg();
                    }
                    if (!isTrancation) {
                        isTrancation = true;
                        addQueueStatusMsg(disabledMsg, code, "213", channelInfoEntity.getTransferChannelId());
                    }
                    Message msg = new Message();
                    msg.what= 589849;
                    msg.obj = channelInfoEntity.getTransferChannelId();
                    handler.sendMessageDelayed(msg, 3000);
                }
                else if("1".equals(identityId) || "2".equals(identityId)){
                    String disabledMsg = "亲爱的会员您好，当前会话已失效，您可以选择以下业务进行咨询。";
                    if(!TextUtils.isEmpty(channelInfoEntity.getRiskMsg())) {
                        disabledMsg = channelInfoEntity.getRiskMsg();
                    }
                    // 重新获取新的渠道列表
                    getNewChannelList(disabledMsg);
                }
            }
        } else if("11".equals(code)){
            if(netResult.getData() != null && netResult.getData() instanceof ChannelInfoEntity) {
                ChannelInfoEntity channelInfoEntity = netResult.getData();
                String strMsg = "由于业务调整，此通道已不再使用，将为您转接新的客服,请耐心等待";
                // Shows the notice, then 589890 switches to the returned channel and sub-channel
                // after 3 s.
                addQueueStatusMsg(strMsg, code, "213", channelInfoEntity.getSubChannelId());
                Message msg = new Message();
                msg.what= 589890;
                msg.obj = channelInfoEntity;
                handler.sendMessageDelayed(msg, 3000);
            }
        } else {
            // 排队
            isChannelDisable = false;
            SuningLog.i("ChatFragment", "Queue Result ,code = "+code);
        }
    }


    /**
     * 删除离线留言
     */
    private void removeOffLineMsg() {
        if (mMsgList != null && mMsgList.size() > 0) {
            List<MsgEntity> removeList = new ArrayList<>();
            for (MsgEntity mEntity : mMsgList) {
                if (mEntity != null && "212".equals(mEntity.getMsgType())) {
                    removeList.add(mEntity);
                }
            }
            if (removeList.size() > 0) {
                mMsgList.removeAll(removeList);
            }
        }
    }


    /**
     * 清除排队消息
     */
    private void clearQueueMeg(boolean isRefresh) {
        SuningLog.i("ChatFragment", "clearQueueMeg");
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.custNum)) {
            MessageUtils.deleteMsgByMsgType(mMsgList,
                    "210");
            if (isRefresh) {
                notifyDataSetChanged();
            }
            String queryKey = YunxinPreferenceUtil.getMsgKey(
                    mUserInfo.custNum, mConversation.getChannelId(),
                    "queue");
            String queueMsgTemp = YunxinPreferenceUtil
                    .getQueueMsgKey(mUserInfo.custNum,
                            mConversation.getChannelId(),
                            "chat_lineup");
            YunxinPreferenceUtil.clearQueueMsg(that, queryKey, queueMsgTemp);
        }
    }


    /**
     * 获取排队位置
     *
     * @param isRefresh
     *            是否刷新
     */
    private void handlerQueuePosition(boolean isRefresh) {
        String[] queue = ChatUtils.getQueueInfo(that, mUserInfo,
                mConversation, isRefresh,mMsgList);
        if (queue != null && queue.length >= 3) {
            MsgEntity msg_entity = new MsgEntity();
            msg_entity
                    .setMsgType("210");
            msg_entity.setMsgContent(queue[2]);

            msg_entity.setMsgTime(DataUtils.parseTimeToLong(queue[1]));

            if (MessageUtils.hasDirectMsgByMsgType(mMsgList,
                    "210") || isRefresh) {
                MessageUtils.deleteMsgByMsgType(mMsgList,
                        "210");
                ChatUtils.resortQueueMsg(mMsgList, msg_entity);
            } else {
                mMsgList.add(msg_entity);
            }
            notifyDataSetChanged();
            if (!isRefresh) {
                jumpToBottom(lastMsgIsShow());
            }
        }

    }


    /**
     * Pull-to-refresh loads the next older page after 1 s, restores the queue notice and stops the
     * refresh spinner.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMsgDataList(true);
                handlerQueuePosition(true);
                xListView.stopRefresh();
            }
        }, 1000);

    }


    @Override
    public void onTouchDown() {
        super.onTouchDown();
    }


    /**
     * Loads one page of up to 30 messages from startIndex; non-talk mode or a missing list returns
     * -1. A head load prepends, an initial load appends and adds goods cards. Without rows, a head
     * load adds the no-more tip and an initial load adds goods cards and the welcome. Returns the
     * row count.
     */
    private int getMsgDataList(boolean isHead) {
        if (!mIsTalk) {
            return -1;
        }
        List<MsgEntity> list = queryDBHistoryMsgByChannelId(that, startIndex);
        if (mMsgList == null || list == null) {
            return -1;
        }
        startIndex += list.size();
        if (list.size() > 0) {
            deleteEvaluationMsg(list);
            // Head load: drop no-more tips and prepend older rows, keeping the previous top in
            // view.
            if (isHead) {
                MessageUtils.deleteMsgByMsgType(mMsgList, "214");
                mMsgList.addAll(0, list);
                notifyDataSetChanged();
                // Selects the row that was first before; a page is at most 30 rows, so e.g. 12 new
                // rows select index 12.
                int size = list.size();
                if (size - 30 >= 0) {
                    size = 30;
                }
                xListView.setSelection(size);
                xListView.setSelected(true);
            } else {
                mMsgList.addAll(list);
                addGoodsMsg();
                jumpToBottom(true);
                // Confirms read versions for the loaded conversation on a background task.
                TaskManager.execute(new ReadedMsgVersionRunnable(that, mConversation, 0, YunxinChatConfig.getInstance(that).getUserInfo()));
            }
            return list.size();
        }
        if (isHead) {
            listViewAddNoMsgTip();
        } else {
            addGoodsMsg();
            addWelcomeMessage();
        }
        notifyDataSetChanged();
        return 0;
    }


    /**
     * When isMsgTime24HoursLater holds for the newest row, evaluation is withdrawn: stored and
     * listed evaluation cards deleted, state 0 persisted and item 4 disabled.
     */
    private void deleteEvaluationMsg(List<MsgEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (DataUtils.isMsgTime24HoursLater(that, list.get(list.size() - 1).getMsgTime())) {
            if (mConversation != null) {
                DataBaseManager.deleteEvaluationMsgByChannelId(that, mConversation.getChannelId());
                DataBaseManager.updateEvaluation(that, mConversation.getChannelId(), mConversation.getContactId(), "0", null);
            }
            MessageUtils.deleteEvaluation(list);
            mBottomView.getMoreChatItemMgr().setItemEnable(4, false);
        }
    }


    /**
     * Adds goods and order cards, then marks after-sale mode for an order from orderconsult or
     * chatResource 1, fetching order card details when that switch is on.
     */
    private void addGoodsMsg() {
        ChatUtils.chatAddGoodsOrder(isTrancation, mMsgList, mProductsInfo, mComeFromPage, mChatResource);
        if (("orderconsult".equals(mComeFromPage) || "1".equals(mChatResource)) && mPresenter != null && mProductsInfo != null && !TextUtils.isEmpty(mProductsInfo.getOr())) {
            mPresenter.setSaleAfter(true);
            if (YxSwitchManager.getInstance().getNeedShowOrderListSwitch(that)) {//智能客服：订单详情卡片是否需要展示
                mPresenter.getOrderCardDetailByCode(that, mProductsInfo.getOr());
            }
        } else {
            mPresenter.setSaleAfter(false);
        }
    }


    /**
     * Applies order details only for the same order number, and refreshes the type 216 card when
     * one is listed.
     */
    @Override
    public void updateGoodsOrderMsg(ProductsInfoEntity productsInfo) {
        if (productsInfo != null && mProductsInfo != null && !TextUtils.isEmpty(productsInfo.getOr()) && productsInfo.getOr().equals(mProductsInfo.getOr())) {
            mProductsInfo.setOrPrice(productsInfo.getOrPrice());
            mProductsInfo.setOrTime(productsInfo.getOrTime());
            mProductsInfo.setOrStatus(productsInfo.getOrStatus());
            mProductsInfo.setOrUrl(productsInfo.getOrUrl());
            mProductsInfo.setOmsOrderId(productsInfo.getOmsOrderId());
            mProductsInfo.setPno(productsInfo.getPno());
            mProductsInfo.setVendorCode(productsInfo.getVendorCode());
            mProductsInfo.setOrItemId(productsInfo.getOrItemId());
            mProductsInfo.setOmsOrderItemId(productsInfo.getOmsOrderItemId());

            MsgEntity recordMsg = MessageUtils.getMsgByMsgType(mMsgList, "216");
            if (recordMsg != null) {
                recordMsg.setProductsInfo(mProductsInfo);
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Reads one page of 30 rows from startIndex for the current channel, reverses it and sets
     * avatars to the contact's logo. Returns null without a channel id or conversation.
     */
    public List<MsgEntity> queryDBHistoryMsgByChannelId(Activity activity, int startIndex) {
        List<MsgEntity> list = null;
        if (activity != null && mConversation != null) {
            if (TextUtils.isEmpty(mConversation.getChannelId())) {
                SuningLog.w(TAG, "Query DBHistoryMsg ChannelId is null!");
            } else {
                SuningLog.i(TAG, "fun#getMsgDataList query DBHistoryMsg ChannelId:" + mConversation.getChannelId());
                list = DataBaseManager.queryMessage(activity, mConversation.getChannelId(), startIndex, 30);
                if (list != null) {
                    Collections.reverse(list);
                }
                MessageUtils.updateMsgHeaderUrl(list, mConversation.getContactUrl());
            }
        } else {
            SuningLog.w(TAG, "conversation is null!");
        }
        return list;
    }


    /**
     * Resets list and flags, clears the current channel's unread count, and shows mOldConversation
     * again.
     */
    private void backToConversation() {
        prepareBuildChatReq();
        isTipRebortBeyond = false;
        isTipRebortOnLine = false;
        isItemOnClick = false;
        isAddConversation = false;

        if (mConversation != null && mPresenter != null) {
            mPresenter.clearUnreadMessage(mConversation.getChannelId());
        }
        mConversation = mOldConversation;
        updateConversation(mConversation);
    }


    /**
     * Ignores out-of-range positions, and refuses video and voice resends while the media switch
     * is off. The message gets new time, chat, contact and company, moves to the end with status
     * 1, and is resent as a goods packet, text or media.
     */
    @Override
    public void onResendMessage(final int position, MsgEntity defaultMsg) {
        if (position < 0 || position > mMsgList.size() - 1) {
            return;
        }
        final MsgEntity msg = mMsgList.get(position);

        if ("122".equals(msg.getMsgType()) && !YunXinSwitch.getConfigVideoVoiceSwitch(that)) {
            SuningLog.i(TAG, "_fun#resendMessage:is need video disable");
            displayToast("小视频业务暂时关闭,无法发送");
            return;
        }

        if ("121".equals(msg.getMsgType()) && !YunXinSwitch.getConfigVideoVoiceSwitch(that)) {
            SuningLog.i(TAG, "_fun#resendMessage:is need voice disable");
            displayToast("语音业务暂时关闭,无法发送");
            return;
        }
        msg.setMsgTime(DataUtils.getStepMessageTime());
        msg.setChatId(mConversation.getChatId());
        msg.setTo(mConversation.getContactId());
        msg.setCompanyId(mConversation.getCompanyID());
        msg.setProgress(0);

        mMsgList.remove(msg);
        mMsgList.add(msg);
        notifyDataSetChanged();
        Boolean isGoodsUrl = GoodsUrlUtil.checkIsGoodsUrl(msg.getMsgContent());
        MessageUtils.setMsgStatus(mMsgList, msg.getMsgId(), 1, 0L);
        notifyDataSetChanged();
        if (isGoodsUrl) {
            sendMessage(3, msg.getMsgId(), null, msg.getMsgContent());
            DataBaseManager.updateMessage(that, msg);
        } else if ("100".equals(msg.getMsgType())
                || "300".equals(msg.getMsgType())) {// 文本消息
            ChatManager.getInstance().resendTextMessage(mConversation, msg);
        } else if ("101".equals(msg.getMsgType())
                || "122".equals(msg.getMsgType())
                || "121".equals(msg.getMsgType())) {// 图片、视频、语音
            ChatManager.getInstance().resendImageMessage(mConversation, msg);
        } else {
            ChatManager.getInstance().resendTextMessage(mConversation, msg);
        }
    }


    /**
     * Goods links are refused on a disabled channel; otherwise sent as type 2.
     */
    @Override
    public void sendGoodsLinkMsg(String goodsUrl) {
        if (isChannelDisable) {
            displayToast("无法联系当前客服");
        } else {
            sendMessage(2, "", null, goodsUrl);
        }
    }


    /**
     * Marks the row read; only a change from 0 lowers the unread count, floored at 0.
     */
    @Override
    public void calculationUnReadMessage(int position) {
        SuningLog.i(TAG, "mCurrentUnreadMsgNum = " + mCurrentUnreadMsgNum);
        if (position < 0 || position > mMsgList.size() - 1) {
            return;
        }
        int reverseState = mMsgList.get(position).getReadState();
        mMsgList.get(position).setReadState(1);
        if (reverseState == 0) {
            mCurrentUnreadMsgNum--;
            if (mCurrentUnreadMsgNum < 0) {
                mCurrentUnreadMsgNum = 0;
            }
            changeUnReadMessageNum(mCurrentUnreadMsgNum);
        }
    }


    @Override
    public void changeToTransferOtherChannel(final String transferChannelId) {
        changeToTransferOtherChannel(transferChannelId, true);
    }


    /**
     * Ignores an empty or current target. Resets flags, clears the old channel's unread count,
     * starts a fresh conversation on the target and shows loading; the lookup runs after 2 s
     * unless shouldDelay is false.
     */
    @Override
    public void changeToTransferOtherChannel(final String transferChannelId,
                                             boolean shouldDelay) {
        SuningLog.i(TAG, "_fun#changeToTransferOtherChannel:transferChannelId = " + transferChannelId);
        if (TextUtils.isEmpty(transferChannelId)) {
            return;
        }
        if (transferChannelId.equals(mConversation.getChannelId())) {
            return;
        }
        isTipRebortBeyond = false;
        isTipRebortOnLine = false;
        isTrancation = false;
        isAddConversation = false;

        isChannelChanged = true;
        if (mConversation != null && mPresenter != null) {
            mPresenter.clearUnreadMessage(mConversation.getChannelId());
        }
        mConversation = new ConversationEntity();
        //设置公共参数
        prepareBuildChatReq();
        mConversation.setChannelId(transferChannelId);
        mActivity.displayInnerLoadView(getString(R.string.chat_change_tip),
                3);
        if (shouldDelay) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startTransferChannel(transferChannelId);
                }
            }, 2 * 1000L);
        } else {
            startTransferChannel(transferChannelId);
        }

    }


    /**
     * A stored conversation for the channel is used at once, re-enabling the channel and keeping
     * the contact type; otherwise the presenter looks up the sub-channel when set, else the
     * channel.
     */
    private void startTransferChannel(String channelId) {
        ConversationEntity conversationEntity = DataBaseManager.queryConversationByChannelId(that, channelId);
        if (conversationEntity != null) {
            isChannelDisable = false;
            conversationEntity.setContactType(mConversation.getContactType());
            updateConversation(conversationEntity);
        } else {
            //网络请求条件:mPresenter != null
            if (mPresenter != null) {
                if (TextUtils.isEmpty(mConversation.getSubChannelId())) {
                    mPresenter.findChannel(mUserInfo.custNum, mConversation.getChannelId(),
                            ChatUtils.getChatResource(mComeFromPage, mChatResource), mProductsInfo, mBusinessCode, mTerminalType,
                            mPageSource, mEnterCode, mMemberSwitch, mSpecialService, mChannelBizInfoEntity, mChannelNavi, LocationUtils.getCityCode(mActivity), mServerCode, mSpecialBizCode);
                } else {
                    mPresenter.findChannel(mUserInfo.custNum, mConversation.getSubChannelId(),
                            ChatUtils.getChatResource(mComeFromPage, mChatResource), mProductsInfo, mBusinessCode, mTerminalType,
                            mPageSource, mEnterCode, mMemberSwitch, mSpecialService, mChannelBizInfoEntity, mChannelNavi, LocationUtils.getCityCode(mActivity), mServerCode, mSpecialBizCode);
                }
            }
        }
    }


    @Override
    public void changeToSelectChannel() {
        // The host must implement IChatActivityHandleFragment; this cast throws otherwise.
        IChatActivityHandleFragment immediateTalkActivity = (IChatActivityHandleFragment) mActivity;
        immediateTalkActivity.showSelectChannelFragment();
    }


    /**
     * Zero or less hides the new-message bar and resets the selection; a positive count shows the
     * bar with that number.
     */
    private void changeUnReadMessageNum(int num) {
        SuningLog.i(TAG, "fun#changeUnReadMessageNum--num = " + num);
        if (num <= 0) {
            if (mPresenter != null) {
                mPresenter.setJudgeMsgIsRead(false);
            }
            listSelection = 0;
            hideNewMsgView();
            notifyDataSetChanged();
            return;
        }
        if (mPresenter != null) {
            mPresenter.setJudgeMsgIsRead(true);
        }
        showNewMsgView(num);
    }


    /**
     * true marks the last row read, clears the unread count and scrolls to the end. false adds one
     * unread message, records the last visible row once, and redraws without scrolling.
     */
    private void jumpToBottom(boolean isJumpToBottom) {
        SuningLog.i(TAG, "fun#jumpToBottom--is Jump To Bottom : " + isJumpToBottom);
        if (isJumpToBottom) {
            listSelection = mAdapter.getCount();
            if (mPresenter != null) {
                mPresenter.setJudgeMsgIsRead(false);
            }
            int messageCount = mMsgList.size();
            if (messageCount > 0 && mMsgList.get(messageCount - 1) != null) {
                mMsgList.get(messageCount - 1).setReadState(1);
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
     * Runs only while this fragment is resumed and the host is alive. Give up reports false and
     * queue reports true before leaving.
     */
    private void showConfirmQueueDialog() {
        if (mActivity == null || mActivity.isFinishing() || !this.isResumed()) {
            return;
        }
        mActivity.displayChatAlertMessage("需要后台为您排队吗？", "放弃", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.confirmContinueQueue(
                            mConversation, false, mProductsInfo,
                            ChatUtils.getAccessSource(mComeFromPage,
                                    mIsFromFeedback, mCompanyId));
                }
                doBack();

            }
        }, "排队", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.confirmContinueQueue(
                            mConversation, true, mProductsInfo,
                            ChatUtils.getAccessSource(mComeFromPage,
                                    mIsFromFeedback, mCompanyId));
                }
                doBack();
            }
        });
    }


    @Override
    public void sendSuggestQuestion(String content) {
        sendMessage(0, content, null, "");
    }


    /**
     * Reports satisfaction for the current conversation to the service.
     */
    @Override
    public void assignServerTag(boolean isSatisfied) {
        new AppToOfflineProcessor(that, handler).post(mConversation, isSatisfied);
    }


    /**
     * Without a known order or order code, the customer's orders are queried first and the handler
     * continues; otherwise the navigation is decided now and hasOrder set.
     */
    private void handlerChannelNavigationViewForOrderCode() {
        String orderCode = null;
        if (mActivity != null && mActivity.getIntent() != null) {
            orderCode = mActivity.getIntent().getStringExtra("orderCode");
        } else {
            orderCode = "";
        }
        if (!hasOrder && TextUtils.isEmpty(orderCode) && mUserInfo != null && mActivity != null && !mActivity.isFinishing()) {
            QueryCrmOrderListByCustNumProcessor processor = new QueryCrmOrderListByCustNumProcessor(mActivity, handler);
            processor.get(mUserInfo.custNum, "", "1");
        } else {
            handlerChannelNavigationViewForSupplier();
            hasOrder = true;
        }
    }


    /**
     * Order of checks: a one-time message-center list for a new default-entry chat shows the card
     * in list mode; suppliers and self shops go through the super check; non-store channels with
     * business navigation on show the card unless opened from a channel list; the rest go straight
     * to the robot first load.
     */
    private void handlerChannelNavigationViewForSupplier() {
        if (comeFromDefault() && mChannelBizInfoEntity != null && TextUtils.isEmpty(mChannelBizInfoEntity.getChatId())
                && mChannelBizInfoEntity.isMessageCenterChannelList()) {
            mChannelBizInfoEntity.setMessageCenterChannelList(false);
            showChannelNavigationView("1");
        } else if (isSupplier()
                || mPresenter.isSelfShop(mConversation)) {
            handlerChannelNavigationViewForSuper();
        } else if (!isCStore()
                && "1".equals(mConversation.getBusinessNavSwitch())
                && !mIsFromChannel) {
            showChannelNavigationView();
        } else {
            handlerChannelNavigationViewEnd();
        }
    }


    /**
     * Super customers with network, channel and product data query the super channel with the
     * navigation flag set. Otherwise VIP users skip the card and the rest get it.
     */
    private void handlerChannelNavigationViewForSuper() {
        if (mChannelBizInfoEntity == null || mChannelBizInfoEntity.getCustomerInfoEntity() == null
                || !"1".equals(mChannelBizInfoEntity.getCustomerInfoEntity().getSuperStats())
                || mConversation == null || TextUtils.isEmpty(mConversation.getChannelId())
                || that == null || !NetworkUtil.isNetworkAvailable(that)
                || mProductsInfo == null) {
            if (isVipUser()) {
                handlerChannelNavigationViewEnd();
            } else {
                showChannelNavigationView();
            }
        } else {
            NewChannelInfoQueryByIDProcessor processor = new NewChannelInfoQueryByIDProcessor(that, handler, mChannelBizInfoEntity);
            processor.setChannelNavigationFlag(true).post(mUserInfo.custNum, mConversation.getSuperChannelId());
        }
    }


    /**
     * isT2 is 1 in non-talk mode and empty in talk mode.
     */
    private void showChannelNavigationView() {
        showChannelNavigationView(mIsTalk ? "" : "1");
    }


    /**
     * Talk mode with no channel items skips the card. Robot-before channels get no card here.
     * Every path ends with the robot first load.
     */
    private void showChannelNavigationView(String isT2) {
        if (mChannelBizInfoEntity == null
                || mChannelBizInfoEntity.getChannelInfoEntity() == null
                || mChannelBizInfoEntity.getChannelInfoEntity().getChannelItemList() == null
                || mChannelBizInfoEntity.getChannelInfoEntity().getChannelItemList().isEmpty()) {
            if (isNormalTalk()) {
                handlerChannelNavigationViewEnd();
                return;
            }
        }

        if (!mIsRobotBefore && mChannelBizInfoEntity != null && mConversation != null && mUserInfo != null && !TextUtils.isEmpty(mUserInfo.custNum)) {
            mChannelNavigationViewMsg = ChatUtils.createChannelNavigationViewMessage(mConversation, mChannelBizInfoEntity,
                    mUserInfo.custNum, isT2, defaultChannelName, defaultChannelId);
            mMsgList.add(mChannelNavigationViewMsg);
            notifyDataSetChanged();

        }
        handlerChannelNavigationViewEnd();
    }


    private void handlerChannelNavigationViewEnd() {
        doRobotFirstLoad();
    }


    /**
     * Returns the parent channel only for type 2 or super conversations whose contact type is
     * empty or ten zeros, else an empty string; it also marks that a channel query happened.
     */
    @Override
    public String getNeededChannelId(String mParentChannelId, String contactType) {
        mIsQueryChannel = true;
        if ((mConversation == null)) {
            return "";
        }

        if (("2".equals(mConversation.getChannelType()) || isSuper || isSuper())
                && (TextUtils.isEmpty(contactType)
                || "0000000000".equals(contactType))) {
            return mParentChannelId;
        }
        return "";
    }


    private boolean isSupplier() {
        if (mConversation == null || TextUtils.isEmpty(mConversation.getContactType())) {
            return false;
        }
        return "3".equals(mConversation.getContactType());
    }


    private boolean isCStore() {
        if (mConversation == null || TextUtils.isEmpty(mConversation.getContactType())) {
            return false;
        }
        return "2".equals(mConversation.getContactType());
    }


    /**
     * 获取最新导航
     */
    private void getNewChannelList(final String channelIds) {
        // Needs the host and a user id; shows loading and requests the navigation for the user and
        // order, passing the message on to the processor.
        if (mActivity == null) return;
        String custNum = YXUserService.getInstance() != null ? YXUserService.getInstance().getUserId() : "";
        String businessInfo = mProductsInfo != null ? mProductsInfo.getOr() : "";
        if (!TextUtils.isEmpty(custNum)) {
            mActivity.displayInnerLoadView();
            new GetNewNavChannelProcessor(mActivity, handler, channelIds).get(businessInfo, custNum);
        }
    }


    /**
     * 显示渠道列表
     */
    private void handNewNavListInfo(ChannelNavEntity navEntity) {
        if (navEntity == null) {
            return;
        }
        List<ChannelItemEntity> itemList = navEntity.getChannelItemList();
        int itemCount = ListUtil.isEmpty(itemList) ? 0 : itemList.size();
        if (itemCount == 0) {
            Message message = Message.obtain();
            message.what = 458836;// 直接走老逻辑，请选择渠道
            handler.sendMessage(message);
        } else if (itemCount == 1) {
            directToChat(itemList.get(0).getChannelId());// 直接渠道入会，不显示渠道选择按钮
        } else {
            if (mChannelBizInfoEntity == null) {
                mChannelBizInfoEntity = new ChannelBizInfoEntity();
            }
            if (mChannelBizInfoEntity.getChannelInfoEntity() == null) {
                mChannelBizInfoEntity.setChannelInfoEntity(new ChannelInfoEntity());
            }
            mChannelBizInfoEntity.getChannelInfoEntity().setChannelItemList(itemList);
            MsgEntity msgEntity = ChatUtils.createChannelNavigationViewMessage(mConversation,
                    mChannelBizInfoEntity, mUserInfo.custNum, "1", defaultChannelName, defaultChannelId);
            msgEntity.setChannelNavigationTips(navEntity.getTip());
            mMsgList.add(msgEntity);
            notifyDataSetChanged();
        }
    }


    /**
     * 发送机器人服务消息
     */
    private void sendRobotCommand(RobotMsgTemplate.Command command, OnRobotResultListener listener) {
        if (!NetworkUtil.isNetworkAvailable(that)) {
            displayToast("网络连接失败，请检查网络设置");
            return;
        }
        // The default listener shows only successful results of msg type "140" that carry a robot
        // template. Any other outcome sends HANDLER_ROBOT_COMMAND_FAILED.
        if (null == listener) {
            listener = new OnRobotResultListener() {
                @Override
                public void onResult(RobotServiceMsgTemplate template, boolean isSuccess, MsgEntity resultMsg) {
                    if (isSuccess && resultMsg != null && "140".equals(resultMsg.getMsgType())
                            && resultMsg.getRobotMsgTemplate() != null) {
                        if (MessageUtils.isOpenDialogRobotMsg(resultMsg)) {
                            handleOpenDialogRobotMsg(resultMsg);
                        } else {
                            mMsgList.add(resultMsg);
                            notifyDataSetChanged();
                            DataBaseManager.insertMessage(that, resultMsg);
                        }
                    } else {
                        handler.sendEmptyMessage(HANDLER_ROBOT_COMMAND_FAILED);
                    }
                }
            };
        }

        if (that != null && mConversation != null) {
            if (TextUtils.isEmpty(mConversation.getSubChannelId())) {
                new RobotCommandProcessor(that, listener).post(command, mConversation.getChannelId());
            } else {
                // 有子渠道号时，根据子渠道号请求机器人
                new RobotCommandProcessor(that, listener).post(command, mConversation.getSubChannelId());
            }
        }
    }


    /**
     * 机器人首次接入信息
     */
    private void doRobotFirstLoad() {
        if (that == null || mUserInfo == null || mConversation == null || mActivity == null ||
                !mActivity.isLogin() || isTrancation || TextUtils.isEmpty(mConversation.getChannelId()) ||
                TextUtils.isEmpty(mUserInfo.custNum) || YxSwitchManager.getInstance().isNewRobotSwitchClosed(that)) {
            hideInnerLoadView();
            return;
        }
        final String queueMsgKey = YunxinPreferenceUtil.getQueueMsgKey(mUserInfo.custNum, mConversation.getChannelId(), "robot_first_load");
        long lastTime = YunxinPreferenceUtil.getLastRobotFirstUpdate(that, queueMsgKey);
        if (DataBaseManager.existMessageByMsgId(that, queueMsgKey) && DataUtils.isInHalfHour(lastTime)) {
            hideInnerLoadView();
            showLabel();
            return;// 如果消息存在，并且如果未超过半小时
        }
        if (!NetworkUtil.isNetworkAvailable(that)) {
            hideInnerLoadView();
            return;
        }
        String snType = ChatUtils.getSnUserType(mConversation);
        if ("1".equals(snType)) {
            new QueryBackLabelListProcessor(that, new RobotFirstLoadProcessor.OnRobotFirstLoadListener() {
                @Override
                public void onResult(RobotFirstLoadResult result, boolean isSuccess, MsgEntity firstMsg) {
                    hideInnerLoadView();
                    handleLabelObtained(result, isSuccess, firstMsg, queueMsgKey);
                }
            }).post(mConversation.getChannelId(), mUserInfo.custNum, mConversation.getCompanyID(),
                    mConversation.getShopCode(), mBizSeq, mBizCode);
        } else {
            String orValue = "";
            if (mProductsInfo != null && !TextUtils.isEmpty(mProductsInfo.getOr())) {
                orValue = mProductsInfo.getOr();
            }
            new RobotFirstLoadProcessor(that, new RobotFirstLoadProcessor.OnRobotFirstLoadListener() {
                @Override
                public void onResult(RobotFirstLoadResult result, boolean isSuccess, MsgEntity firstMsg) {
                    hideInnerLoadView();
                    handleLabelObtained(result, isSuccess, firstMsg, queueMsgKey);
                }
            }).post(orValue, mConversation.getChannelId(), mUserInfo.custNum, mConversation.getCompanyID(),
                    snType, mConversation.getSubChannelId(), mBizSeq, mBizCode);
        }
    }


    /**
     * Shows the robot welcome only on success, when not held back by the default entry before
     * reset info, when showRobot is on and no order confirm card is recent; an earlier copy with
     * the same key is removed first. Stored labels are then deleted and queried again.
     */
    private void handleLabelObtained(RobotFirstLoadResult result, boolean isSuccess, MsgEntity firstMsg, String queueMsgKey) {
        boolean isRobotFirstMessage = comeFromDefault() && !pullRobotFirstMessage;
        boolean hasConfirmCard = hasOrderConfirmCard(5);
        if (isSuccess && firstMsg != null && !isRobotFirstMessage && mIsShowRobotMsg && !hasConfirmCard) {
            // 先删除列表中已有的同一条欢迎消息
            MessageUtils.deleteMsgByMsgId(mMsgList, queueMsgKey);
            mRobotWelcomeMessage = firstMsg;
            mMsgList.add(mRobotWelcomeMessage);
            startIndex++;
            notifyDataSetChanged();
        }
        // 更新完第一次接入欢迎语后，查询标签，更新标签显示
        DataBaseManager.deleteChatLabel(that, mConversation.getChannelId());
        List labels = null;
        if (result != null) {
            labels = result.getLabelEntityList();
        }
        ChatLabelManager.getInstance().doQueryRobotLabels(that, mUserInfo.custNum, mConversation.getChannelId(), labels);
    }


    /**
     * Matching statistics gain passid and the channel. url: links with td= transfer the chat (type
     * 3 when td is the current channel), others are routed. send: robot text. route: the ad
     * router. command: a robot command.
     */
    @Override
    public void doRobotClickEvent(RobotMsgTemplate.EventObj eventObj, String robotText) {
        if (eventObj == null) {
            return;
        }
        if (!TextUtils.isEmpty(eventObj.getBpType()) && !TextUtils.isEmpty(eventObj.getBpKeys())
                && !TextUtils.isEmpty(eventObj.getBpValues()) && !TextUtils.isEmpty(eventObj.getChannelId())) {
            // Example: keys a$@$b and values 1$@$2 with channel c become a$@$b$@$passid and
            // 1$@$2$@$c.
            eventObj.setBpKeys(eventObj.getBpKeys() + "$@$passid");
            eventObj.setBpValues(eventObj.getBpValues() + "$@$" + eventObj.getChannelId());
            YunXinDepend.getInstance().setCustomEvent(eventObj.getBpType(), eventObj.getBpKeys(), eventObj.getBpValues());
        }
        if ("url".equals(eventObj.getType())) {
            String url = eventObj.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("td=")) {
                    String td = DecodeURLUtils.getTd(url);
                    String session_id = ConnectionManager.getInstance().getSessionId();
                    String sessionKey = mConversation != null ? mConversation.getChatId() : "";
                    String currentChannelId = mConversation != null ? mConversation.getChannelId() : "";
                    String type = TextUtils.isEmpty(currentChannelId) ? "" : currentChannelId;
                    type = type.equals(td) ? "3" : "";
                    TransferChatByChannelProcessor processor = new TransferChatByChannelProcessor(that, new TransferChatByChannelProcessor.TransferChannelListener() {
                        @Override
                        public void result(boolean isSuccess, String msg) {
                            if (!isSuccess) {
                                displayToast(msg);
                            }
                        }
                    });
                    processor.post(session_id, sessionKey, td, type, "");
                } else {
                    ActivityJumpUtils.jumpPageRouter(that, url);
                }
            }
        } else if ("send".equals(eventObj.getType())) {
            String textJson = MessageUtils.createRobotSentTextJson(robotText, eventObj.getSendText());
            if (!TextUtils.isEmpty(textJson)) {
                sendRobotTextMsg(textJson);
            }
        } else if ("route".equals(eventObj.getType())) {
            ActivityJumpUtils.pageRouter(that, 0, eventObj.getAdTypeCode(), eventObj.getAdId(), null);
        } else if ("command".equals(eventObj.getType())) {
            // 机器人上发过来的命令
            RobotMsgTemplate.Command command = eventObj.getCommand();
            if (command != null) {
                sendRobotCommand(command, null);
            }
        }
    }


    /**
     * Same actions as doRobotClickEvent without statistics, plus openBottom (order, product list,
     * web page, coupon, logistics detail, rush delivery) and the invoice sendCommand.
     */
    @Override
    public void doRobotPreSaleClickEvent(Template2MsgEntity msgEntity, Template2MsgEntity.EventObj eventObj, String robotText) {
        if (eventObj == null) {
            return;
        }
        if ("url".equals(eventObj.getType())) {
            String url = eventObj.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("td=")) {
                    String td = DecodeURLUtils.getTd(url);
                    String session_id = ConnectionManager.getInstance().getSessionId();
                    String sessionKey = mConversation != null ? mConversation.getChatId() : "";
                    String currentChannelId = mConversation != null ? mConversation.getChannelId() : "";
                    String type = TextUtils.isEmpty(currentChannelId) ? "" : currentChannelId;
                    type = type.equals(td) ? "3" : "";
                    TransferChatByChannelProcessor processor = new TransferChatByChannelProcessor(that, new TransferChatByChannelProcessor.TransferChannelListener() {
                        @Override
                        public void result(boolean isSuccess, String msg) {
                            if (!isSuccess) {
                                displayToast(msg);
                            }
                        }
                    });
                    processor.post(session_id, sessionKey, td, type, "");
                } else {
                    ActivityJumpUtils.jumpPageRouter(that, url);
                }
            }
        } else if ("send".equals(eventObj.getType())) {
            String textJson = MessageUtils.createRobotSentTextJson(robotText, eventObj.getSendText());
            if (!TextUtils.isEmpty(textJson)) {
                sendRobotTextMsg(textJson);
            }
        } else if ("route".equals(eventObj.getType())) {
            ActivityJumpUtils.pageRouter(that, 0, eventObj.getAdTypeCode(), eventObj.getAdId(), null);
        } else if ("command".equals(eventObj.getType())) {
            // 机器人上发过来的命令
            RobotMsgTemplate.Command command = eventObj.getCommand();
            if (command != null) {
                sendRobotCommand(command, null);
            }
        } else if ("openBottom".equals(eventObj.getType())) {
            if ("order".equals(eventObj.getOpenBottomType())) {
                orderJump("", "", false, false, null, null, null, null, null, "");
            } else if ("product".equals(eventObj.getOpenBottomType())) {
                showProductListForSend();
            } else if ("url".equals(eventObj.getOpenBottomType())) {
                String url = eventObj.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    goWebView(url);
                }
            } else if ("coupon".equals(eventObj.getOpenBottomType())) {
                couponJump(msgEntity);
            } else if ("LogisticsDetail".equals(eventObj.getOpenBottomType())) {
                LogisticsProgressDialogJump(msgEntity);
            } else if ("LogisticsHurry".equals(eventObj.getOpenBottomType())) {
                RushDeliverCauseDialogJump(msgEntity, new RushDeliverCauseDialogHelper.SendMsgListener() {
                    @Override
                    public void sendMsg(String result) {
                        // The chosen cause is shown locally as type 311 and stored.
                        MsgEntity sendMessage = ChatUtils.createMessage(mConversation, result,
                                mUserInfo.custNum, 1, "311", DataUtils.getStepMessageTime());
                        sendMessage.setMsgHeaderUrl("");
                        sendLocalMsg(sendMessage, true);
                    }
                });
            }
        } else if ("sendCommand".equals(eventObj.getType())) {
            final RobotMsgTemplate.Command command = eventObj.getCommand();
            if (command == null) {
                return;
            }
            // The invoice result is shown locally as type 311 and stored.
            if ("invoice".equals(command.getType()) && mUserInfo != null) {
                //展示催发票卡片成功的逻辑
                new HastenInvoiceProcessor(mActivity, new HastenInvoiceProcessor.HastenInvoiceCallBack() {
                    @Override
                    public void result(String msg) {
                        MsgEntity sendMessage = ChatUtils.createMessage(mConversation, msg,
                                mUserInfo.custNum, 1, "311", DataUtils.getStepMessageTime());
                        sendMessage.setMsgHeaderUrl("");
                        sendLocalMsg(sendMessage, true);
                    }
                }).post(command.getOmsOrderItemId(), command.getMemberCode());
            }
        }
    }


    /**
     * Robot text goes out as type 11, that is message type 300.
     */
    private void sendRobotTextMsg(String robotTextJson) {
        SuningLog.i("ChatFragment", "#fun_sendRobotTextMsg:text is " + robotTextJson);
        if (TextUtils.isEmpty(robotTextJson)) {
            return;
        }
        sendMessage(11, robotTextJson, null, "");
    }


    @Override
    public void refreshChatFragment() {
        notifyDataSetChanged();
    }


    /**
     * Copies into the first listed message with the same id, redraws and persists it.
     */
    @Override
    public void updateMessage(MsgEntity msgEntity) {
        if (mMsgList == null || mMsgList.isEmpty() || msgEntity == null) {
            return;
        }
        for (MsgEntity msgEntity1 : mMsgList) {
            if (msgEntity1 == null) {
                continue;
            }
            if (!TextUtils.isEmpty(msgEntity.getMsgId()) && msgEntity.getMsgId().equals(msgEntity1.getMsgId())) {
                msgEntity1.copyMsgEntity(msgEntity);
                refreshChatFragment();
                if (that != null) {
                    DataBaseManager.updateMessage(that, msgEntity1);
                }
                break;
            }
        }
    }


    /**
     * Needs a live host and a chat id. The dialog cannot be cancelled; confirm closes the current
     * chat on the server.
     */
    private void showRobotTransferDialog() {
        if (mActivity == null || mActivity.isFinishing() || that == null || that.isFinishing() || mConversation == null || TextUtils.isEmpty(mConversation.getChatId())) {
            return;
        }
        if (showRobotTransferDialog == null) {
            showRobotTransferDialog = new Dialog(that, R.style.RobotTransferDialogStyle);
            View view = LayoutInflater.from(that).inflate(R.layout.dialog_robot_transfer_alert, null);
            view.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != showRobotTransferDialog) {
                        showRobotTransferDialog.dismiss();
                    }
                }
            });
            view.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != showRobotTransferDialog) {
                        showRobotTransferDialog.dismiss();
                    }
                    new CustomerCloseChatProcessor(that).get(mConversation.getChatId());
                }
            });
            showRobotTransferDialog.setContentView(view);
            showRobotTransferDialog.setCancelable(false);
            showRobotTransferDialog.setCanceledOnTouchOutside(false);
        }
        showRobotTransferDialog.show();
    }


    /**
     * Dismissing also drops the dialog, so the next show builds it again.
     */
    private void hideRobotTransferDialog() {
        if (mActivity == null || mActivity.isFinishing() || that == null || that.isFinishing() || mConversation == null) {
            return;
        }
        if (showRobotTransferDialog != null && showRobotTransferDialog.isShowing()) {
            showRobotTransferDialog.dismiss();
            showRobotTransferDialog = null;
        }
    }


    /**
     * Typing packet of type 103, sent in talk mode without waiting for a result and never added to
     * the list.
     */
    @Override
    public void sendInputingMsg(String msg) {
        if (mConversation == null || mUserInfo == null || !mIsTalk) {
            return;
        }
        MsgEntity entity = new MsgEntity();
        entity.setMsgDirect(0);
        entity.setMsgTime(DataUtils.getStepMessageTime());
        entity.setMsgStatus(1);
        entity.setChatType("1");
        entity.setChannelId(mConversation.getChannelId());
        entity.setFrom(mUserInfo.custNum);
        entity.setTo(mConversation.getContactId());
        entity.setChatId(mConversation.getChatId());
        entity.setMsgHeaderUrl(mUserInfo.headImageUrl);
        entity.setCompanyId(mConversation.getCompanyID());
        entity.setAppCode("SNYT");
        entity.setMsgType("103");
        entity.setMsgContent(msg);
        ChatManager.getInstance().sendPacketUnResult(entity);
    }


    /**
     * Rebuilds chatLabels from stored labels. The two product labels get parameters appended and
     * are skipped without pno or action. Example: action x with pno 1 and no shop code becomes
     * x?productCode=1&venderCode=0000000000. When nothing is kept, local labels are used.
     */
    @Override
    protected void showLabel() {
        if (mConversation != null && mUserInfo != null) {
            List<ChatLabelEntity> list = ChatLabelManager.getInstance().getChatLabel(that, mConversation.getContactType(), mUserInfo.custNum, mConversation.getChannelId());
            if (chatLabels != null && list != null && !list.isEmpty()) {
                chatLabels.clear();
                for (ChatLabelEntity entity : list) {
                    if (entity != null && !TextUtils.isEmpty(entity.getLabels())) {
                        String labels = entity.getLabels();
                        if ("买家秀".equals(labels) || "问答".equals(labels)) {//商品页,补全相关参数
                            if (mProductsInfo == null || TextUtils.isEmpty(mProductsInfo.getPno()) || TextUtils.isEmpty(entity.getActionCode())) {//缺少商品信息时跳过该标签
                                continue;
                            }
                            String originActionCode = entity.getActionCode();
                            String pno = mProductsInfo.getPno();
                            String shopCode = "";
                            if (mConversation != null) {
                                shopCode = mConversation.getShopCode();
                            }
                            if (TextUtils.isEmpty(shopCode)) {//服务可能返回的为空,此时使用默认店铺编码
                                shopCode = "0000000000";
                            }
                            if (!originActionCode.endsWith("?")) {
                                originActionCode += "?";
                            }
                            if ("买家秀".equals(labels)) {
                                originActionCode += ("productCode=" + pno + "&venderCode=" + shopCode);
                            } else {
                                originActionCode += ("productCode=" + pno + "&shopCode=" + shopCode + "&vendorCode=" + mProductsInfo.getGroupmember() + "&productName=" + mProductsInfo.getGoodsName());
                            }
                            entity.setActionCode(originActionCode);
                        }
                        chatLabels.add(entity);
                    }
                }
                if (chatLabels.size() == 0) {
                    List<ChatLabelEntity> localLabelList = ChatLabelManager.getInstance().getLocalLabelForH5Dialog(that, mConversation.getContactType(), mUserInfo.custNum, mConversation.getChannelId());
                    chatLabels.addAll(localLabelList);
                }
            }
        }
        // The base class decides whether the label views can be updated; if not, nothing is
        // redrawn.
        if (canNotUpdateLabelView(chatLabels, mCommentLabelView, mShortcutView)) {
            return;
        }
        SuningLog.i("ChatFragment", "fun#showLabel:" + chatLabels);
        if (shortcutBtnAdapter != null) {
            shortcutBtnAdapter.notifyDataSetChanged();
        }
    }


    //部分人工会话显示部分直播内容，请求接口
    protected void showCustomLive() {
        if (NetworkUtil.isNetworkAvailable(that)) {
            GetCustomLiveInfoProcessor processor = new GetCustomLiveInfoProcessor(that, new GetCustomLiveInfoProcessor.OnCustomLiveResultListener() {
                @Override
                public void onResult(CustomLiveInfoEntity result) {
                    if (result != null) {
                        if ("1".equals(result.getOnlineFlag())) {
                            mCustomLiveContent.setVisibility(View.VISIBLE);
                            mLiveName.setText("客服：" + result.getNickName());
                            mLiveTheme.setText(result.getTitle());
                            if (TextUtils.isEmpty(result.getTitle())) {
                                mLiveNum.setVisibility(View.GONE);
                            } else {
                                mLiveNum.setVisibility(View.VISIBLE);
                                mLiveNum.setText(result.getMockCount());
                            }
                            mLinkUrl = result.getLinkUrl();
                            Meteor.with(that).loadImage(result.getCoverUrl(), mLiveImg, R.drawable.default_background_small);
                            Meteor.with(that).loadGifImage(R.drawable.live, mLiveState);
                        } else {
                            if (mCustomLiveContent != null) {
                                mCustomLiveContent.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (mCustomLiveContent != null) {
                            mCustomLiveContent.setVisibility(View.GONE);
                        }
                    }
                }
            });
            processor.get(mProductsInfo.getSc());
        }
    }


    //直接指定到session
    protected void directToChat(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        Intent intent = that.getIntent();
        if (intent != null) {
            intent.putExtra("gId", sessionId);
            intent.putExtra("isFromChannel", true);
            intent.putExtra("mContent", "");
            intent.putExtra("comeFrompage", "default");//直接显示chatFragment
            ((IChatActivityHandleFragment) mActivity).showChatFragment();
        }else{
            SuningLog.w("ChatFragment","handAfterSaleBusinessMessage mActivity.getIntent() is null");
        }
    }


    /**
     * 获取服务接口类型
     */
    private String getChannelInterfaceType() {
        // Reads the extra and blanks it, so a second call returns an empty string.
        String serverInterfaceType = "";
        if(that != null){
            if(that.getIntent() != null){
                serverInterfaceType = that.getIntent().getStringExtra("serverInterfaceType");
                that.getIntent().putExtra("serverInterfaceType", "");
            }
        }
        return serverInterfaceType;
    }


    /**
     * 是否一般会话
     */
    @Override
    public boolean isNormalTalk() {
        return mIsTalk;
    }


    /**
     * 表情
     */
    @Override
    public void emoji() {
        YunXinDepend.getInstance().setClickEvent("1430202");
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430602$@$143060201");
        super.emoji();
    }


    /**
     * 图片
     */
    @Override
    public void doImage() {
        YunXinDepend.getInstance().setClickEvent("1430203");
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430603$@$143060300");
        super.doImage();
    }


    /**
     * 相机
     */
    @Override
    public void doCamera() {
        YunXinDepend.getInstance().setClickEvent("1430204");
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430603$@$143060301");
        super.doCamera();
    }


    /**
     * 语音
     */
    @Override
    public void doVoice() {
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430602$@$143060200");
        super.doVoice();
    }


    /**
     * 视频
     */
    @Override
    public void doVideo() {
        YunXinDepend.getInstance().setClickEvent("1430207");
        YunXinDepend.getInstance().setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430603$@$143060302");
        super.doVideo();
    }


    /**
     * 发送拍照图片
     */
    @Override
    public void showPicture(Bitmap bit, String path) {
        // Saves a copy scaled to 150 dp square under a timestamp name and sends it as type 1.
        int width = DimenUtils.dip2px(that, 150.0F);
        int height = DimenUtils.dip2px(that, 150.0F);
        String name = System.currentTimeMillis() + ".png";
        File dir = PictureUtils.saveBitMapToFile(path, width, height, name);
        sendMessage(1, "", dir, "");
    }


    /**
     * 展示拍照失败信息
     */
    @Override
    public void onPictureFail() {
        displayToast("发送失败，请重试");
    }


    /**
     * 添加订单校验提示消息
     */
    @Override
    public void createOrderCheckTipMsg(MsgEntity entity) {
        mMsgList.add(entity);
        jumpToBottom(true);
        DataBaseManager.insertMessage(that, entity);
    }


    /**
     * 发送消息
     */
    @Override
    public void sendMessage() {
        super.sendMessage();
    }


    /**
     * 智能营销
     */
    @Override
    public void createMarketingRecommendMsg(MarketingRecommendEntity entity) {
        hideInnerLoadView();
        if (entity == null) {
            return;
        }

        if (entity.getGoods() != null && !entity.getGoods().isEmpty()) {
            entity.setCi(mSingleCid);
            entity.setKeyword(mSingleKey);
            String msgContent = Template2MsgHelper.createGoodsWithCouponMsgContent(entity);
            MsgEntity msgEntity = ChatUtils.createMessage(mConversation, msgContent, mUserInfo.custNum, 1, "2305", DataUtils.getStepMessageTime());
            sendLocalMsg(msgEntity, true, true);
        } else {
            try {
                RobotMsgTemplate robotMsgTemplate = new Gson().fromJson(entity.getFirstLoadMsg(), RobotMsgTemplate.class);
                if (robotMsgTemplate != null && robotMsgTemplate.getDialog() != null && robotMsgTemplate.getDialog().getContent() != null && !robotMsgTemplate.getDialog().getContent().isEmpty()) {
                    MsgEntity msgEntity = ChatUtils.createMessage(mConversation, entity.getFirstLoadMsg(), mUserInfo.custNum, 1, "140", DataUtils.getStepMessageTime());
                    sendLocalMsg(msgEntity, true, true);
                }
            } catch (Exception e) {
            }
        }
    }



    /**
     * 保存本地消息
     *
     * @param msgEntity
     * @param isWriteDB
     */
    private void sendLocalMsg(MsgEntity msgEntity, boolean isWriteDB) {
        sendLocalMsg(msgEntity, isWriteDB, false);
    }


    /**
     * Appends and scrolls. isWriteDB also advances startIndex and stores the message;
     * isFirstLoadMsg stores the conversation as well.
     */
    private void sendLocalMsg(MsgEntity msgEntity, boolean isWriteDB, boolean isFirstLoadMsg) {
        mMsgList.add(msgEntity);
        jumpToBottom(true);
        if (isWriteDB) {
            startIndex++;
            DataBaseManager.insertMessage(that, msgEntity);
            if(isFirstLoadMsg){//同时保存会话
                DataBaseManager.addConversation(that, mConversation, true);
            }
        }
    }


    /**
     * Server codes apply to one lookup only.
     */
    private void resetServerCode() {
        mServerCode = null;
        mSpecialBizCode = null;
    }


    /**
     * 进行机器人前的处理
     */
    private void handleRobotBefore() {
        SuningLog.i("ChatFragment", "handleRobotBefore");
        removeChannelNavigationViewMsg();
        mChannelNavigationViewMsg = ChatUtils.createChannelNavigationViewMessage(mConversation, mChannelBizInfoEntity, mUserInfo.custNum, "1", defaultChannelName, defaultChannelId);
        mChannelNavigationViewMsg.setIsForeSeat("1");
        mChannelNavigationViewMsg.setOldChatId(mConversation.getChatId());
        mMsgList.add(mChannelNavigationViewMsg);
    }


    /**
     * 根据重构频道接口返回数据更新频道信息
     * @param msg
     */
    private void updateChannelInfoByResetMsgCenter(Message msg) {
        if (msg.obj != null && msg.obj instanceof ChannelBizInfoEntity) {
            ChannelBizInfoEntity temp = (ChannelBizInfoEntity) msg.obj;
            if (temp != null) {
                ChannelInfoEntity channelInfoEntity = temp.getChannelInfoEntity();
                if (channelInfoEntity != null) {//是否会显示机器人，以服务是否返回该字段为准
                    mIsRobotBefore = channelInfoEntity.getIsServiceSpecialChannel();//boolean型.
                }
            }
            mChannelBizInfoEntity = temp;
        }
        pullRobotFirstMessage = false;//首次请求重构频道接口完成
        updateChatView();
    }


    /**
     * True when the launching intent has a non-empty orderNo extra.
     */
    @Override
    public boolean hasOrderNo() {
        String orderId = "";
        if(mActivity != null){
            if(mActivity.getIntent() != null){
                orderId = mActivity.getIntent().getStringExtra("orderNo");
            }
        }
        return !TextUtils.isEmpty(orderId);
    }


    /**
     * 处理加载历史消息时最近三条中未选中的智能助手卡片，将其置为不可点击
     */
    private void handleRobotTextIntentionMsg() {
        if (mMsgList != null && !mMsgList.isEmpty()) {
            int j = 0;
            for (int i = mMsgList.size() - 1; i >= 0; i--) {
                MsgEntity msgEntity = mMsgList.get(i);
                j++;
                if (j > 3) {
                    break;
                }
                if (msgEntity.isRobotIntentionMsg()) {
                    String msgContent = msgEntity.getMsgContent();
                    RobotMsgTemplate robotMsgTemplate = MessageUtils.decodeRobotMsgTemplate(msgContent);
                    if (TextUtils.isEmpty(robotMsgTemplate.getSelectPosition()) || "null".equals(robotMsgTemplate.getSelectPosition())) {
                        robotMsgTemplate.setIsClick("false");
                        String resetContent = MessageUtils.createRobotMsgTemplate(robotMsgTemplate);
                        mMsgList.get(i).setMsgContent(resetContent);
                        mMsgList.get(i).setRobotMsgTemplate(robotMsgTemplate);
                        DataBaseManager.updateMessageContent(mActivity, resetContent, msgEntity.getMsgContent1(), msgEntity.getMsgId());
                    }
                }
            }
        }
    }


    /**
     * 添加统计信息
     */
    @Override
    public String getPagerStatistics() {
        return "云信消息-人工会话";
    }


    @Override
    public String getStatisticsTitle() {
        return "云信消息-人工会话";
    }


    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
    }
}
