package com.mivaro.mobile.yunxin.activity.fragment;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.ui.base.YXBaseChatFragment;
import com.mivaro.mobile.yunxin.ui.base.YXChatToolsView;
import com.mivaro.mobile.yunxin.ui.base.YunxinBaseFragment;
import com.mivaro.mobile.yunxin.ui.base.listener.OnRobotResultListener;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelNavEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotServiceMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChannelConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.helper.ChatLabelManager;
import com.mivaro.mobile.yunxin.ui.helper.aftersale.RushDeliverCauseDialogHelper;
import com.mivaro.mobile.yunxin.ui.helper.switcher.YxSwitchManager;
import com.mivaro.mobile.yunxin.ui.network.http.result.RobotFirstLoadResult;
import com.mivaro.mobile.yunxin.ui.network.logical.CustomerCloseChatProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.GetNewNavChannelProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.HastenInvoiceProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryBackLabelListProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.RobotCommandProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.RobotFirstLoadProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.TransferChatByChannelProcessor;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.utils.ActivityJumpUtils;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.ListUtil;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.DecodeURLUtils;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import java.util.List;

public class ChatFragment extends YXBaseChatFragment implements YXChatToolsView.IChatBottomViewListener {

    private boolean isTrancation = false;
    private boolean isSuper;
    private String mBizCode;
    private String mBizSeq;
    private MsgEntity mRobotWelcomeMessage;

    private ChannelBizInfoEntity mChannelBizInfoEntity;
    private ProductsInfoEntity mProductsInfo = new ProductsInfoEntity();
    private YunxinBaseFragment.MyHandler handler = new YunxinBaseFragment.MyHandler(this);

    @Override
    public String getNeededChannelId(String mParentChannelId, String contactType) {
        mIsQueryChannel = true;
        if ((mConversation == null)) {
            return "";
        }

        // The parent channel is returned only when the conversation has channel type "2" or is
        // super, and the contact type is empty or "0000000000". Every other case, including a null
        // conversation, yields an empty string. mIsQueryChannel is set to true before any of these
        // checks, so it is set even on the early return.
        if (("2".equals(mConversation.getChannelType()) || isSuper || isSuper())
                && (TextUtils.isEmpty(contactType)
                || "0000000000".equals(contactType))) {
            return mParentChannelId;
        }
        return "";
    }

    /**
     * A null conversation or empty contact type counts as not a supplier. Otherwise the result is
     * true only for contact type "3".
     */
    private boolean isSupplier() {
        if (mConversation == null || TextUtils.isEmpty(mConversation.getContactType())) {
            return false;
        }
        return "3".equals(mConversation.getContactType());
    }

