package com.mivaro.mobile.yunxin.groupchat.event;

import java.io.Serializable;

public class YXGroupChatHistoryMsgEvent extends YXGroupMessageEvent {
    private long endMsgVersion;
    private long startMsgVersion;
    private int type;

    /**
     * 群 groupId 的历史消息 startMsgVersion..endMsgVersion 已在本地，type 为群聊页的加载方式
     */
    public YXGroupChatHistoryMsgEvent(String groupId, long startMsgVersion, long endMsgVersion, int type) {
        super(GroupMsgAction.ACTION_GROUP_HISTOURY_MSG, "1");
        setGroupId(groupId);
        this.startMsgVersion = startMsgVersion;
        this.endMsgVersion = endMsgVersion;
        this.type = type;
    }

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
