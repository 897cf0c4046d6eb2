package com.mivaro.mobile.yunxin.ui.service.runnable;

import android.content.Context;

import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

import java.util.List;

/**
 * 后台把会话中收到的消息标为已读，向服务端确认已读到的消息版本，再通知宿主未读数。
 * msgVersion 大于 0 时确认该版本，否则确认会话中最新的一条消息
 */
public class ReadedMsgVersionRunnable implements Runnable {

    private final Context context;
    private final ConversationEntity conversation;
    private final long msgVersion;
    private final YXUserInfo userInfo;

    public ReadedMsgVersionRunnable(Context context, ConversationEntity conversation, long msgVersion, YXUserInfo userInfo) {
        this.context = context;
        this.conversation = conversation;
        this.msgVersion = msgVersion;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        if (context == null || conversation == null) {
            return;
        }
        DataBaseManager.updateMessageReadState(context, conversation.getChannelId(), 1);
        List<MsgEntity> last = DataBaseManager.queryMessage(context, conversation.getChannelId(), 0, 1);
        if (userInfo != null && !last.isEmpty()) {
            MsgEntity msg = last.get(0);
            if (msgVersion > 0) {
                msg.setMsgVersion(msgVersion);
            }
            ChatManager.getInstance().sendReadedMsgVersionConfirm(userInfo, msg);
        }
        MessageUtils.notifyUpdateUnreadMsg(YXUserService.getInstance(), MessageUtils.getNotifyUnreadMsgEntity(context));
    }
}
