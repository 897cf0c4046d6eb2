package com.mivaro.mobile.yunxin.ui.helper;

import android.content.Context;

import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;

import java.util.List;

/**
 * 消息已读：收到对方已读回执时把自己发出的消息标为已读（readFlag 1），自己看了对方的消息时发已读回执
 */
public class MsgHasReadHelper {

    /**
     * 对方已读到 readMsg 的版本：之前自己发出（方向 0）的消息都标为已读
     */
    public static void refreshMsgReadFlag(Context context, List<MsgEntity> list, MsgEntity readMsg) {
        if (list == null || readMsg == null) {
            return;
        }
        for (MsgEntity msg : list) {
            if (msg != null && msg.getMsgDirect() == 0 && msg.getReadFlag() != 1
                    && (readMsg.getMsgVersion() <= 0 || msg.getMsgVersion() <= readMsg.getMsgVersion())) {
                msg.setReadFlag(1);
                DataBaseManager.updateMessage(context, msg);
            }
        }
    }

    /**
     * 收到的消息带着已读标记时，刷新列表中自己消息的已读状态
     */
    public static void receiveMsgUpdateReadStateInUI(Context context, List<MsgEntity> list, MsgEntity msg) {
        if (msg != null && msg.getReadFlag() == 1) {
            refreshMsgReadFlag(context, list, msg);
        }
    }

    /**
     * 进入会话页：对最新一条收到的消息发已读回执
     */
    public static void sendReadNoticeWhenGoPage(Context context, YXUserInfo userInfo, ConversationEntity conversation) {
        if (context == null || userInfo == null || conversation == null) {
            return;
        }
        List<MsgEntity> last = DataBaseManager.queryMessage(context, conversation.getChannelId(), 0, 1);
        if (!last.isEmpty() && last.get(0).getMsgDirect() == 1) {
            ChatManager.getInstance().sendReadedMsgVersionConfirm(userInfo, last.get(0));
        }
    }

    /**
     * 停留在会话页时收到消息：即发已读回执
     */
    public static void sendReadNoticeWhenReceiveMsg(Context context, YXUserInfo userInfo, ConversationEntity conversation,
                                                    MsgEntity msg) {
        if (userInfo != null && conversation != null && msg != null) {
            ChatManager.getInstance().sendReadedMsgVersionConfirm(userInfo, msg);
        }
    }
}
