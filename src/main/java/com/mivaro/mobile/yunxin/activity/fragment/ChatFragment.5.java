package com.mivaro.mobile.yunxin.activity.fragment;

import android.text.TextUtils;
import android.view.View;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.base.YXChatToolsView;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.EvaluationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoDetailEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.MsgHasReadHelper;
import com.mivaro.mobile.yunxin.ui.helper.OrderListDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.aftersale.AlterationApplyDialogHelper;
import com.mivaro.mobile.yunxin.ui.service.helper.Template2MsgHelper;
import com.mivaro.mobile.yunxin.ui.service.im.event.ReceiveMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.runnable.ReadedMsgVersionRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.LogStatisticsUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import java.util.Collections;
import java.util.Comparator;

public class ChatFragment extends YXBaseChatFragment implements YXChatToolsView.IChatBottomViewListener {
    private OrderListDialogHelper robotOrderListDialogHelper;
    private MsgEntity mChannelNavigationViewMsg;// 渠道氛围
    private boolean isTipRebortOnLine = false;
    private boolean isTipRebortBeyond = false;
    private YunxinBaseFragment.MyHandler handler = new YunxinBaseFragment.MyHandler(this);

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
     * Item 4 of the more-items panel is the evaluation entry; its enabled state here comes only
     * from the stored flag for this channel and contact.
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
        if (mConversation == null || mMsgList == null || mUserInfo == null)
            return;
        // When the evaluation is pushed by the server (isMine true), the entry is enabled and "1"
        // is stored for this channel and contact. When the user opens it from the menu, the stored
        // state is left alone.
        if (isMine) {
            mBottomView.getMoreChatItemMgr().setItemEnable(4, true);
            DataBaseManager.updateEvaluation(that, mConversation.getChannelId(), mConversation.getContactId(), "1", null);
        }

