package com.mivaro.mobile.yunxin.groupchat.event;

import java.io.Serializable;

public class YXGroupChatGroupInfoEvent extends YXGroupMessageEvent {
    private String groupName;

    public String getGroupName() {
        return groupName;
    }
}
