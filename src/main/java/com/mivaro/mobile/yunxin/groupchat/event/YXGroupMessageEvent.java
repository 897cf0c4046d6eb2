/*
 * Base event for group chat. It adds a public group id and a GroupMsgAction to MessageEvent;
 * YXGroupEventNotifier routes events by that GroupMsgAction.
 */
package com.mivaro.mobile.yunxin.groupchat.event;

import com.mivaro.mobile.yunxin.ui.service.im.event.MessageEvent;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;

public class YXGroupMessageEvent extends MessageEvent {

    public String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public GroupMsgAction groupMsgAction;

    public YXGroupMessageEvent(GroupMsgAction groupMsgAction, String msgType) {
        this.groupMsgAction = groupMsgAction;
        setMsgId(msgType);
    }

    /**
     * Sets only the inherited MsgAction field, so groupMsgAction stays null.
     */
    public YXGroupMessageEvent(MsgAction action, String msgType) {
        this.action = action;
        setMsgId(msgType);
    }

    public YXGroupMessageEvent() {
    }

    public GroupMsgAction getGroupMsgAction() {
        return groupMsgAction;
    }

    public void setGroupMsgAction(GroupMsgAction groupMsgAction) {
        this.groupMsgAction = groupMsgAction;
    }
}
