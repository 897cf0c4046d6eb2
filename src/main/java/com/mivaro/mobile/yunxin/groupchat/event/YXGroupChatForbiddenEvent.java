package com.mivaro.mobile.yunxin.groupchat.event;

import java.io.Serializable;

public class YXGroupChatForbiddenEvent extends YXGroupMessageEvent {
    private boolean forbidden;

    public boolean isForbidden() {
        return forbidden;
    }
}
