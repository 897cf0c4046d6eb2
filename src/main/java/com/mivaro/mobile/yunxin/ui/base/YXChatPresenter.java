package com.mivaro.mobile.yunxin.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.ui.BusyWebView;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.depend.impl.YunXinDepend;
import com.mivaro.mobile.yunxin.depend.impl.YunXinSwitch;
import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.EvaluationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderCheckEntitiy;
import com.mivaro.mobile.yunxin.ui.bean.OrderInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.OrderItemInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.TemplateMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.network.logical.AddCustNickNameProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.ChannelBizInfoQueryProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.ChannelInfoQueryByOrderNumProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.ChannelInfoUpdateByIDProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.EvaluationProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.FindChannelProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.NewChannelInfoQueryByIDProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCrmOrderDetailByOrderNumProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryCustNickNameProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QueryMarketingRecommendInfoProcessor;
import com.mivaro.mobile.yunxin.ui.network.logical.QuitLineUpProcessor;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ConnectionManager;
import com.mivaro.mobile.yunxin.ui.service.runnable.TaskManager;
import com.mivaro.mobile.yunxin.ui.utils.ChatUtils;
import com.mivaro.mobile.yunxin.ui.utils.LocationUtils;
import com.mivaro.mobile.yunxin.ui.utils.YunxinPreferenceUtil;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * Presenter for the chat screen. Most methods forward to mView only while it is attached and
 * return false or null otherwise, so callers need no separate view check.
 */
public class YXChatPresenter extends YXBasePresenter<YXChatContract.BaseChatView> {

    protected YXChatContract.BaseChatView mView;
    private static final String TAG = "YXChatPresenter";
    private boolean mIsSaleAfter;

    private boolean isJudgeMsgIsRead = false;

    public YXChatPresenter(YXChatContract.BaseChatView view) {
        mView = view;
    }

    public boolean isAfterSale() {
        return this.mIsSaleAfter;
    }

    public void setSaleAfter(boolean isSaleAfter) {
        this.mIsSaleAfter = isSaleAfter;
    }

    /**
     * Every network processor below is given this handler to report its results.
     */
    private Handler pHandler = new MyHandler(this);

    @Override
    public void handleMessage(Message msg) {
        // Results that arrive after the view has detached are dropped, so no branch touches mView.
        if (!isViewAttached()) {
            return;
        }

        if (msg.what == 589825) {
            String nickName = (String) msg.obj;
            handlerGetNickName(true, nickName);
        } else if (msg.what == 589826) {
            handlerGetNickName(false, "");
        } else if (msg.what == 589827) {
            mView.displayToast("昵称设置成功");
            mView.dismissAddNickNameDialog();
        } else if (msg.what == 589828) {
            mView.displayToast("昵称设置失败");
            mView.dismissAddNickNameDialog();
        } else if (msg.what == 458771) {// 评价提交成功
            mView.handleEvaluateResult(true, (EvaluationEntity) msg.obj);
            mView.hideInnerLoadView();
        } else if (msg.what == 458772) {
            mView.displayToast("提交失败，网络异常，请检查网络!");
            mView.handleEvaluateResult(false, (EvaluationEntity) msg.obj);
            mView.hideInnerLoadView();
        }

        // This is a second, independent chain. Its codes do not occur in the chain above, so one
        // message still reaches at most one branch.
        if (msg.what == 458789) {
            if (msg.obj != null && msg.obj instanceof ChannelInfoEntity) {
                mView.updateConversationInfo((ChannelInfoEntity) msg.obj);
            }
        } else if (msg.what == 458755) {
            SuningLog.i(TAG, "查询通道信息成功！");
            // A success with no payload is handled the same way as the failure code: the loader is
            // hidden, a toast is shown and the screen closes.
            if (msg.obj == null) {
                mView.hideInnerLoadView();
                mView.displayToast("没有安排客服，暂无法发送消息");
                mView.back();
            } else {
                mView.updateChannelInfo((ChannelBizInfoEntity) msg.obj);
            }
        } else if (msg.what == 458756) {
            mView.hideInnerLoadView();
            mView.displayToast("没有安排客服，暂无法发送消息");
            mView.back();
        } else if (msg.what == 589906) {
            if (msg.obj != null) {
                mView.hideInnerLoadView();
                ChannelBizInfoEntity channelBizInfoEntity = (ChannelBizInfoEntity) msg.obj;
                mView.displayToast(channelBizInfoEntity.getPromoteSwitchMsg());
            }
            // back() runs even when obj is null. In that case no toast is shown and the loader is
            // not hidden.
            mView.back();
        }

    }

