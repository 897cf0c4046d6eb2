package com.mivaro.mobile.yunxin.groupchat.event;

import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import java.io.Serializable;

public class ConversationUpdateEvent extends MessageEvent {
    private String groupId;
    private String type;

    /**
     * 群会话变化：type 1 会话更新，3 会话删除，4 群解散，5 被移出群
     */
    public ConversationUpdateEvent(MsgAction action, String groupId, String type) {
        super(action, null);
        this.groupId = groupId;
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getType() {
        return type;
    }
}
