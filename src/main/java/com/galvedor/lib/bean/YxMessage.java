package com.galvedor.lib.bean;

/**
 * One push message as the vendor channels deliver it: its id, the text shown in the notification
 * and what a click does (actionType, action, actionParam).
 */
public class YxMessage {
    private String msgId;
    private String title;
    private String content;
    private String actionType;
    private String action;
    private String actionParam;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    @Override
    public String toString() {
        return "YxMessage{msgId=" + msgId + ", title=" + title + ", actionType=" + actionType
                + ", action=" + action + ", actionParam=" + actionParam + "}";
    }
}