    public void updateChannelInfo(String preSaleBusCode, String afterfreightSkillCode) {
        if (!isViewAttached()) {
            return;
        }
        if (TextUtils.isEmpty(preSaleBusCode)) {
            SuningLog.i(TAG, "_fun#updateChannelInfo: channel id is empty");
            return;
        }
        // 获取上次更新的时间是否大于5天
        long lastupdate = YunxinPreferenceUtil.getLastupdate(mView.getThat(), preSaleBusCode);
        // A stored time of 0 always triggers the request. Otherwise it is sent only when DataUtils
        // reports the stored time is older than the limit of 5, so most visits send nothing.
        if (lastupdate == 0 || DataUtils.isMsgTime24HoursLater(mView.getThat(), lastupdate, 5)) {
            SuningLog.i(TAG, "_fun#updateChannelInfo:need update channel information , channelId = " + preSaleBusCode
                    + ",subChannelId" + afterfreightSkillCode);
            new ChannelInfoUpdateByIDProcessor(mView.getThat(), pHandler).post(preSaleBusCode, afterfreightSkillCode);
        }
    }


    public void queryChannelInfo(String channelId) {
        if (!isViewAttached()) {
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            SuningLog.i(TAG, "_fun#queryChannelInfo: channel id is empty");
            return;
        }
        SuningLog.i(TAG, "_fun#queryChannelInfo:need update channel information , channelId = " + channelId);
        // The same id is passed as both channel and sub-channel. Unlike updateChannelInfo, this
        // skips the stored-time check and always posts.
        new ChannelInfoUpdateByIDProcessor(mView.getThat(), pHandler).post(channelId, channelId);
    }

    public void queryChannelInfoByGet(String preSaleBusCode, String sceneCode, String goodsSaleType,
            ProductsInfoEntity goodsInfo, String contactTemplate, String preProStatus, String fastCardNum,
            String productSticker, String giftCardTag,
            String isLogin, ChannelBizInfoEntity channelBizInfoEntity, String orderDetailId,
            String afterfreightSkillCode) {
        if (!isViewAttached()) {
            return;
        }
        // With no network, the request is not sent and the chat screen closes after a toast.
        if (NetworkUtil.isNetworkAvailable(mView.getThat())) {
            new NewChannelInfoQueryByIDProcessor(mView.getThat(), pHandler, channelBizInfoEntity).post(
                    sceneCode,
                    preSaleBusCode, goodsSaleType, goodsInfo,
                    contactTemplate, preProStatus,
                    fastCardNum, productSticker,
                    giftCardTag, isLogin, orderDetailId, afterfreightSkillCode);
        } else {
            mView.displayToast("网络连接失败，请重试");
            mView.back();
        }
    }

