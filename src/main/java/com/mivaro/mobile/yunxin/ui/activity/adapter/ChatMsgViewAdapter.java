package com.mivaro.mobile.yunxin.ui.activity.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.view.message.BaseMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.aftersale.AlterationLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.appointcard.AppointCardLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.appointcard.AppointCardRightMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.coupon.CouponRightMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.coupon.RelevantCouponLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.delay.DelayDeliveryLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.evaluate.EvaluateSuccessMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.evaluate.InvitationEvaluateLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.marketing.LeftSingleChatMainGoodsMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.ordercard.OrderCardLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.ordercard.OrderCardRightMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.ordercard.OrderCheckMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.oto.OTOLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.oto.OTORightMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.picturechain.PictureChainMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.product.CardFromOrderMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.product.CardFromProductMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.reminder.YXLeftReminderMsgView;
import com.mivaro.mobile.yunxin.ui.view.message.richtext.RobotAnswerCardMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.richtext.RobotRichTextMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.robot.firstask.RobotFirstAskMsgView;
import com.mivaro.mobile.yunxin.ui.view.message.robot.presale.RobotPreSaleMsgView;
import com.mivaro.mobile.yunxin.ui.view.message.robot.textintention.RobotTextIntentionMsgView;
import com.mivaro.mobile.yunxin.ui.view.message.selectchannel.ChannelNavigationMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.tansferselfsupport.TransferSelfSupportMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.template.TenthTemplateMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.text.BaseTextMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.text.NotRecognizeMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.text.TextLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.text.TextRightMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.tip.TipMessageWithTimeView;
import com.mivaro.mobile.yunxin.ui.view.message.tip.TipMessageWithoutTimeView;
import com.mivaro.mobile.yunxin.ui.view.message.video.BaseVideoMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.video.VideoLeftMessageView;
import com.mivaro.mobile.yunxin.ui.view.message.video.VideoRightMessageView;

import java.util.List;

/**
 * 客服会话的消息列表：按消息类型与方向（1 收到在左，0 发出在右）选消息视图；不认识的类型显示为文字
 */
public class ChatMsgViewAdapter extends BaseChatMsgAdapter {

    private static final int TYPE_TEXT_LEFT = 0;
    private static final int TYPE_TEXT_RIGHT = 1;
    private static final int TYPE_VIDEO_LEFT = 2;
    private static final int TYPE_VIDEO_RIGHT = 3;
    private static final int TYPE_TIP_WITH_TIME = 4;
    private static final int TYPE_TIP_WITHOUT_TIME = 5;
    private static final int TYPE_ORDER_CARD_LEFT = 6;
    private static final int TYPE_ORDER_CARD_RIGHT = 7;
    private static final int TYPE_ORDER_CHECK = 8;
    private static final int TYPE_INVITATION_EVALUATE = 9;
    private static final int TYPE_EVALUATE_SUCCESS = 10;
    private static final int TYPE_CHANNEL_NAVIGATION = 11;
    private static final int TYPE_PICTURE_CHAIN = 12;
    private static final int TYPE_CARD_FROM_PRODUCT = 13;
    private static final int TYPE_CARD_FROM_ORDER = 14;
    private static final int TYPE_ROBOT_RICH_TEXT = 15;
    private static final int TYPE_ROBOT_ANSWER_CARD = 16;
    private static final int TYPE_ROBOT_FIRST_ASK = 17;
    private static final int TYPE_ROBOT_INTENTION = 18;
    private static final int TYPE_APPOINT_LEFT = 19;
    private static final int TYPE_APPOINT_RIGHT = 20;
    private static final int TYPE_RELEVANT_COUPON = 21;
    private static final int TYPE_ROBOT_COUPON = 22;
    private static final int TYPE_DELAY_DELIVERY = 23;
    private static final int TYPE_ALTERATION = 24;
    private static final int TYPE_MAIN_GOODS = 25;
    private static final int TYPE_REMINDER = 26;
    private static final int TYPE_TENTH_TEMPLATE = 27;
    private static final int TYPE_TRANSFER_SELF_SUPPORT = 28;
    private static final int TYPE_NOT_RECOGNIZE = 29;
    private static final int TYPE_OTO_LEFT = 30;
    private static final int TYPE_OTO_RIGHT = 31;
    private static final int TYPE_ROBOT_PRE_SALE = 32;
    private static final int TYPE_COUNT = 33;