    /**
     * Same rule as isSupplier, but matching contact type "2".
     */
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
        if (mActivity == null) return;
        // A missing user service gives an empty customer number. In that case no request is made
        // and no loader is shown.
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
        // No items sends handler message 458836. One item enters that channel directly. Two or
        // more items post a channel navigation message into the list.
        int itemCount = ListUtil.isEmpty(itemList) ? 0 : itemList.size();
        if (itemCount == 0) {
            Message message = Message.obtain();
            message.what = 458836;// 直接走老逻辑，请选择渠道
            handler.sendMessage(message);
        } else if (itemCount == 1) {
            directToChat(itemList.get(0).getChannelId());// 直接渠道入会，不显示渠道选择按钮
        } else {
            // The biz info and its channel info are created once and reused. Each call only
            // replaces the item list.
            if (mChannelBizInfoEntity == null) {
                mChannelBizInfoEntity = new ChannelBizInfoEntity();
            }
            if (mChannelBizInfoEntity.getChannelInfoEntity() == null) {
                mChannelBizInfoEntity.setChannelInfoEntity(new ChannelInfoEntity());
            }
            mChannelBizInfoEntity.getChannelInfoEntity().setChannelItemList(itemList);
            MsgEntity msgEntity = ChatUtils.createChannelNavigationViewMessage(mConversation,
                    mChannelBizInfoEntity, mUserInfo.custNum, "1", defaultChannelName, defaultChannelId);
            // The navigation tip from the response is shown with the channel buttons.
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
        // template. Any other outcome sends handler message 17081017.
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
                        handler.sendEmptyMessage(17081017);
                    }
                }
            };
        }

        if (that != null && mConversation != null) {
            // A sub-channel id, when present, takes precedence over the channel id for the robot
            // request.
            if (TextUtils.isEmpty(mConversation.getSubChannelId())) {
                new RobotCommandProcessor(that, listener).post(command, mConversation.getChannelId());
            } else {
                // 有子渠道号时，根据子渠道号请求机器人
                new RobotCommandProcessor(that, listener).post(command, mConversation.getSubChannelId());
            }
        }
    }


    /**
     * defaultChannelName and defaultChannelId are parallel arrays. Index i of one pairs with index
     * i of the other, so both must keep the same length and order.
     */
    private String[] defaultChannelName = new String[]{"订单咨询", "送货安装", "维修退换货"};
    private String[] defaultChannelId = new String[]{YunxinChannelConfig.getChannelOrder(), YunxinChannelConfig.getChannelInstalled(), YunxinChannelConfig.getChannelReturn()};
    private boolean pullRobotFirstMessage = true;

    /**
     * 机器人首次接入信息
     */
    private void doRobotFirstLoad() {
        // Every early exit hides the inner loading view first. Returning without it would leave
        // the loader showing.
        if (that == null || mUserInfo == null || mConversation == null || mActivity == null ||
                !mActivity.isLogin() || isTrancation || TextUtils.isEmpty(mConversation.getChannelId()) ||
                TextUtils.isEmpty(mUserInfo.custNum) || YxSwitchManager.getInstance().isNewRobotSwitchClosed(that)) {
            hideInnerLoadView();
            return;
        }
        // The cache key combines the customer number, the channel id and "robot_first_load". It
        // serves both as the stored message id and as the timestamp key.
        final String queueMsgKey = YunxinPreferenceUtil.getQueueMsgKey(mUserInfo.custNum, mConversation.getChannelId(), "robot_first_load");
        long lastTime = YunxinPreferenceUtil.getLastRobotFirstUpdate(that, queueMsgKey);
        // The request is skipped only when a message with this id is already stored and the last
        // update was within half an hour. Labels are then shown from local data with no network
        // call.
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
        // User type "1" loads through the label-list processor with the shop code. All other types
        // go through the first-load processor with the "or" value and sub-channel id.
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

    private void handleLabelObtained(RobotFirstLoadResult result, boolean isSuccess, MsgEntity firstMsg, String queueMsgKey) {
        // The welcome message is added only if the request succeeded and a message came back. It
        // is also skipped when it comes from default with first-message pulling off, when robot
        // messages are hidden, or when an order confirm card (argument 5) is already in the list.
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

    private boolean mIsShowRobotMsg = true;

    @Override
    public void doRobotClickEvent(RobotMsgTemplate.EventObj eventObj, String robotText) {
        if (eventObj == null) {
            return;
        }
        // Tracking is sent only when all four fields are non-empty. The "passid" key and the
        // channel id value are appended together, so keys and values stay aligned by position.
        if (!TextUtils.isEmpty(eventObj.getBpType()) && !TextUtils.isEmpty(eventObj.getBpKeys())
                && !TextUtils.isEmpty(eventObj.getBpValues()) && !TextUtils.isEmpty(eventObj.getChannelId())) {
            eventObj.setBpKeys(eventObj.getBpKeys() + "$@$passid");
            eventObj.setBpValues(eventObj.getBpValues() + "$@$" + eventObj.getChannelId());
            YunXinDepend.getInstance().setCustomEvent(eventObj.getBpType(), eventObj.getBpKeys(), eventObj.getBpValues());
        }
        if ("url".equals(eventObj.getType())) {
            String url = eventObj.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // A url containing "td=" transfers the chat instead of opening a page.
                if (url.contains("td=")) {
                    String td = DecodeURLUtils.getTd(url);
                    String session_id = ConnectionManager.getInstance().getSessionId();
                    String sessionKey = mConversation != null ? mConversation.getChatId() : "";
                    String currentChannelId = mConversation != null ? mConversation.getChannelId() : "";
                    String type = TextUtils.isEmpty(currentChannelId) ? "" : currentChannelId;
                    // The transfer type is "3" only when the target channel equals the current
                    // one. For example, current "A" and td "A" give "3", while td "B" gives "".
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

    @Override
    public void doRobotPreSaleClickEvent(Template2MsgEntity msgEntity, Template2MsgEntity.EventObj eventObj, String robotText) {
        if (eventObj == null) {
            return;
        }
        if ("url".equals(eventObj.getType())) {
            String url = eventObj.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Same "td=" transfer rule as for robot click events. Type is "3" only when td
                // equals the current channel id.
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
                // The order picker is opened with no preset order, so every argument is empty,
                // false or null.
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
                        // The chosen cause is shown as a local message of type "311" with no
                        // header image.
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
            // Only "invoice" commands are handled. Other command types are ignored. mUserInfo must
            // be present because the callback reads custNum.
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

    private void sendRobotTextMsg(String robotTextJson) {
        SuningLog.i("ChatFragment", "#fun_sendRobotTextMsg:text is " + robotTextJson);
        if (TextUtils.isEmpty(robotTextJson)) {
            return;
        }
        // Robot text is sent as message type 11. Callers pass JSON built by
        // createRobotSentTextJson.
        sendMessage(11, robotTextJson, null, "");
    }

    @Override
    public void refreshChatFragment() {
        notifyDataSetChanged();
    }

    @Override
    public void updateMessage(MsgEntity msgEntity) {
        if (mMsgList == null || mMsgList.isEmpty() || msgEntity == null) {
            return;
        }
        for (MsgEntity msgEntity1 : mMsgList) {
            if (msgEntity1 == null) {
                continue;
            }
            // Messages are matched by id. An incoming message with an empty id never updates
            // anything, and only the first match is changed.
            if (!TextUtils.isEmpty(msgEntity.getMsgId()) && msgEntity.getMsgId().equals(msgEntity1.getMsgId())) {
                // Fields are copied into the entity already in the list, so the list keeps the
                // same object. That same entity is then written to the database.
                msgEntity1.copyMsgEntity(msgEntity);
                refreshChatFragment();
                if (that != null) {
                    DataBaseManager.updateMessage(that, msgEntity1);
                }
                break;
            }
        }
    }

    private Dialog showRobotTransferDialog;

    private void showRobotTransferDialog() {
        if (mActivity == null || mActivity.isFinishing() || that == null || that.isFinishing() || mConversation == null || TextUtils.isEmpty(mConversation.getChatId())) {
            return;
        }
        // The dialog is built once and reused by later calls. Hiding it sets the field to null, so
        // the next show builds it again.
        if (showRobotTransferDialog == null) {
            showRobotTransferDialog = new Dialog(that, R.style.RobotTransferDialogStyle);
            View view = LayoutInflater.from(that).inflate(R.layout.dialog_robot_transfer_alert, null);
            view.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != showRobotTransferDialog) {
                        // Cancel only dismisses the dialog and keeps the instance for reuse.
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
                    // The chat id is read from mConversation at click time, not when the dialog
                    // was built.
                    new CustomerCloseChatProcessor(that).get(mConversation.getChatId());
                }
            });
            showRobotTransferDialog.setContentView(view);
            // The dialog cannot be cancelled by back or by touching outside, so only its two
            // buttons close it.
            showRobotTransferDialog.setCancelable(false);
            showRobotTransferDialog.setCanceledOnTouchOutside(false);
        }
        showRobotTransferDialog.show();
    }

    private void hideRobotTransferDialog() {
        if (mActivity == null || mActivity.isFinishing() || that == null || that.isFinishing() || mConversation == null) {
            return;
        }
        // The dialog is dropped only while it is showing. A built but hidden dialog is kept.
        if (showRobotTransferDialog != null && showRobotTransferDialog.isShowing()) {
            showRobotTransferDialog.dismiss();
            showRobotTransferDialog = null;
        }
    }

    private boolean mIsTalk = true;

    @Override
    public void sendInputingMsg(String msg) {
        // Nothing is sent while mIsTalk is false.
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
        // Type "103" is sent with direction 0 and status 1. It goes out through sendPacketUnResult
        // and is never added to the list or the database.
        entity.setMsgType("103");
        entity.setMsgContent(msg);
        ChatManager.getInstance().sendPacketUnResult(entity);
    }

}
