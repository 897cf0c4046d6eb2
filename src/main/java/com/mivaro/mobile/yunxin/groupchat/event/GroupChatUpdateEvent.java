/*
 * Carries what a group-info update during message sync needs: an update type, the message it came
 * with, and the start and end message versions, on top of the group id and action inherited from
 * YXGroupMessageEvent. Apart from the action, callers fill every field through setters after
 * construction.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

/**
 * 当执行同步消息时需要更新群信息时使用该事件
 */

public class GroupChatUpdateEvent extends YXGroupMessageEvent {

    // 更新消息类型
    private String type;

    // 该事件携带的消息
    private MsgEntity message;

    // 本地更新群聊天信息的起始版本
    private long startMsgVersion;

    // 更新的结束版本
    private long endMsgVersion;

    public GroupChatUpdateEvent(GroupMsgAction action) {
        // Every instance passes the fixed message type "1" to the parent, which stores it with
        // setMsgId; the group id is not set here and stays null until setGroupId is called.
        super(action, "1");
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MsgEntity getMessage() {
        return message;
    }

    public void setMessage(MsgEntity message) {
        this.message = message;
    }

    public long getStartMsgVersion() {
        return startMsgVersion;
    }

    public void setStartMsgVersion(long startMsgVersion) {
        this.startMsgVersion = startMsgVersion;
    }

    public long getEndMsgVersion() {
        return endMsgVersion;
    }

    public void setEndMsgVersion(long endMsgVersion) {
        this.endMsgVersion = endMsgVersion;
    }

    @Override
    public String toString() {
        // Prints the inherited groupId but not the group action.
        return "GroupChatUpdateEvent{" +
                "type='" + type + '\'' +
                ", message=" + message +
                ", groupId='" + groupId + '\'' +
                ", startMsgVersion=" + startMsgVersion +
                ", endMsgVersion=" + endMsgVersion +
                '}';
    }
}
