package com.mivaro.mobile.yunxin.groupchat.groupchatview.chatview;

import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.IGroupViewHoldsMember;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.commoditycard.BaseCommodityCardMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.commoditycard.LeftCommodityCardMessage;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.commoditycard.RightCommodityCardMessage;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon.BaseGroupCouponMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.coupon.GroupCouponLeftMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.groupimage.BaseGroupImageMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.groupimage.GroupImageLeftMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.groupimage.GroupImageRightMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext.BaseGroupTextMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext.GroupTextLeftMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext.GroupTextRightMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext.GroupUnrecognizedMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.BaseInformationCardMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.LeftInformationCardMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain.BaseRedPacketRainView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain.LeftRedPacketRainView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.tip.GroupChatNoticeMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.video.GroupVideoLeftMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.video.GroupVideoRightMessageView;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.materialshare.BaseMaterialMessageView;
import com.mivaro.mobile.yunxin.ui.activity.adapter.BaseChatMsgAdapter;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.view.message.BaseMessageView;

import java.util.List;

/**
 * 群聊的消息列表：按消息类型与方向（1 收到在左，0 发出在右）选群消息视图，交给视图群成员与群类型；
 * 不认识的类型显示为"不支持的消息"
 */
public class GroupChatMsgViewAdapter extends BaseChatMsgAdapter {

    private static final int TYPE_TEXT_LEFT = 0;
    private static final int TYPE_TEXT_RIGHT = 1;
    private static final int TYPE_IMAGE_LEFT = 2;
    private static final int TYPE_IMAGE_RIGHT = 3;
    private static final int TYPE_VIDEO_LEFT = 4;
    private static final int TYPE_VIDEO_RIGHT = 5;
    private static final int TYPE_NOTICE = 6;
    private static final int TYPE_COUPON = 7;
    private static final int TYPE_COMMODITY_LEFT = 8;
    private static final int TYPE_COMMODITY_RIGHT = 9;
    private static final int TYPE_INFORMATION_CARD = 10;
    private static final int TYPE_RED_PACKET_RAIN = 11;
    private static final int TYPE_UNRECOGNIZED = 12;
    private static final int TYPE_COUNT = 13;

    /**
     * 群类型：2 店铺群，3 兴趣群
     */
    private int mCurGroupType;

    public GroupChatMsgViewAdapter(SuningBaseActivity activity, List<MsgEntity> msgList, ConversationEntity conversation,
                                   YXChatPresenter presenter) {
        super(activity, msgList, conversation, presenter);
    }

    public void setCurGroupType(int groupType) {
        mCurGroupType = groupType;
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        MsgEntity msg = getItem(position);
        if (msg == null) {
            return TYPE_UNRECOGNIZED;
        }
        boolean left = msg.getMsgDirect() == 1;
        String type = msg.getMsgType();
        if (msg.isTextMsg()) {
            return left ? TYPE_TEXT_LEFT : TYPE_TEXT_RIGHT;
        } else if (msg.isImageMsg()) {
            return left ? TYPE_IMAGE_LEFT : TYPE_IMAGE_RIGHT;
        } else if (msg.isVideoMsg()) {
            return left ? TYPE_VIDEO_LEFT : TYPE_VIDEO_RIGHT;
        } else if ("400".equals(type) || "10008".equals(type) || "10009".equals(type)) {
            return TYPE_NOTICE;
        } else if ("401".equals(type)) {
            return TYPE_COUPON;
        } else if (msg.isCommodityCardMsg()) {
            return left ? TYPE_COMMODITY_LEFT : TYPE_COMMODITY_RIGHT;
        } else if ("412".equals(type)) {
            return TYPE_INFORMATION_CARD;
        } else if ("416".equals(type)) {
            return TYPE_RED_PACKET_RAIN;
        }
        return TYPE_UNRECOGNIZED;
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
        giveGroupInfo(view);
        bindView(view, getItem(position), position);
        return view;
    }

