package com.mivaro.mobile.yunxin.activity.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.base.YXChatToolsView;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.CommonNetResult;
import com.mivaro.mobile.yunxin.ui.network.logical.AppToOffQueueProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.AppToQueueProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.event.ImageMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgCancelEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.SendMsgEvent;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.LocationUtils;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends YXBaseChatFragment implements YXChatToolsView.IChatBottomViewListener{

    private String mChatResource;
    private boolean mIsCStore;
    private boolean isSWL=false;

    private String mBizSeq; // 业务流水号
    private String mBizCode; // 业务编码
    private String mIsForceSeat;
    private String mKeyword;

    private String mComeFromPage = "";
    private String mPageSource;
    private String mMemberSwitch;
    private String mEnterCode;
    private String mCompanyId;
    private boolean mIsFromFeedback = false;
    private String mSpecialService = "";

    /**
     * Set after the first offline tip; later code "0" results then remove the earlier type 212
     * tips.
     */
    private boolean isTipRebortOnLine = false;

    /**
     * Once true, code "4" results add no further tip.
     */
    private boolean isTipRebortBeyond = false;

    private ChannelBizInfoEntity mChannelBizInfoEntity;
    private String mChannelNavi;
    boolean isQueuing = false;

    /**
     * Also set by the first code "5" or "10" transfer, so the transfer tip is shown once.
     */
    private boolean isTrancation = false; // 标识是否第一次转接通道

    private boolean isAddConversation = false;

    private String mOldChatId; // 历史会话ID
    private boolean isChannelDisable = false; // 通道是否已禁用

    private ProductsInfoEntity mProductsInfo = new ProductsInfoEntity(); // 商品信息
    private String mServerCode;
    private String mSpecialBizCode;
    private String mTerminalType;
    private String mBusinessCode;

    private YunxinBaseFragment.MyHandler handler = new YunxinBaseFragment.MyHandler(this);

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
            // Unread messages are cleared for the old channel while mConversation still points at
            // it; the reassignment below would otherwise clear the new one.
            mPresenter.clearUnreadMessage(mConversation
                    .getChannelId());
        }
        String contactType ="";
        if(null != mConversation && !TextUtils.isEmpty(mConversation.getContactType())){
            contactType = mConversation.getContactType();
        }
        // The contact type is read before mConversation is replaced by the stored conversation for
        // the new channel, so a non-empty type carries over to it.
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
        // The Handler binds to the calling thread's looper. After 2000 ms the database is queried
        // again: a stored conversation for channelId gets the new chat and contact, otherwise
        // mConversation is filled in and the channel is looked up through the presenter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ConversationEntity entity = DataBaseManager.queryConversationByChannelId(that,
                        channelId);

                if (entity != null) {
                    // mConversation holds the contact type carried over from the previous channel.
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
                        ((YXChatPresenter) mPresenter).findChannel(mUserInfo.custNum, mConversation.getChannelId(),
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
        // Only messages for the conversation's current channel are shown. Others, including ones
        // with an empty channel id, are just logged. mConversation must be non-null here.
        if (!TextUtils.isEmpty(entity.getChannelId())
                && entity.getChannelId().equals(mConversation.getChannelId())) {
            // These message types leave the queue messages in place. The list is not redrawn here,
            // since the add below is followed by a scroll.
            if (!MessageUtils.isXiaoBingMsg(entity) && !"140".equals(entity.getMsgType()) && !"141".equals(entity.getMsgType())) { // 小冰消息及140、141类型消息不清除排队消息
                clearQueueMeg(false);
            }
            // startIndex advances by one for each message appended here, in step with mMsgList.
            startIndex += 1;
            mMsgList.add(entity);
            // A message with read state 1 always scrolls to the bottom; any other state scrolls
            // only if the last message is currently visible.
            if(entity.getReadState()!=1) {
                jumpToBottom(lastMsgIsShow());
            }else {
                jumpToBottom(true);
            }
        }else {
            SuningLog.i("ChatFragment", "addServerMsg return:"+entity.getChannelId()+"--"+entity.toString());
        }

    }

    private void handleMsgStatus(MessageEvent event) {
        // The cast assumes callers pass a SendMsgEvent; any other subtype throws
        // ClassCastException.
        SendMsgEvent sendMsgEvent = (SendMsgEvent) event;
        // A false result skips the redraw.
        if (!MessageUtils.setMsgStatus(mMsgList, event.getMsgId(),
                sendMsgEvent.getMsgStatus(), sendMsgEvent.getMsgTime())){
            return;
        }
        notifyDataSetChanged();
    }
//消息撤回
    private void handleMsgCancelResult(MessageEvent event){
        hideInnerLoadView();
        // Null or non-cancel events are ignored after the loading view is hidden.
        if(event != null && event instanceof MsgCancelEvent){
            MsgCancelEvent mCancelEvent = (MsgCancelEvent) event;
            String cancelMsgId = mCancelEvent.getCancelMsgId();
            if(mCancelEvent.isSuccess()){
                MsgEntity mMsgEntity = MessageUtils.getMessageById(mMsgList, cancelMsgId);
                if(mMsgEntity!=null){
                    // The message is retyped in place rather than removed; an already retyped one
                    // causes no redraw.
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
        String msgId = event.getMsgId();
        // The cast assumes callers pass an ImageMsgEvent.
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
            LogStatisticsUtils.getInstance(mActivity).doLogStatisticsFail(mActivity,
                    "云信会话页面", "",
                    LogStatisticsUtils.getLogCode("appsocketsend", "2100062"), "handleConversationCreate缺少to、chatId、channelId");
        }
        SuningLog.w("ChatFragment", "Creat Chat Finish, Clear Queue Msg");
        // Queue messages are kept when the chat flag is "3"; otherwise they are cleared and the
        // list is redrawn.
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
        // While isQueuing stays true, later calls return without posting.
        if (isQueuing) {
            return;
        }
        isQueuing = true;
        AppToQueueProcessor processor = new AppToQueueProcessor(that, handler);
        // A null trace id is sent when no channel business info is set.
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
            // A repeat code "0" drops earlier type 212 tips first, so only the newest offline tip
            // stays in the list.
            if (isTipRebortOnLine) {
                // 解决并发请求出现多条离线消息
                removeOffLineMsg();
            }
            String customerOfflineTip = "";
            if (netResult.getData() != null && netResult.getData() instanceof ChannelInfoEntity) {
                ChannelInfoEntity channelInfo = (ChannelInfoEntity) netResult.getData();
                customerOfflineTip = channelInfo.getOfflineMsg();
            }
            // The server's offline text wins; the local tip is only the fallback for an empty one.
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
            // Off-queue has already been posted; only the tip is limited to one showing.
            if (isTipRebortBeyond) {
                return;
            }
            String customerBeyondTip = "";
            if (netResult.getData() != null && netResult.getData() instanceof ChannelInfoEntity) {
                ChannelInfoEntity channelInfo = (ChannelInfoEntity)netResult.getData();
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
                ChannelInfoEntity entity = (ChannelInfoEntity) netResult.getData();
                if(entity!=null) {
                    SuningLog.w("ChatFragment","fun#handlerAppToQueue--channelInfo:"+entity);
                    // A non-empty forbid value shows the disabled message without scheduling a
                    // transfer.
                    if(!TextUtils.isEmpty(entity.getForbid())){
                        isTipRebortBeyond = true;
                        addQueueStatusMsg(entity.getDisabledMsg(), code, "213", entity.getTransferChannelId());
                    }else if (TextUtils.isEmpty(entity.getTransferChannelId())
                            || "0".equals(entity.getTransferChannelId())) {
                        String disabledMsg = "由于业务调整，此通道已不再使用";
                        if(!TextUtils.isEmpty(entity.getDisabledMsg())) {
                            disabledMsg = entity.getDisabledMsg();
                        }else{
                            // The apology suffix is added only to the local default text, never to
                            // a server-supplied message.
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
                        // The transfer tip is added only once per fragment, but the delayed
                        // handler message with the transfer channel id is sent every time this
                        // branch runs.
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
                ChannelInfoEntity channelInfoEntity = (ChannelInfoEntity) netResult.getData();
                String disabledMsg = "亲爱的会员您好，该客服为VIP/SUPER专属客服，正为您转接普通会员客服,请确认";
                if(!TextUtils.isEmpty(channelInfoEntity.getNotSuperTip())){
                    disabledMsg  = channelInfoEntity.getNotSuperTip();
                }
                addQueueStatusMsg(disabledMsg, code, "233", null);
            }
        }else if("10".equals(code)){
            // 当前渠道会话失效
            if(netResult.getData() != null && netResult.getData() instanceof ChannelInfoEntity) {
                ChannelInfoEntity channelInfoEntity = (ChannelInfoEntity)netResult.getData();
                String identityId = channelInfoEntity.getIdentityId();
                // Identity ids 0 and 3 transfer like code "5"; 1 and 2 fetch a new channel list;
                // any other id changes nothing.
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
                ChannelInfoEntity channelInfoEntity = (ChannelInfoEntity)netResult.getData();
                String strMsg = "由于业务调整，此通道已不再使用，将为您转接新的客服,请耐心等待";
                // Unlike code "5", the sub-channel id is used and the whole entity is passed to
                // the handler after 3000 ms.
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
            // Matches are collected first and removed afterwards. Removing inside the for-each
            // would throw ConcurrentModificationException. The list is not redrawn here.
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
        // Without a customer number nothing is cleared, neither the in-memory type 210 entries nor
        // the stored queue keys.
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.custNum)) {
            MessageUtils.deleteMsgByMsgType(mMsgList,
                    "210");
            if (isRefresh) {
                notifyDataSetChanged();
            }
            // Stored queue entries are keyed by customer number and current channel id, so
            // mConversation must be non-null.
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
        // Fewer than three entries means nothing is shown. Index 1 is the time and index 2 the
        // text.
        if (queue != null && queue.length >= 3) {
            MsgEntity msg_entity = new MsgEntity();
            msg_entity
                    .setMsgType("210");
            msg_entity.setMsgContent(queue[2]);

            msg_entity.setMsgTime(DataUtils.parseTimeToLong(queue[1]));

            // An existing type 210 entry, or any refresh, replaces the entry and re-sorts it into
            // the list. Otherwise the new entry is appended at the end.
            if (MessageUtils.hasDirectMsgByMsgType(mMsgList,
                    "210") || isRefresh) {
                MessageUtils.deleteMsgByMsgType(mMsgList,
                        "210");
                ChatUtils.resortQueueMsg(mMsgList, msg_entity);
            } else {
                mMsgList.add(msg_entity);
            }
            notifyDataSetChanged();
            // No scroll during pull-to-refresh, so the user's position is kept.
            if (!isRefresh) {
                jumpToBottom(lastMsgIsShow());
            }
        }

    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // History is reloaded before the queue message is re-placed, so the queue entry is
                // sorted into the reloaded list.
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

}
