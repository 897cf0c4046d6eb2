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

/**
 * Chat screen fragment. Listens to IM message events and routes incoming messages,
 * queue state, channel navigation and robot updates through its handler.
 */
public class ChatFragment extends YXBaseChatFragment implements YXChatToolsView.IChatBottomViewListener {

    private static final int HANDLER_ROBOT_COMMAND_FAILED = 17081017;

    private final static String TAG = "ChatFragment";

    private boolean hasOrder;
    private boolean haveDraft;
    private boolean isSuper;
    private String mBizCode;
    private String mBizSeq;
    private String mBusinessCode;
    private String mCF;
    private ChannelBizInfoEntity mChannelBizInfoEntity;
    private String mChannelNavi;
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
    private ConversationEntity mOldConversation;
    private String mOldConversationIcon;
    private String mOldConversationTitle;
    private String mOmsOrderNo;
    private String mOrderNo;
    private String mPageSource;
    private String mProdNo;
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
    private MsgEntity mWelcomeMessage;
    private OrderListDialogHelper robotOrderListDialogHelper;
    private Dialog showRobotTransferDialog;
    private boolean isSWL = false;
    private String factorySendFlag = "";
    private String mComeFromPage = "";
    private boolean mIsFromChannel = false;
    private boolean mIsSpecialChannel = false;
    private boolean mIsFromFeedback = false;
    private boolean isTipRebortOnLine = false;
    private boolean isTipRebortBeyond = false;
    boolean isQueuing = false;
    private boolean isTrancation = false;
    private boolean isItemOnClick = false;
    private boolean isAddConversation = false;
    private boolean isChannelDisable = false;
    private boolean isChannelChanged = false;
    private ProductsInfoEntity mProductsInfo = new ProductsInfoEntity();// 商品信息
    /**
     * Every event forwarded by the listener is dispatched to handleMessage through this handler.
     */
    private YunxinBaseFragment.MyHandler handler = new YunxinBaseFragment.MyHandler(this);
    private String mSpecialService = "";
    private boolean mIsTalk = true;
    /**
     * Used as a what code in handleMessage; changing it changes which messages reach the
     * navigation branch.
     */
    public int HANDLER_WHAT_SHOW_CHANNEL_NAVIGATION_VIEW = 13;
    /**
     * Parallel to defaultChannelId: entry i of each array belongs together, so both must keep the
     * same length and order.
     */
    private String[] defaultChannelName = {"\u8ba2\u5355\u54a8\u8be2", "\u9001\u8d27\u5b89\u88c5",
            "\u7ef4\u4fee\u9000\u6362\u8d27"};
    private String[] defaultChannelId = {YunxinChannelConfig.getChannelOrder(),
            YunxinChannelConfig.getChannelInstalled(), YunxinChannelConfig.getChannelReturn()};
    private boolean pullRobotFirstMessage = true;
    private boolean mIsRobotBefore = false;
    private boolean mIsShowRobotMsg = true;

