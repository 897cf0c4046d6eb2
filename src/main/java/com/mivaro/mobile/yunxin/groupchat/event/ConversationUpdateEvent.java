package com.mivaro.mobile.yunxin.groupchat.event;

import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import java.io.Serializable;

public class ConversationUpdateEvent extends MessageEvent {
    private String groupId;
    private String type;

    public String getGroupId() {
        return groupId;
    }

    public String getType() {
        return type;
    }
}
