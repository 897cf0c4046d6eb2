package com.mivaro.mobile.yunxin.activity.fragment;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.activity.IChatActivityHandleFragment;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.base.YXChatToolsView;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.config.YunxinChannelConfig;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.logical.AppToOfflineProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.NewChannelInfoQueryByIDProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCrmOrderListByCustNumProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.runnable.ReadedMsgVersionRunnable;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.LocationUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.GoodsUrlUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import java.util.Collections;
import java.util.List;

public class ChatFragment extends YXBaseChatFragment implements YXChatToolsView.IChatBottomViewListener {

    private static final String TAG = "ChatFragment";

    private String mCompanyId;

    private ProductsInfoEntity mProductsInfo = new ProductsInfoEntity();

    private String mComeFromPage = "";
    private boolean mIsFromChannel = false;
    private boolean mIsFromFeedback = false;
    private boolean isTipRebortOnLine = false;
    private boolean isTipRebortBeyond = false;
    private boolean isTrancation = false;
    private boolean isItemOnClick = false;
    private boolean isAddConversation = false;
    private boolean isChannelDisable = false;
    private boolean hasOrder;

    private boolean isChannelChanged = false;

    private YunxinBaseFragment.MyHandler handler = new YunxinBaseFragment.MyHandler(this);

    private ConversationEntity mOldConversation;
    private ChannelBizInfoEntity mChannelBizInfoEntity;

    private String mPageSource;
    private String mEnterCode;

    private String mBusinessCode;
    private String mMemberSwitch;
    private String mServerCode;
    private String mSpecialBizCode;
    private String mTerminalType;
    private String mChannelNavi;
    private String mChatResource;
    private String mSpecialService = "";
    private boolean mIsTalk = true;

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
            if (isHead) {
                MessageUtils.deleteMsgByMsgType(mMsgList, "214");
                mMsgList.addAll(0, list);
                notifyDataSetChanged();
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

    @Override
    public void sendGoodsLinkMsg(String goodsUrl) {
        if (isChannelDisable) {
            displayToast("无法联系当前客服");
        } else {
            sendMessage(2, "", null, goodsUrl);
        }
    }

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
        IChatActivityHandleFragment immediateTalkActivity = (IChatActivityHandleFragment) mActivity;
        immediateTalkActivity.showSelectChannelFragment();
    }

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

    private void showConfirmQueueDialog() {
        if (mActivity == null || mActivity.isFinishing() || !this.isResumed()) {
            return;
        }
        mActivity.displayChatAlertMessage("需要后台为您排队吗？", "放弃", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    ((YXChatPresenter) mPresenter).confirmContinueQueue(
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
                    ((YXChatPresenter) mPresenter).confirmContinueQueue(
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

    @Override
    public void assignServerTag(boolean isSatisfied) {
        new AppToOfflineProcessor(that, handler).post(mConversation, isSatisfied);
    }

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

    private void showChannelNavigationView() {
        showChannelNavigationView(mIsTalk ? "" : "1");
    }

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

    private MsgEntity mChannelNavigationViewMsg;

    private String[] defaultChannelName = {"订单咨询", "送货安装", "维修退换货"};
    private String[] defaultChannelId = {YunxinChannelConfig.getChannelOrder()
            , YunxinChannelConfig.getChannelInstalled(), YunxinChannelConfig.getChannelReturn()};
    private boolean mIsRobotBefore = false;

}
