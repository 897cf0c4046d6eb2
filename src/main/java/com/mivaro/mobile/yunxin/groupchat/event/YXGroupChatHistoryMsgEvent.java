package com.mivaro.mobile.yunxin.groupchat.event;

import java.io.Serializable;

public class YXGroupChatHistoryMsgEvent extends YXGroupMessageEvent {
    private long endMsgVersion;
    private long startMsgVersion;
    private int type;

    public long getEndMsgVersion() {
        return endMsgVersion;
    }

    public long getStartMsgVersion() {
        return startMsgVersion;
    }

    public int getType() {
        return type;
    }
}