    public ChatMsgViewAdapter(SuningBaseActivity activity, List<MsgEntity> msgList, ConversationEntity conversation,
                              YXChatPresenter presenter) {
        super(activity, msgList, conversation, presenter);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        MsgEntity msg = getItem(position);
        if (msg == null) {
            return TYPE_NOT_RECOGNIZE;
        }
        boolean left = msg.getMsgDirect() == 1;
        if (msg.isChannelNavigationViewMsg()) {
            return TYPE_CHANNEL_NAVIGATION;
        } else if (msg.isAppointCardMsg()) {
            return left ? TYPE_APPOINT_LEFT : TYPE_APPOINT_RIGHT;
        } else if (msg.isOTOMsg()) {
            // 其余 O2O 模板消息（142）：员工、商品、优惠券、活动、核对地址、开单卡片
            return left ? TYPE_OTO_LEFT : TYPE_OTO_RIGHT;
        } else if (msg.isTipMsgWithTime()) {
            return TYPE_TIP_WITH_TIME;
        } else if (msg.isTipMsgWithoutTime()) {
            return TYPE_TIP_WITHOUT_TIME;
        } else if (msg.isVideoMsg()) {
            return left ? TYPE_VIDEO_LEFT : TYPE_VIDEO_RIGHT;
        } else if (msg.isOrderCardMsg()) {
            return left ? TYPE_ORDER_CARD_LEFT : TYPE_ORDER_CARD_RIGHT;
        } else if (msg.isOrderCheckMsg()) {
            return TYPE_ORDER_CHECK;
        } else if (msg.isInvitationEvaluate()) {
            return TYPE_INVITATION_EVALUATE;
        } else if (msg.isEvaluateSuccessMsg()) {
            return TYPE_EVALUATE_SUCCESS;
        } else if (msg.isPictureChainMsg()) {
            return TYPE_PICTURE_CHAIN;
        } else if (msg.isGoodsMsg()) {
            return msg.getProductsInfo() != null && !TextUtils.isEmpty(msg.getProductsInfo().getOr())
                    ? TYPE_CARD_FROM_ORDER : TYPE_CARD_FROM_PRODUCT;
        } else if (msg.isRobotAnswerCardMsg()) {
            return TYPE_ROBOT_ANSWER_CARD;
        } else if (msg.isRobotFirstAskMsg()) {
            return TYPE_ROBOT_FIRST_ASK;
        } else if (msg.isRobotIntentionMsg()) {
            return TYPE_ROBOT_INTENTION;
        } else if (msg.isRichTextMsg()) {
            return TYPE_ROBOT_RICH_TEXT;
        } else if (msg.isRelevantCouponMessage()) {
            return TYPE_RELEVANT_COUPON;
        } else if (msg.isRobotCoupon()) {
            return TYPE_ROBOT_COUPON;
        } else if (msg.isDelayDelivery()) {
            return TYPE_DELAY_DELIVERY;
        } else if (msg.isAlterationApplySuccess()) {
            return TYPE_ALTERATION;
        } else if (msg.isSingleChatMainGoodsMsg()) {
            return TYPE_MAIN_GOODS;
        } else if (msg.isReminderMsg()) {
            return TYPE_REMINDER;
        } else if (msg.isTenthTemplateMsg()) {
            return TYPE_TENTH_TEMPLATE;
        } else if (msg.isTransferSelfSupportMsg()) {
            return TYPE_TRANSFER_SELF_SUPPORT;
        } else if (msg.isRobot2Msg()) {
            // 机器人售前模板消息（311）：售后、物流、发票、优惠券等
            return TYPE_ROBOT_PRE_SALE;
        } else if (msg.isTextMsg() || msg.isProductProjectionMsg()) {
            // 商品投影消息仍是原来的文字（商品列表在 content1），按文字显示
            return left ? TYPE_TEXT_LEFT : TYPE_TEXT_RIGHT;
        }
        return TYPE_NOT_RECOGNIZE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView != null && convertView.getTag() instanceof Integer && (Integer) convertView.getTag() == type
                ? convertView : createView(type);
        view.setTag(type);
        if (view instanceof BaseMessageView) {
            ((BaseMessageView) view).setPresenter(mPresenter);
        }
        bindView(view, getItem(position), position);
        return view;
    }