    // 将IM消息事件转发到handler，部分事件直接在此处理
    private MessageEventListener listener = new MessageEventListener() {
        @Override
        public void onEvent(MessageEvent obj) {
            // One Message object is built per event and sent at most once. The two if-chains below
            // are evaluated independently, so a new action must go into only one of them.
            // Re-sending a Message that is already queued makes Android throw
            // IllegalStateException.
            Message message = new Message();
            if (obj.getAction() == MsgAction.ACTION_IN_NEW_MSG) {
                // Each what code set here must match a branch in handleMessage, which casts
                // msg.obj to the event type it expects. For example, 524288 is read back as a
                // ReceiveMsgEvent.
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
                // The event applies to this screen in three cases: the conversation's channel
                // equals the event channel, the event sub-channel equals the conversation channel,
                // or the event channel equals the conversation sub-channel. Because && binds
                // tighter than ||, the sub-channel null check guards only the second comparison.
                InvalidChatEvent event = (InvalidChatEvent) obj;
                if (ChatFragment.this.mConversation != null
                        && !TextUtils.isEmpty(ChatFragment.this.mConversation.getChannelId())
                        && (ChatFragment.this.mConversation.getChannelId().equals(event.getChannelId())
                        || event.getSubChannelId() != null
                        && ChatFragment.this.mConversation.getChannelId().equals(event.getSubChannelId())
                        || event.getChannelId().equals(ChatFragment.this.mConversation.getSubChannelId()))) {
                    //聊天会话置灰
                    if ("0".equals(ChatFragment.this.mConversation.getChannelState())) {
                        // This message carries no obj; the 524296 branch reads only mConversation
                        // and mMsgList.
                        message.what = 524296;
                        ChatFragment.this.handler.sendMessage(message);
                    } else {
                        // When the channel state is not "0", the fragment asks to queue again
                        // instead of greying out the chat.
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
                // Handled inline instead of through the handler. The sub-channel id takes
                // precedence over the channel id when it is non-empty.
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
                ChannelAndChatEvent event = (ChannelAndChatEvent) obj;
                // The event's channel group is compared with the conversation's channel id. On a
                // match, the sub-channel id and chat id are overwritten in place.
                if (event != null && ChatFragment.this.mConversation != null
                        && ChatFragment.this.mConversation.getChannelId().equals(event.getChannelGroup())) {
                    String channelId = event.getChannelId();
                    String chatId = event.getChatId();
                    ChatFragment.this.mConversation.setSubChannelId(channelId);
                    ChatFragment.this.mConversation.setChatId(chatId);
                }
            } else if (obj.getAction() == MsgAction.ACTION_INTENTION_MSG) {
                // Every list entry with the same message id gets the new content. The adapter is
                // not notified from here.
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
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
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

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // super.handleMessage still runs, but once either activity is finishing nothing below
        // touches views or dialogs.
        if (mActivity == null || that == null || mActivity.isFinishing() || that.isFinishing()) {
            return;
        }
        if (msg.what == HANDLER_ROBOT_COMMAND_FAILED) {//不支持的机器人对话命令返回文本命令
            displayToast("Sunny遇到一点小问题，请稍后再试");

        } else if (msg.what == 589859) {// 初始化聊天页面数据
            mChannelBizInfoEntity = (ChannelBizInfoEntity) msg.obj;
            showChannelNavigationView();
            resetServerCode();
        } else if (msg.what == 589860) {
            handlerChannelNavigationViewEnd();
        } else if (msg.what == HANDLER_WHAT_SHOW_CHANNEL_NAVIGATION_VIEW) {
            // If the list, adapter or prepared navigation message is missing, the message is
            // dropped, not retried.
            if (mMsgList != null && mAdapter != null && mChannelNavigationViewMsg != null) {
                mMsgList.add(mChannelNavigationViewMsg);
                mAdapter.notifyDataSetChanged();
                jumpToBottom(true);
            }
        } else if (msg.what == 458835) {// 请求信息成功,带频道ID,重新渲染导航条
            hideInnerLoadView();
            if (msg.obj != null && msg.obj instanceof ChannelNavEntity) {
                ChannelNavEntity entity = (ChannelNavEntity) msg.obj;
                handNewNavListInfo(entity);
            }
        } else if (msg.what == 458836) {
            hideInnerLoadView();
            SuningLog.w(TAG, "黑名单风控后查询售后通道导航栏信息失败");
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

            // isQueuing is cleared on both success and failure (458760), so a later queue request
            // is not blocked. The trace id is cleared only on success.
            isQueuing = false;
            if (mChannelBizInfoEntity != null) {
                mChannelBizInfoEntity.setTraceId(null);
            }
            handlerAppToQueue((CommonNetResult<ChannelInfoEntity>) msg.obj);
        } else if (msg.what == 458760) {//排队请求失败
            isQueuing = false;
        } else if (msg.what == 524292) {//排队消息
            MessageEvent event = (MessageEvent) msg.obj;
            // Only the conversation's main channel id is compared here, not its sub-channel.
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
            EvaluationEvent event = (EvaluationEvent) msg.obj;
            try {

                if (mConversation != null
                        && !TextUtils.isEmpty(mConversation.getChannelId())
                        && mConversation.getChannelId().equals(event.getChannelId())) {
                    // Item 4 of the more-chat menu is enabled exactly when the event says
                    // evaluation is allowed. The same flag is stored as "1" or "0".
                    mBottomView.getMoreChatItemMgr().setItemEnable(4, event.isCanEvaluation());
                    //iscanEvaluate   1 评价状态     0其他状态
                    DataBaseManager.updateEvaluation(that, mConversation.getChannelId(), mConversation.getContactId(), event.isCanEvaluation() ? "1" : "0", null);
                    // Messages of type "102" are removed once the evaluation state changes.
                    MessageUtils.deleteMsgByMsgType(mMsgList, "102");
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
            }

        } else if (msg.what == 524296) {
            ChatUtils.addConFinashMsg(that, mConversation, mMsgList);
        } else if (msg.what == 524375) {//机器人返回
            MsgEntity entity = ((ReceiveMsgEvent) (msg.obj)).getMsgEntity();
            if (entity != null) {
                // The existing message keeps its position in the list; only content, type and
                // content1 are replaced. The scroll below runs even when no message matched.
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
            setChatTitle();
            SuningLog.w(TAG, "handler setChatTitle");
        } else if (msg.what == 589841) {//消息已读状态刷新
            if (msg.obj != null && msg.obj instanceof ReceiveMsgEvent) {
                MsgHasReadHelper.refreshMsgReadFlag(that, mMsgList, ((ReceiveMsgEvent) msg.obj).getMsgEntity());
                notifyDataSetChanged();
            }
        } else if (msg.what == 589842) {//会话标签列表未刷新，需要显示
            showLabel();
        } else if (msg.what == 589849) {//App告知变更会话的事件
            changeToTransferOtherChannel((String) msg.obj, false);
        } else if (msg.what == 589890) {//会话通道变更
            ChannelInfoEntity mChannelInfoEntity = (ChannelInfoEntity) msg.obj;
            if (mChannelInfoEntity == null) {
                return;
            }
            // A channel change to the channel already shown is ignored, so flags and the
            // conversation stay as they are.
            if (mChannelInfoEntity.getChannelId().equals(mConversation.getChannelId())) {
                return;
            }
            // Per-conversation tip and state flags are reset before the new conversation is built.
            isTipRebortBeyond = false;
            isTipRebortOnLine = false;
            isTrancation = false;
            isAddConversation = false;
            isChannelChanged = true;
            if (mConversation != null && mPresenter != null) {
                // This must run before mConversation is replaced, because it uses the old channel
                // id.
                mPresenter.clearUnreadMessage(mConversation.getChannelId());
            }
            // prepareBuildChatReq runs on the fresh, empty conversation; the channel and
            // sub-channel ids are filled in only afterwards.
            mConversation = new ConversationEntity();
            prepareBuildChatReq();
            // 初始化会话对象
            mConversation.setChannelId(mChannelInfoEntity.getChannelId());
            mConversation.setSubChannelId(mChannelInfoEntity.getSubChannelId());
            mActivity.displayInnerLoadView(getString(R.string.chat_change_tip), 3);
            startTransferChannel(mConversation.getChannelId());
        } else if (msg.what == 458791) {
            if (msg.obj != null && msg.obj instanceof OrderListDTO) {
                OrderListDTO orderListDTO = (OrderListDTO) msg.obj;
                // hasOrder becomes true only for a non-empty order list. Null, an unexpected type,
                // an empty list or the failure code 458792 all leave it false before the supplier
                // navigation is rebuilt.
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
            updateChannelInfoByResetMsgCenter(msg);
        } else if (msg.what == 458838) {
            if (msg.obj != null && msg.obj instanceof ChannelBizInfoEntity) {
                ChannelBizInfoEntity channelBizInfoEntity = (ChannelBizInfoEntity) msg.obj;
                if (channelBizInfoEntity != null) {
                    ChannelInfoEntity channelInfoEntity = channelBizInfoEntity.getChannelInfoEntity();
                    if (channelInfoEntity != null) {
                        // If the result has no channel info, mIsRobotBefore keeps its previous
                        // value.
                        mIsRobotBefore = channelInfoEntity.getIsServiceSpecialChannel();
                    }
                }

                // Without the robot-before mode, mChannelBizInfoEntity is left unchanged and
                // pullRobotFirstMessage is re-armed. With it, the new biz info replaces the stored
                // one.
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
            handleMsgDownloadProgress((MessageEvent) msg.obj);
        } else if (msg.what == 589862) {
            handleMsgDownloadComplete((MessageEvent) msg.obj);
        } else if (msg.what == 589889) {//机器人转人工前的处理
            if (mConversation != null && mUserInfo != null) {
                String custNum = mUserInfo.custNum;
                if (!TextUtils.isEmpty(custNum)) {
                    // The robot handoff runs at once only when the channel item list is already
                    // loaded. Otherwise channel info is requested, keyed by the sub-channel id
                    // when one is set. Nothing happens without a conversation, user info or
                    // customer number.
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
            // Same channel update as 458837, followed by the robot handoff when robot-before mode
            // is active and biz info is present.
            updateChannelInfoByResetMsgCenter(msg);
            if (mIsRobotBefore && mChannelBizInfoEntity != null) {
                handleRobotBefore();
                notifyDataSetChanged();
            }
        } else if (msg.what == 589892) {
            if (msg.obj != null && msg.obj instanceof ChannelBizInfoEntity) {
                ChannelBizInfoEntity channelBizInfoEntity = (ChannelBizInfoEntity) msg.obj;
                if (channelBizInfoEntity != null) {
                    ChannelInfoEntity channelInfoEntity = channelBizInfoEntity.getChannelInfoEntity();
                    if (channelInfoEntity != null) {
                        mIsRobotBefore = channelInfoEntity.getIsServiceSpecialChannel();
                    }
                }

                // Same handling as 458838, except that robot-before mode also starts the handoff
                // right away.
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
                // The promote-switch message is shown, then the screen is left.
                displayToast(channelBizInfoEntity.getPromoteSwitchMsg());
                back();
            }
        }
    }
}