        MessageUtils.deleteEvaluation(mMsgList);
        onTouchDown();
        // The placeholder uses type "102". isMine picks direction 1, otherwise 0.
        MsgEntity entity = ChatUtils.createMessage(mConversation, "", mUserInfo.custNum, isMine ? 1 : 0, "102", DataUtils.getStepMessageTime());
        mMsgList.add(entity);
        jumpToBottom(true);
    }

    @Override
    public void handleEvaluateResult(boolean success, EvaluationEntity _lastEvaluationEntity) {
        if (success) {
            // This path dereferences mConversation without a check, so it expects an active
            // conversation.
            DataBaseManager.updateHasEvaluationState(that, mConversation.getChannelId(), mConversation.getContactId(), _lastEvaluationEntity, 1);

            // Checked before the evaluation messages are deleted. The result picks the wording of
            // the success message.
            boolean hasReliefMsg = DataBaseManager.queryMessageByMsgTypeAndChatId(that, "227", mConversation.getChatId());
            // Old evaluation messages go from both the database and the in-memory list before the
            // success message is inserted, so the stored history and the list stay in step.
            DataBaseManager.deleteEvaluationMsgByChannelId(that, mConversation.getChannelId());
            MessageUtils.deleteEvaluation(mMsgList);
            MsgEntity msg = MessageUtils.getEvaluateSuccessMsg(mConversation, hasReliefMsg);
            DataBaseManager.insertMessage(that, msg);
            mMsgList.add(msg);

            jumpToBottom(lastMsgIsShow());
            sendMessage(4, "106", null, "");
        } else {
            // On failure, "1" is stored again with the last entity, so the user can evaluate
            // again.
            DataBaseManager.updateEvaluation(that, mConversation.getChannelId(), mConversation.getContactId(), "1", _lastEvaluationEntity);
        }

    }


    /**
     * A newly created chat starts unevaluated: the entry is enabled, the state is reset to 0 with
     * an empty entity, and any leftover evaluation messages are removed.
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

        // Dispatch order matters. Transfer types "204" and "104" are checked before messages from
        // another channel are dropped, because a transfer may arrive with a new channel id.
        MsgEntity msgEntity = event.getMsgEntity();
        SuningLog.i("ChatFragment", "fun#handleNewMessage--Customer New Message:" + msgEntity.toString());


        String chatID = msgEntity.getChatId();
        String to = msgEntity.getContactNo();
        String channelId = msgEntity.getChannelId();
        String contactUrl = msgEntity.getMsgHeaderUrl();
        // An empty channel id on the incoming message also counts as a different conversation.
        boolean differenceChatID = TextUtils.isEmpty(msgEntity.getChannelId()) || !msgEntity.getChannelId().equals(mConversation.getChannelId());
        if (differenceChatID) {
            SuningLog.w("ChatFragment", "fun#handleNewMessage--Difference Conversation " + " new ChannelId:" + msgEntity.getChannelId() + "-old ChannelId:" + mConversation.getChannelId());
        }
        boolean removeChannelNavigationViewMsgFlag = false;// 渠道氛围

        // 开始转接
        if ("204".equals(msgEntity.getMsgType())) {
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
            // Missing ids are only reported to statistics; handling continues.
            if (TextUtils.isEmpty(to) || TextUtils.isEmpty(chatID) || TextUtils.isEmpty(channelId)) {
                LogStatisticsUtils.getInstance(mActivity).doLogStatisticsFail(mActivity, "云信会话页面", "",
                        LogStatisticsUtils.getLogCode("appsocketsend", "2100062"),
                        "handleNewMessage缺少to、chatId、channelId");
            }
            isTipRebortBeyond = false;
            isTipRebortOnLine = false;
            // Only a transfer away from the current channel is handled here. Any other "104" falls
            // through to the channel check below.
            if (msgEntity.getOldChannelId() != null
                    && msgEntity.getOldChannelId().equals(mConversation.getChannelId())) {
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
                    // With existDbFlag 1 the transfer message is appended. Otherwise the list is
                    // re-sorted by message time, oldest first.
                    if (msgEntity.getExistDbFlag() == 1) {
                        clearQueueMeg(true);
                        startIndex += 1;
                        mMsgList.add(msgEntity);
                        jumpToBottom(lastMsgIsShow());
                    } else {
                        Collections.sort(mMsgList, new Comparator<MsgEntity>() {
                            @Override
                            public int compare(MsgEntity o1, MsgEntity o2) {
                                return Long.valueOf(o1.getMsgTime()).compareTo(Long.valueOf(o2.getMsgTime()));
                            }
                        });
                        notifyDataSetChanged();
                    }
                }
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
            mConversation.setChatId(chatID);
            mConversation.setContactId(to);
            mConversation.setContactNo(to);
        }
        // 如果是已读消息，则更新消息界面
        MsgHasReadHelper.receiveMsgUpdateReadStateInUI(that, mMsgList, msgEntity);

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

                // Template codes in "311" trigger a page action. The message is still added to the
                // list below.
                if ("311".equals(msgEntity.getMsgType())) {
                    String tempCode = Template2MsgHelper.getCode(msgEntity.getMsgContent());
                    if ("2003".equals(tempCode)) {
                        //跳转售后页
                        AlterationApplyDialogJump(msgEntity, new AlterationApplyDialogHelper.SendMsgListener() {

                            @Override
                            public void senApplySuccessMsg(String applySuccessTxt) {
                                MsgEntity sendMessageEntity = ChatUtils.createMessage(mConversation, applySuccessTxt, mUserInfo.custNum, 1, "1001", DataUtils.getStepMessageTime());
                                sendMessageEntity.setMsgHeaderUrl("");
                                ChatFragment.this.sendLocalMsg(sendMessageEntity, true);
                            }

                            @Override
                            public void sendApplyReceipt(String custAfterId) {
                                if (mPresenter != null) {
                                    ((YXChatPresenter) mPresenter).sendMessage(15, custAfterId, null, null);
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
                // 589847 is the delayed title reset queued by the typing indicator ("103"). A real
                // message cancels it and restores the title right away.
                handler.removeMessages(589847);
                setChatTitle();
            }
            // A read notice is sent only for direction 1 messages while the activity is resumed.
            if (msgEntity.getMsgDirect() == 1 && mActivity != null
                    && mActivity.isMyResumed()) {
                //发送消息已读记录 如当前所在页面是会话界面并且在此页面，需要发送消息已读记录
                MsgHasReadHelper.sendReadNoticeWhenReceiveMsg(that, mUserInfo, mConversation, msgEntity);
            }
            removeChannelNavigationViewMsgFlag = true;// 渠道氛围
        } else if ("101".equals(msgEntity.getMsgType())
                || "121".equals(msgEntity.getMsgType())
                || "122".equals(msgEntity.getMsgType())) {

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
            // A "211" not yet stored in the database is ignored entirely, and the channel
            // atmosphere message stays.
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
            // A non-empty "103" shows the typing title for 6000 ms, and each new one restarts the
            // timer. An empty "103" restores the title immediately.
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
            // Unlisted types are shown only when isShowTip is 1, but they still remove the channel
            // atmosphere message.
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
        // Every branch except "103" and the early returns clears the channel atmosphere message
        // once a message arrives.
        if (removeChannelNavigationViewMsgFlag) {// 渠道氛围
            removeChannelNavigationViewMsg();
        }
    }

    /*
     * 判断是否已经接收到转接消息
     */
    private boolean hasStartTransferMsg() {
        // A null list counts as having no transfer message; null entries are skipped.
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
        // Every robot template message gets a read-version confirmation, but only template "1007"
        // opens the order list.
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
            // The helper is created once and reused for later "1007" messages.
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
                        // Robot entities take the current channel id, so they are not treated as
                        // belonging to another channel.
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
     * msgType must be non-null. Queue messages have direction 0, and only type "222" carries the
     * transfer channel id.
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
        // A wait number of "0" keeps earlier queue messages. Any other value clears them first, so
        // only the latest queue status remains.
        if (!"0".equals(waitNumber)) {
            clearQueueMeg(false);
        }
        mMsgList.add(msgEntity);
        notifyDataSetChanged();
        jumpToBottom(lastMsgIsShow());
    }

    @Override
    public void arbitration() {
        YunXinDepend.getInstance().setClickEvent("1430208");
        YunxinChatConfig config = YunxinChatConfig.getInstance(that);
        String jyjf = config.getJyjfUrl();
        ActivityJumpUtils.jumpPageRouter(that, jyjf);
    }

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

    private void removeChannelNavigationViewMsg() {
        SuningLog.i("ChatFragment", "removeChannelNavigationViewMsg()");
        // Calling this again after removal does nothing, because the field is cleared.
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


}