    public void queryChannelInfo(String preSaleBusCode, String applyType, String goodsSaleType,
            ProductsInfoEntity goodsInfo,
            String orderNumber, String optId, String contactTemplate, String orderBusCode, String orderStatus,
            String orderSeriesId,
            ChannelBizInfoEntity channelBizInfoEntity, String orderDetailId, String afterfreightSkillCode) {
        if (!isViewAttached()) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(mView.getThat())) {
            new ChannelInfoQueryByOrderNumProcessor(mView.getThat(), pHandler, channelBizInfoEntity).get(applyType,
                    preSaleBusCode, goodsSaleType, goodsInfo,
                    orderNumber, optId, contactTemplate, orderBusCode, orderStatus,
                    orderSeriesId, orderDetailId, afterfreightSkillCode);
        } else {
            mView.displayToast("网络连接失败，请重试");
            mView.back();
        }
    }

    public void queryChannelInfo(String preSaleBusCode, String sceneCode, String goodsSaleType,
            ProductsInfoEntity goodsInfo, String optId, String contactTemplate, String breakServiceBusCodes,
            String breakServiceAttrCodes, String productSticker, String giftCardTag,
            String vendorProperty, String vendorTypeKey, String commodityVat,
            String freeAssemblyTag, String freeAssemblyWhole, String changeProducePoint,
            String chatEntry, String channelInfo, String originSource, String orderDetailId,
            String afterfreightSkillCode) {
        if (!isViewAttached()) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(mView.getThat())) {
            new ChannelBizInfoQueryProcessor(mView.getThat(), pHandler).get(sceneCode,
                    preSaleBusCode, goodsSaleType,
                    goodsInfo, optId, contactTemplate, breakServiceBusCodes, breakServiceAttrCodes, productSticker,
                    giftCardTag, vendorProperty,
                    vendorTypeKey, commodityVat, freeAssemblyTag, freeAssemblyWhole, changeProducePoint,
                    chatEntry, channelInfo, originSource, orderDetailId, afterfreightSkillCode);
        } else {
            // This overload also hides the inner loader before closing. The other offline paths
            // only toast and go back.
            mView.displayToast("网络连接失败，请重试");
            mView.hideInnerLoadView();
            mView.back();
        }

    }

    /**
     * isCheckNick false stores only the locally held nickName and never opens the dialog. With
     * true, a non-empty server name wins, then the local nickName, then userName.
     */
    private void handlerGetNickName(boolean isCheckNick, String nickName) {
        if (!isViewAttached()) {
            return;
        }
        YXUserInfo userInfo = mView.getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (!isCheckNick) {
            if (!TextUtils.isEmpty(userInfo.nickName)) {
                YunxinChatConfig.getInstance(mView.getThat()).setYXUserNickName(mView.getUserInfo().nickName);
                DataBaseManager.updateUserInfoNickName(mView.getThat(), userInfo.nickName);
            }
        } else {
            if (TextUtils.isEmpty(nickName)) {
                nickName = userInfo.nickName;
                if (!TextUtils.isEmpty(nickName)) {
                    YunxinChatConfig.getInstance(mView.getThat()).setYXUserNickName(nickName);
                    DataBaseManager.updateUserInfoNickName(mView.getThat(), nickName);
                } else if (!TextUtils.isEmpty(userInfo.userName) && !userInfo.userName.contains("*")) {
                    YunxinChatConfig.getInstance(mView.getThat()).setYXUserNickName(userInfo.userName);
                    DataBaseManager.updateUserInfoNickName(mView.getThat(), userInfo.userName);
                } else {
                    // 添加昵称弹框
                    mView.showAddNickNameDialog();
                }
            } else {
                YunxinChatConfig.getInstance(mView.getThat()).setYXUserNickName(nickName);
                DataBaseManager.updateUserInfoNickName(mView.getThat(), nickName);
            }
        }
    }

    public void addYunXinNickName(String editNickName) {
        if (!isViewAttached()) {
            return;
        }
        SuningLog.i(TAG, "addYunXinNickName editNickName = " + editNickName);
        // Checks run in order, and the first one that fails sets the toast. An empty name gets the
        // same message as one that is too short. Lengths of 4 through 20 by calStringCount pass,
        // and an all-digit name is rejected before the format check.
        if (TextUtils.isEmpty(editNickName)) {
            mView.displayToast("昵称不能少于4个字符");
        } else if (StringUtils.calStringCount(editNickName) < 4) {
            mView.displayToast("昵称不能少于4个字符");
        } else if (StringUtils.calStringCount(editNickName) > 20) {
            mView.displayToast("昵称不能长于20个字符");
        } else if (StringUtils.isAllNumberic(editNickName)) {
            mView.displayToast("昵称不能全为数字，请重输");
        } else if (StringUtils.isNumAndEnAndCh(editNickName)) {
            if (NetworkUtil.isNetworkAvailable(mView.getThat())) {
                // The request carries the current connection session id. The result comes back
                // through pHandler as one of the nickname codes handled above.
                new AddCustNickNameProcessor(mView.getThat(), pHandler).post(ConnectionManager.getInstance()
                        .getSessionId(), editNickName);
            } else {
                mView.displayToast("网络连接异常，昵称保存失败");
            }
        } else {
            mView.displayToast("昵称格式有误，请重输");
        }
    }


    /**
     * This does not require an attached view and works from the given context. It stops when the
     * switch is off, when no local user row exists, or when that row already has a yxNickName.
     */
    public void checkYunXinNickName(Context context, YXUserInfo userInfo) {
        if (userInfo == null || context == null) {
            return;
        }
        if (!YunXinSwitch.getConfigNeedCheckYXNickSwitch(context)) {
            return;
        }

        YXUserInfo dbUserInfo = DataBaseManager.queryUserInfoByCustNum(context, userInfo.custNum);
        if (dbUserInfo == null || !TextUtils.isEmpty(dbUserInfo.yxNickName)) {
            return;
        }
        // Without a session id the server is not asked. A non-empty local nickName is stored
        // directly, and nothing is done otherwise.
        if (!TextUtils.isEmpty(ConnectionManager.getInstance().getSessionId())) {
            new QueryCustNickNameProcessor(context, pHandler).post(ConnectionManager.getInstance().getSessionId());
        } else {
            // 没有会话时直接使用用户信息中的昵称，不弹框提示
            if (!TextUtils.isEmpty(userInfo.nickName)) {
                YunxinChatConfig.getInstance(context).setYXUserNickName(userInfo.nickName);
                DataBaseManager.updateUserInfoNickName(context, userInfo.nickName);
            }
        }
    }

    public void onEvaluateSubmit(EvaluationEntity evaluationEntity, ConversationEntity conversationEntity) {
        if (!isViewAttached()) {
            return;
        }
        if (conversationEntity != null) {
            if (evaluationEntity != null) {
                // Each submit gets a new random message id, so a resubmitted evaluation never
                // reuses the previous one.
                evaluationEntity.setMsgId(UUID.randomUUID().toString());
                evaluationEntity.setCompanyId(conversationEntity.getCompanyID());
                evaluationEntity.setChatId(conversationEntity.getChatId());
            } else {
                // 默认5星评价
                evaluationEntity = new EvaluationEntity(UUID.randomUUID().toString(), conversationEntity.getCompanyID(),
                        conversationEntity.getChatId(), "5");
            }
        }
        // The loader shown here is hidden by handleMessage on both the success and the failure
        // code.
        new EvaluationProcessor(mView.getThat(), pHandler).post(evaluationEntity);
        mView.displayInnerLoadView();
    }

    public void onModifyEvaluationClicked() {
        if (!isViewAttached()) {
            return;
        }
        mView.evaluation();
    }

    public void sendSuggestQuestion(String robotId) {
        if (!isViewAttached()) {
            return;
        }
        mView.sendSuggestQuestion(robotId);
    }

    public void assignServerTag(boolean isaddServer) {
        if (!isViewAttached()) {
            return;
        }
        mView.assignServerTag(isaddServer);
    }

    public void sendGoodsLinkMsg(String msgContent) {
        if (!isViewAttached()) {
            return;
        }
        mView.sendGoodsLinkMsg(msgContent);
    }

    public void deleteMessage(int position, MsgEntity msgEntity) {
        if (!isViewAttached()) {
            return;
        }
        mView.deleteMessage(position, msgEntity);
    }

    public void updateMessage(MsgEntity msgEntity) {
        if (!isViewAttached()) {
            return;
        }
        mView.updateMessage(msgEntity);
    }

    public void sendCancelMessage(MsgEntity msgEntity) {
        if (!isViewAttached()) {
            return;
        }
        mView.sendCancelMessage(msgEntity);
    }

    public void calculationUnReadMessage(int providerUiStatus) {
        if (!isViewAttached()) {
            return;
        }
        mView.calculationUnReadMessage(providerUiStatus);
    }

    public void changeToTransferOtherChannel(String preSaleBusCode) {
        if (!isViewAttached()) {
            return;
        }
        mView.changeToTransferOtherChannel(preSaleBusCode);
    }

    public void changeToSelectChannel() {
        if (!isViewAttached()) {
            return;
        }
        mView.changeToSelectChannel();
    }

    public void changeToTransferOtherChannel(String afterFreightSkillCode, boolean isSelectServe) {
        if (!isViewAttached()) {
            return;
        }
        mView.changeToTransferOtherChannel(afterFreightSkillCode, isSelectServe);
    }

    public void doRobotClickEvent(RobotMsgTemplate.EventObj eventObj, String template) {
        if (!isViewAttached()) {
            return;
        }
        mView.doRobotClickEvent(eventObj, template);
    }

    public void doRobotClickEvent(Template2MsgEntity.EventObj eventObj, String template) {
        doRobotClickEvent(null, eventObj, template);
    }

    public void doRobotClickEvent(Template2MsgEntity template2MsgEntity, Template2MsgEntity.EventObj eventObj, String template) {
        if (!isViewAttached()) {
            return;
        }
        mView.doRobotPreSaleClickEvent(template2MsgEntity, eventObj, template);
    }

    public void goLogisticsProgressDialog(Template2MsgEntity msgEntity) {
        if (!isViewAttached()) {
            return;
        }
        mView.goLogisticsProgressDialog(msgEntity);
    }

    public void goWebView(String url) {
        if (!isViewAttached()) {
            return;
        }
        mView.goWebView(url);
    }

    public void goWebView(String url, BusyWebView.YunXinCallBack callBack) {
        if (!isViewAttached()) {
            return;
        }
        mView.goWebView(url, callBack);
    }

    public void closeWebView() {
        if (!isViewAttached()) {
            return;
        }
        mView.closeWebView();
    }

    public void refreshChatFragment() {
        if (!isViewAttached()) {
            return;
        }
        mView.refreshChatFragment();
    }

    public void sendMessage(int sendMessageType, String text, File audioFile, String msgContent1) {
        if (!isViewAttached()) {
            return;
        }
        mView.sendMessage(sendMessageType, text, audioFile, msgContent1);
    }

    public void sendLocalMsg(String userMsgKey, String afterSaleMsgKey) {
        if (!isViewAttached()) {
            return;
        }
        mView.sendLocalMsg(userMsgKey, afterSaleMsgKey);
    }

    public void hideKeyboard() {
        if (!isViewAttached()) {
            return;
        }
        mView.hideKeyboard();
    }

    public void bindCustomerManager() {
        if (!isViewAttached()) {
            return;
        }
        mView.bindCustomerManager();
    }

    public void appoint(TemplateMsgEntity.EventObj eventObj) {
        if (!isViewAttached()) {
            return;
        }
        mView.appoint(eventObj);
    }

    public void order(ChannelItemEntity channelItemEntity, String preSaleBusCode, String afterSaleBusCode, String chatEntry) {
        if (!isViewAttached()) {
            return;
        }
        mView.order(channelItemEntity, true, false, preSaleBusCode, afterSaleBusCode, chatEntry);
    }

    public boolean hasOrder() {
        if (!isViewAttached()) {
            return false;
        }
        return mView.hasOrder();
    }

    public boolean hasOrderCode() {
        if (!isViewAttached()) {
            return false;
        }
        return mView.hasOrderCode();
    }

    public boolean isSuper() {
        if (!isViewAttached()) {
            return false;
        }
        return mView.isSuper();
    }

    public void onResendMessage(int resendMessagePosition, MsgEntity msgEntity) {
        if (!isViewAttached()) {
            return;
        }
        mView.onResendMessage(resendMessagePosition, msgEntity);
    }

    public void onSelectToBottom() {
        if (!isViewAttached()) {
            return;
        }
        mView.onSelectToBottom();
    }

    public boolean isNeedContinueQueue(ConversationEntity conversationEntity) {
        // 查询会话是否处于排队中的状态
        if (conversationEntity != null && isViewAttached() && mView.getUserInfo() != null) {
            String queueMsgKey = YunxinPreferenceUtil.getMsgKey(mView.getUserInfo().custNum,
                    conversationEntity.getChannelId(), "queue");
            String queueMsg = YunxinPreferenceUtil.getQueueMsg(mView.getThat(), queueMsgKey);
            String text = "chat_lineup";
            String channelIdKey = YunxinPreferenceUtil
                    .getQueueMsgKey(mView.getUserInfo().custNum, conversationEntity.getChannelId(), text);
            boolean isShowQueuePop = YunxinPreferenceUtil.getShowLineUp(mView.getThat(), channelIdKey);
            if (YunXinSwitch.getConfigCancelQueueSwitch(mView.getThat()) && !TextUtils.isEmpty(queueMsg)
                    && isShowQueuePop) {
                return true;
            }

        }
        return false;
    }

    public void confirmContinueQueue(ConversationEntity conversationEntity, boolean isContinueDialogOk,
            ProductsInfoEntity productsInfoEntity, String orderSeriesId) {
        if (!isViewAttached()) {
            return;
        }
        // Declining to keep waiting posts a quit-queue request. When offline, the show flag is set
        // back to true, so the continue-queue prompt appears again next time.
        if (!isContinueDialogOk) {
            YunXinDepend.getInstance().setClickEvent("1430216");
            YunXinDepend.getInstance()
                    .setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430600$@$143060003");
            if (NetworkUtil.isNetworkAvailable(mView.getThat())) {
                if (conversationEntity != null && mView.getUserInfo() != null) {
                    new QuitLineUpProcessor(mView.getThat(), pHandler).post(mView.getUserInfo(), conversationEntity,
                            productsInfoEntity, orderSeriesId, LocationUtils.getCityCode(mView.getSuningActivity()));
                }
            } else {
                mView.displayToast("网络连接失败，请检查网络设置");
                if (mView.getUserInfo() != null && conversationEntity != null) {
                    String queueMsgKey = YunxinPreferenceUtil.getQueueMsgKey(mView.getUserInfo().custNum,
                            conversationEntity.getChannelId(), "chat_lineup");
                    YunxinPreferenceUtil.saveShowLineUp(mView.getThat(), queueMsgKey, true);
                }
            }
        } else {
            // Choosing to keep waiting turns the show flag off, so isNeedContinueQueue returns
            // false until the flag is saved as true again.
            YunXinDepend.getInstance().setClickEvent("1430217");
            YunXinDepend.getInstance()
                    .setCustomEvent("comclick", "pageid$@$modid$@$eleid$@$targeturl", "14306$@$1430600$@$143060004");
            if (mView.getUserInfo() != null && conversationEntity != null) {
                String queueMsgKey = YunxinPreferenceUtil.getQueueMsgKey(mView.getUserInfo().custNum,
                        conversationEntity.getChannelId(), "chat_lineup");
                YunxinPreferenceUtil.saveShowLineUp(mView.getThat(), queueMsgKey, false);
            }
        }
    }

    public void onSelectToPosition(int position) {
        if (!isViewAttached()) {
            return;
        }
        mView.onSelectToPosition(position);
    }

    /**
     * Returns false while detached, whatever the stored flag holds.
     */
    public boolean isJudgeMsgIsRead() {
        if (!isViewAttached()) {
            return false;
        }
        return isJudgeMsgIsRead;
    }

    public void setJudgeMsgIsRead(boolean judgeMsgIsRead) {
        isJudgeMsgIsRead = judgeMsgIsRead;
    }

    public void clearDraftText(ConversationEntity mConversationEntity) {
        // The key is built from the customer number and the channel id plus "nosave", the same key
        // used for saving drafts below.
        if (isViewAttached() && mView.getUserInfo() != null) {
            String draftMsgKey = YunxinPreferenceUtil.getMsgKey(mView.getUserInfo().custNum,
                    mConversationEntity.getChannelId(), "nosave");
            YunxinPreferenceUtil.clearMsg(mView.getThat(), draftMsgKey);
        }
    }

    // 生成会话信息和添加欢迎语信息
    public void saveConversationInfoAndWelcomeMessage(final ConversationEntity conversationEntity,
            final MsgEntity msgEntity, final MsgEntity robotWelcomeMsg) {
        if (!isViewAttached()) {
            return;
        }
        // The runnable uses mView without checking attachment again, so it relies on the view
        // still being available when it runs.
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {

                if (conversationEntity != null) {
                    DataBaseManager.addConversation(mView.getThat(), conversationEntity, false);
                }

                // A lastTime of 1 marks a message that is already stored. Skipping it and setting
                // it right after the insert keeps repeated calls from storing the same welcome
                // message twice.
                if (msgEntity != null && msgEntity.getLastTime() != 1) {
                    // A message is stored only when its channel id matches the conversation's, so
                    // a welcome message from another channel is never written under this
                    // conversation.
                    if (conversationEntity != null && !TextUtils.isEmpty(conversationEntity.getChannelId())
                            && conversationEntity.getChannelId().equals(msgEntity.getChannelId())) {
                        DataBaseManager.insertMessage(mView.getThat(), msgEntity);
                        msgEntity.setLastTime(1);
                    }
                }

                if (robotWelcomeMsg != null && robotWelcomeMsg.getLastTime() != 1) {
                    if (conversationEntity != null && !TextUtils.isEmpty(conversationEntity.getChannelId())
                            && conversationEntity.getChannelId().equals(robotWelcomeMsg.getChannelId())) {
                        saveRobotWelcomeMessage(conversationEntity, robotWelcomeMsg);
                    }
                }
            }
        });
    }


    public boolean saveConversationWhenHasDraft(ConversationEntity mConversationEntity, String draftMessage) {
        if (isViewAttached() && mView.getUserInfo() != null && mConversationEntity != null) {
            String draftMsgKey = YunxinPreferenceUtil.getMsgKey(mView.getUserInfo().custNum,
                    mConversationEntity.getChannelId(), "nosave");
            // A whitespace-only draft counts as empty. A real draft is stored as text, a comma,
            // then the step time. For example, "hi" becomes "hi,<time>". Returns true only in that
            // case.
            if (!TextUtils.isEmpty(draftMessage) && !TextUtils.isEmpty(draftMessage.trim())) {
                DataBaseManager.addConversation(mView.getThat(), mConversationEntity, false);
                YunxinPreferenceUtil.saveDraftMsg(mView.getThat(), draftMsgKey, draftMessage + ","
                        + DataUtils.getStepMessageTime());
                return true;
            } else {
                // An empty draft overwrites any stored one with "", clearing it.
                YunxinPreferenceUtil.saveDraftMsg(mView.getThat(), draftMsgKey, "");
            }
        }
        return false;
    }

    public void saveWelcomeMessage(final ConversationEntity conversationEntity, final String draftMessage,
            final MsgEntity msgEntity, final MsgEntity robotWelcomeMsg) {
        // The view is checked directly instead of through isViewAttached. The runnable re-reads
        // the context because it may run after this check.
        if (mView == null || mView.getUserInfo() == null || conversationEntity == null || mView.getThat() == null) {
            return;
        }
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {

                Context context = mView.getThat();
                if (conversationEntity == null || context == null) {
                    return;
                }
                String draftMsgKey = YunxinPreferenceUtil.getMsgKey(mView.getUserInfo().custNum,
                        conversationEntity.getChannelId(), "nosave");

                if (!TextUtils.isEmpty(draftMessage) && !TextUtils.isEmpty(draftMessage.trim())) {
                    YunxinPreferenceUtil.saveDraftMsg(context, draftMsgKey, draftMessage + ','
                            + DataUtils.getStepMessageTime());
                    DataBaseManager.addConversation(context, conversationEntity,
                            false);
                } else {
                    // With no draft, a conversation that holds "0" messages is deleted. The
                    // existence check below then also stops the welcome messages from being stored
                    // for it.
                    String result = DataBaseManager.queryMessageNum(context, conversationEntity.getChannelId());
                    if ("0".equals(result)) {
                        DataBaseManager.deleteConversation(context, conversationEntity.getChannelId());
                    }
                    YunxinPreferenceUtil.saveDraftMsg(context, draftMsgKey, "");
                }

                // Welcome messages are only written while the conversation row exists. If it was
                // just deleted above, nothing is inserted and lastTime stays unchanged.
                if (DataBaseManager.queryConversationByChannelId(context, conversationEntity.getChannelId()) != null) {
                    if (msgEntity != null && msgEntity.getLastTime() != 1) {
                        DataBaseManager.insertMessage(context, msgEntity);
                        msgEntity.setLastTime(1);
                    }

                    if (robotWelcomeMsg != null && robotWelcomeMsg.getLastTime() != 1) {
                        // A robot welcome message is accepted when its channel id matches either
                        // the conversation's channel id or its sub-channel id.
                        if (conversationEntity != null && !TextUtils.isEmpty(conversationEntity.getChannelId()) &&
                                (conversationEntity.getChannelId().equals(robotWelcomeMsg.getChannelId())
                                        || (!TextUtils.isEmpty(conversationEntity.getSubChannelId())
                                        && conversationEntity.getSubChannelId().equals(robotWelcomeMsg.getChannelId())))) {
                            saveRobotWelcomeMessage(conversationEntity, robotWelcomeMsg);
                        }
                    }
                }
            }
        });
    }

    private void saveRobotWelcomeMessage(ConversationEntity conversationEntity, MsgEntity msgEntity) {
        if (!isViewAttached() || conversationEntity == null || msgEntity == null
                || mView.getUserInfo() == null) {
            return;
        }
        // The previous robot first-load message is deleted by the same key before the new one is
        // inserted, so each customer and channel keeps a single copy. Reversing the order would
        // delete the new message.
        YunxinPreferenceUtil.saveLastRobotFirstUpdate(mView.getThat(), YunxinPreferenceUtil
                .getQueueMsgKey(mView.getUserInfo().custNum, conversationEntity.getChannelId(), "robot_first_load"));
        DataBaseManager.deleteMessageById(mView.getThat(), YunxinPreferenceUtil.getQueueMsgKey(mView.getUserInfo().custNum,
                conversationEntity.getChannelId(), "robot_first_load"));
        DataBaseManager.insertMessage(mView.getThat(), msgEntity);
        msgEntity.setLastTime(1);
    }

    public void changeFocus(boolean changeFocus) {
        if (!isViewAttached()) {
            return;
        }
        mView.changeFocus(changeFocus);
    }

    public void clearUnreadMessage(final String channelId) {
        if (!isViewAttached()) {
            return;
        }
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                // The write and the unread notification happen only when at least one message is
                // unread, which avoids notifying for a channel that is already read.
                if (!TextUtils.isEmpty(channelId) && DataBaseManager.queryMessageUnReadNum(mView.getThat(),
                        channelId) > 0) { // 存在未读消息时全部变为已读
                    DataBaseManager.updateMessageReadState(mView.getThat(), channelId, 1);
                    MessageUtils.notifyUpdateUnreadMsg(YXUserService.getInstance(),
                            MessageUtils.getNotifyUnreadMsgEntity(mView.getThat()));
                }
            }
        });
    }

    public void clearGroupUnreadMessage(final Context that, final String groupId) {
        if (!isViewAttached()) {
            return;
        }
        TaskManager.execute(new Runnable() {
            @Override
            public void run() {
                // The count reads through the view's context, while the update and the
                // notification use the passed context.
                if (!TextUtils.isEmpty(groupId) && DataBaseManager.getGroupUnreadMessageCount(mView.getThat(), groupId)
                        > 0) { // 存在未读消息时全部变为已读
                    DataBaseManager.updateGroupConversationUnreadMsgCount(that, groupId);

                    // When the chat service instance is null the database has already been updated
                    // and only the notification is skipped.
                    if (YXBaseChatService.getInstance() == null) {
                        return;
                    }
                    MessageUtils.notifyUpdateUnreadMsg(YXUserService.getInstance(),
                            MessageUtils.getNotifyUnreadMsgEntity(that));
                }
            }
        });
    }


    //获取订单详情
    public void getOrderCardDetailByCode(final Context context, String orderCode) {
        if (context == null || !isViewAttached() || TextUtils.isEmpty(orderCode) || mView.getUserInfo() == null) {
            return;
        }
        new QueryCrmOrderDetailByOrderNumProcessor(context,
                new QueryCrmOrderDetailByOrderNumProcessor.OnCrmOrderDetailQueryByOrderNumListener() {
                    @Override
                    public void onResult(List<OrderInfoEntity> list) {
                        if (list == null || list.isEmpty()) {
                            return;
                        }

                        // Only the first order is used. Item fields come from the first item with
                        // a non-empty image URL. If there is none, those fields stay unset and the
                        // order-level fields are still sent.
                        OrderInfoEntity orderInfoEntity = list.get(0);
                        ProductsInfoEntity p = new ProductsInfoEntity();
                        p.setOr(orderInfoEntity.getOrderId());
                        p.setOrPrice(orderInfoEntity.getTotalAmount());
                        p.setOrTime(orderInfoEntity.getOrderTime());
                        p.setOrStatus(orderInfoEntity.getOrderStatus());
                        p.setOmsOrderId(orderInfoEntity.getOmsOrderId());

                        List<OrderItemInfoEntity> orderItemInfoEntities = orderInfoEntity.getOrderItemList();
                        if (orderItemInfoEntities != null && !orderItemInfoEntities.isEmpty()) {
                            for (OrderItemInfoEntity orderItemInfoEntity : orderItemInfoEntities) {
                                if (orderItemInfoEntity != null && !TextUtils.isEmpty(orderItemInfoEntity.getImgUrl())) {
                                    p.setOrUrl(orderItemInfoEntity.getImgUrl());
                                    p.setVendorCode(orderItemInfoEntity.getVendorCode());
                                    p.setOrItemId(orderItemInfoEntity.getItemId());
                                    p.setPno(orderItemInfoEntity.getPartNumber());
                                    p.setOmsOrderItemId(orderItemInfoEntity.getOmsItemId());
                                    break;
                                }
                            }
                        }

                        // This runs when the response arrives, so it checks mView directly instead
                        // of re-checking attachment.
                        if (mView != null) {
                            mView.updateGoodsOrderMsg(p);
                        }
                    }
                }).get(mView.getUserInfo().custNum, orderCode);
    }

    public void handleCheckBtnClick(ConversationEntity conversationEntity, OrderCheckEntitiy orderCheckEntitiy) {
        // The tip is built before the attach check. It is shown only when the check result carries
        // a non-empty error message, and its return URL goes into msgContent1.
        if (orderCheckEntitiy != null && !TextUtils.isEmpty(orderCheckEntitiy.getErrorMessage())) {
            MsgEntity msgEntity = ChatUtils.createTipMessage(conversationEntity, orderCheckEntitiy.getErrorMessage(),
                    1, "4001", DataUtils.getStepMessageTime());
            if (msgEntity != null) {
                msgEntity.setMsgContent1(orderCheckEntitiy.getReturnUrl());
            }
            if (!isViewAttached()) {
                return;
            }
            mView.createOrderCheckTipMsg(msgEntity);
        }
    }

    public void onDestroy() {
        if (pHandler != null) {
            pHandler.removeCallbacks(null);
        }
    }

    public void displayToast(String text) {
        if (isViewAttached() && !TextUtils.isEmpty(text)) {
            mView.displayToast(text);
        }
    }

    public ConversationEntity getCurConversation() {
        if (!isViewAttached()) {
            return null;
        }
        return mView.getCurConversation();
    }

    public boolean isNormalTalk() {
        if (!isViewAttached()) {
            return false;
        }
        return mView.isNormalTalk();
    }

    public boolean isSelfShop(ConversationEntity conversationEntity) {
        if (conversationEntity == null) {
            return false;
        }

        // The comparison is made on the literal, so a null contact type returns false.
        return "9".equals(conversationEntity.getContactType());
    }

    public void getMarketingRecommendInfo(final Context context, SuningBaseActivity suningActivity,
            String appScene, String busCode, String recommendPositionId, String snGoodsInfo, String orderNoSKuNoMap) {
        if (context == null || !isViewAttached()) {
            return;
        }
        new QueryMarketingRecommendInfoProcessor(context, suningActivity,
                new QueryMarketingRecommendInfoProcessor.OnRecommendInfoQueryListener() {
            @Override
            public void onResult(MarketingRecommendEntity marketingRecommendEntity) {
                // The response arrives later, so attachment is checked again before the view is
                // touched.
                if (!isViewAttached()) {
                    return;
                }
                mView.createMarketingRecommendMsg(marketingRecommendEntity);
            }
        }).post(appScene, busCode, recommendPositionId, snGoodsInfo, orderNoSKuNoMap);
    }

    public void findChannel(String preSaleBusCode, String sceneCode, String goodsSaleType,
            ProductsInfoEntity goodsInfo, String contactTemplate, String preProStatus, String fastCardNum,
            String productSticker, String giftCardTag,
            String isLogin, ChannelBizInfoEntity channelBizInfoEntity, String orderSeriesId, String orderStatus,
            String orderDetailId, String afterfreightSkillCode) {
        if (!isViewAttached()) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(mView.getThat())) {
            new FindChannelProcessor(mView.getThat(), pHandler, channelBizInfoEntity).get(sceneCode, preSaleBusCode,
                    goodsSaleType, goodsInfo, contactTemplate, preProStatus, fastCardNum, productSticker, giftCardTag,
                    isLogin, orderSeriesId, orderStatus, orderDetailId, afterfreightSkillCode);
        } else {
            mView.displayToast("网络连接失败，请重试");
            mView.back();
        }

    }

    public void showProductList(ChannelItemEntity channelItemEntity, String template, String preSaleBusCode,
            String afterSaleBusCode) {
        if (!isViewAttached()) {
            return;
        }
        mView.showProductList(channelItemEntity, template, preSaleBusCode, afterSaleBusCode);
    }

    public boolean hasOrderNo() {
        if (!isViewAttached()) {
            return false;
        }
        return mView.hasOrderNo();
    }
}