    private View createView(int type) {
        switch (type) {
            case TYPE_TEXT_LEFT:
                return new TextLeftMessageView(mActivity.that);
            case TYPE_TEXT_RIGHT:
                return new TextRightMessageView(mActivity.that);
            case TYPE_VIDEO_LEFT:
                return new VideoLeftMessageView(mActivity.that);
            case TYPE_VIDEO_RIGHT:
                return new VideoRightMessageView(mActivity.that);
            case TYPE_TIP_WITH_TIME:
                return new TipMessageWithTimeView(mActivity.that);
            case TYPE_TIP_WITHOUT_TIME:
                return new TipMessageWithoutTimeView(mActivity.that);
            case TYPE_ORDER_CARD_LEFT:
                return new OrderCardLeftMessageView(mActivity.that);
            case TYPE_ORDER_CARD_RIGHT:
                return new OrderCardRightMessageView(mActivity.that);
            case TYPE_ORDER_CHECK:
                return new OrderCheckMessageView(mActivity.that);
            case TYPE_INVITATION_EVALUATE:
                return new InvitationEvaluateLeftMessageView(mActivity.that);
            case TYPE_EVALUATE_SUCCESS:
                return new EvaluateSuccessMessageView(mActivity.that);
            case TYPE_CHANNEL_NAVIGATION:
                return new ChannelNavigationMessageView(mActivity.that);
            case TYPE_PICTURE_CHAIN:
                return new PictureChainMessageView(mActivity.that);
            case TYPE_CARD_FROM_PRODUCT:
                return new CardFromProductMessageView(mActivity.that);
            case TYPE_CARD_FROM_ORDER:
                return new CardFromOrderMessageView(mActivity.that);
            case TYPE_ROBOT_RICH_TEXT:
                return new RobotRichTextMessageView(mActivity.that);
            case TYPE_ROBOT_ANSWER_CARD:
                return new RobotAnswerCardMessageView(mActivity.that);
            case TYPE_ROBOT_FIRST_ASK:
                return new RobotFirstAskMsgView(mActivity.that);
            case TYPE_ROBOT_INTENTION:
                return new RobotTextIntentionMsgView(mActivity.that);
            case TYPE_APPOINT_LEFT:
                return new AppointCardLeftMessageView(mActivity.that);
            case TYPE_APPOINT_RIGHT:
                return new AppointCardRightMessageView(mActivity.that);
            case TYPE_OTO_LEFT:
                return new OTOLeftMessageView(mActivity.that);
            case TYPE_OTO_RIGHT:
                return new OTORightMessageView(mActivity.that);
            case TYPE_RELEVANT_COUPON:
                return new RelevantCouponLeftMessageView(mActivity.that);
            case TYPE_ROBOT_COUPON:
                return new CouponRightMessageView(mActivity.that);
            case TYPE_DELAY_DELIVERY:
                return new DelayDeliveryLeftMessageView(mActivity.that);
            case TYPE_ALTERATION:
                return new AlterationLeftMessageView(mActivity.that);
            case TYPE_MAIN_GOODS:
                return new LeftSingleChatMainGoodsMessageView(mActivity.that);
            case TYPE_REMINDER:
                return new YXLeftReminderMsgView(mActivity.that);
            case TYPE_TENTH_TEMPLATE:
                return new TenthTemplateMessageView(mActivity.that);
            case TYPE_TRANSFER_SELF_SUPPORT:
                return new TransferSelfSupportMessageView(mActivity.that);
            case TYPE_ROBOT_PRE_SALE:
                return new RobotPreSaleMsgView(mActivity.that);
            default:
                return new NotRecognizeMessageView(mActivity.that);
        }
    }

    private void bindView(View view, MsgEntity msg, int position) {
        if (view instanceof BaseTextMessageView) {
            ((BaseTextMessageView) view).showMessage(msg, mActivity, mGifresMap, mConversation, mMsgList, position);
        } else if (view instanceof BaseVideoMessageView) {
            ((BaseVideoMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof TipMessageWithTimeView) {
            ((TipMessageWithTimeView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof TipMessageWithoutTimeView) {
            ((TipMessageWithoutTimeView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof OrderCardLeftMessageView) {
            ((OrderCardLeftMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof OrderCardRightMessageView) {
            ((OrderCardRightMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof OrderCheckMessageView) {
            ((OrderCheckMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof InvitationEvaluateLeftMessageView) {
            ((InvitationEvaluateLeftMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof EvaluateSuccessMessageView) {
            ((EvaluateSuccessMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof ChannelNavigationMessageView) {
            ((ChannelNavigationMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof PictureChainMessageView) {
            ((PictureChainMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof CardFromProductMessageView) {
            ((CardFromProductMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof CardFromOrderMessageView) {
            ((CardFromOrderMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof RobotRichTextMessageView) {
            ((RobotRichTextMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof RobotAnswerCardMessageView) {
            ((RobotAnswerCardMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof RobotFirstAskMsgView) {
            ((RobotFirstAskMsgView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof RobotPreSaleMsgView) {
            ((RobotPreSaleMsgView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof RobotTextIntentionMsgView) {
            ((RobotTextIntentionMsgView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof AppointCardLeftMessageView) {
            ((AppointCardLeftMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof AppointCardRightMessageView) {
            ((AppointCardRightMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof OTOLeftMessageView) {
            ((OTOLeftMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof OTORightMessageView) {
            ((OTORightMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof RelevantCouponLeftMessageView) {
            ((RelevantCouponLeftMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof CouponRightMessageView) {
            ((CouponRightMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof DelayDeliveryLeftMessageView) {
            ((DelayDeliveryLeftMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof AlterationLeftMessageView) {
            ((AlterationLeftMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof LeftSingleChatMainGoodsMessageView) {
            ((LeftSingleChatMainGoodsMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof YXLeftReminderMsgView) {
            ((YXLeftReminderMsgView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof TenthTemplateMessageView) {
            ((TenthTemplateMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof TransferSelfSupportMessageView) {
            ((TransferSelfSupportMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        }
    }
}
