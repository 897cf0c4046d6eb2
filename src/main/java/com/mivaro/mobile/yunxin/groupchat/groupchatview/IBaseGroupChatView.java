package com.mivaro.mobile.yunxin.groupchat.groupchatview;

import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.redpacketrain.RedPacketRainEntity;
import com.mivaro.mobile.yunxin.ui.base.YXChatContract;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

/**
 * 群聊页：在聊天页之外，@成员、强制删除消息、成员详情与红包操作
 */
public interface IBaseGroupChatView extends YXChatContract.BaseChatView {

    void at(GroupMemberEntity member);

    void forceDelete(MsgEntity entity);

    void jumpGroupMemberDetailView(GroupMemberEntity groupMemberEntity);

    void addRedPacketOpenKey(String msgId, String openId);

    void jumpRedPacketRain(RedPacketRainEntity redPacketRainEntity);

    void refreshRedPacketRain(String activityCode, String timePeriodCode);
}
