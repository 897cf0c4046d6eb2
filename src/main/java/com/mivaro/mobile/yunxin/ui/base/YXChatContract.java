package com.mivaro.mobile.yunxin.ui.base;

import com.mivaro.mobile.ucwv.ui.BusyWebView;
import android.content.Context;

import com.mivaro.mobile.yunxin.ui.bean.ChannelBizInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ChannelItemEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.EvaluationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MarketingRecommendEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.ProductsInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.Template2MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.TemplateMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;

import java.io.File;

/**
 * 客服聊天页与其 presenter 之间的约定：presenter 通过 BaseChatView 操作页面
 */
public interface YXChatContract {

    interface BaseChatView {
        void appoint(TemplateMsgEntity.EventObj eventObj);

        void assignServerTag(boolean assign);

        void back();

        void bindCustomerManager();

        void calculationUnReadMessage(int num);

        void changeFocus(boolean show);

        void changeToSelectChannel();

        void changeToTransferOtherChannel(String channelStr);

        void changeToTransferOtherChannel(String s, boolean b);

        void closeWebView();

        void createMarketingRecommendMsg(MarketingRecommendEntity rec);

        void createOrderCheckTipMsg(MsgEntity entity);

        void deleteMessage(int position, MsgEntity entityObj);

        void dismissAddNickNameDialog();

        void displayInnerLoadView();

        void displayToast(String message);

        void doRobotClickEvent(RobotMsgTemplate.EventObj eventObj, String handOverEventContent);

        void doRobotPreSaleClickEvent(Template2MsgEntity template2MsgEntity, Template2MsgEntity.EventObj eventObj, String handOverEventContent);

        void evaluation();

        ConversationEntity getCurConversation();

        SuningBaseActivity getSuningActivity();

        Context getThat();

        YXUserInfo getUserInfo();

        void goLogisticsProgressDialog(Template2MsgEntity template2MsgEntity);

        void goWebView(String url);

        void goWebView(String url, BusyWebView.YunXinCallBack callBack);

        void handleEvaluateResult(boolean success, EvaluationEntity evaluationEntity);

        boolean hasOrder();

        boolean hasOrderCode();

        boolean hasOrderNo();

        void hideInnerLoadView();

        void hideKeyboard();

        boolean isNormalTalk();

        boolean isSuper();

        void onResendMessage(int position, MsgEntity entity);

        void onSelectToBottom();

        void onSelectToPosition(int position);

        void order(ChannelItemEntity channalEntity, boolean isShowAllOrder, boolean unDisplayGoodMsg, String isForceSeat, String oldChatId, String newChannelGroup);

        void refreshChatFragment();

        void sendCancelMessage(MsgEntity entityObj);

        void sendGoodsLinkMsg(String url);

        void sendLocalMsg(String queustion, String content);

        void sendMessage(int msgType, String content, File localFile, String extras);

        void sendSuggestQuestion(String questionList);

        void showAddNickNameDialog();

        void showProductList(ChannelItemEntity channelItemData, String isForceSeat, String oldChatId, String newChannelGroup);

        void updateChannelInfo(ChannelBizInfoEntity channelNavEntity);

        void updateConversationInfo(ChannelInfoEntity channelInfo);

        void updateGoodsOrderMsg(ProductsInfoEntity info);

        void updateMessage(MsgEntity message);
    }
}