    private View createView(int type) {
        switch (type) {
            case TYPE_TEXT_LEFT:
                return new GroupTextLeftMessageView(mActivity.that);
            case TYPE_TEXT_RIGHT:
                return new GroupTextRightMessageView(mActivity.that);
            case TYPE_IMAGE_LEFT:
                return new GroupImageLeftMessageView(mActivity.that);
            case TYPE_IMAGE_RIGHT:
                return new GroupImageRightMessageView(mActivity.that);
            case TYPE_VIDEO_LEFT:
                return new GroupVideoLeftMessageView(mActivity.that);
            case TYPE_VIDEO_RIGHT:
                return new GroupVideoRightMessageView(mActivity.that);
            case TYPE_NOTICE:
                return new GroupChatNoticeMessageView(mActivity.that);
            case TYPE_COUPON:
                return new GroupCouponLeftMessageView(mActivity.that);
            case TYPE_COMMODITY_LEFT:
                return new LeftCommodityCardMessage(mActivity.that);
            case TYPE_COMMODITY_RIGHT:
                return new RightCommodityCardMessage(mActivity.that);
            case TYPE_INFORMATION_CARD:
                return new LeftInformationCardMessageView(mActivity.that);
            case TYPE_RED_PACKET_RAIN:
                return new LeftRedPacketRainView(mActivity.that);
            default:
                return new GroupUnrecognizedMessageView(mActivity.that);
        }
    }

    /**
     * 群成员、自己的成员信息与群类型交给认得它们的视图
     */
    private void giveGroupInfo(View view) {
        if (view instanceof IGroupViewHoldsMember) {
            ((IGroupViewHoldsMember) view).setGroupMembers(mGroupMembers);
            ((IGroupViewHoldsMember) view).setCurrentMember(mCurrentMember);
        } else if (view instanceof BaseGroupTextMessageView) {
            ((BaseGroupTextMessageView) view).setGroupMembers(mGroupMembers);
            ((BaseGroupTextMessageView) view).setCurrentMember(mCurrentMember);
        } else if (view instanceof BaseGroupImageMessageView) {
            ((BaseGroupImageMessageView) view).setGroupMembers(mGroupMembers);
            ((BaseGroupImageMessageView) view).setCurrentMember(mCurrentMember);
        } else if (view instanceof GroupChatNoticeMessageView) {
            ((GroupChatNoticeMessageView) view).setGroupMembers(mGroupMembers);
        }
        if (view instanceof BaseGroupTextMessageView) {
            ((BaseGroupTextMessageView) view).setGroupType(mCurGroupType);
        } else if (view instanceof BaseCommodityCardMessageView) {
            ((BaseCommodityCardMessageView) view).setGroupType(mCurGroupType);
        } else if (view instanceof BaseGroupCouponMessageView) {
            ((BaseGroupCouponMessageView) view).setGroupType(mCurGroupType);
        } else if (view instanceof BaseMaterialMessageView) {
            ((BaseMaterialMessageView) view).setGroupType(mCurGroupType);
        }
    }

    private void bindView(View view, MsgEntity msg, int position) {
        if (view instanceof BaseGroupTextMessageView) {
            ((BaseGroupTextMessageView) view).showMessage(msg, mActivity, mGifresMap, mConversation, mMsgList, position);
        } else if (view instanceof BaseInformationCardMessageView) {
            ((BaseInformationCardMessageView) view).showMessage(msg, mActivity, mGifresMap, mConversation, mMsgList, position);
        } else if (view instanceof BaseGroupImageMessageView) {
            ((BaseGroupImageMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof GroupChatNoticeMessageView) {
            ((GroupChatNoticeMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof BaseGroupCouponMessageView) {
            ((BaseGroupCouponMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof BaseCommodityCardMessageView) {
            ((BaseCommodityCardMessageView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        } else if (view instanceof BaseRedPacketRainView) {
            ((BaseRedPacketRainView) view).showMessage(mActivity, msg, mConversation, mMsgList, position);
        }
    }
}
