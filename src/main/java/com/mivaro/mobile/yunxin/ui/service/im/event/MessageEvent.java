package com.mivaro.mobile.yunxin.ui.service.im.event;

/**
 * IM 消息事件：类型、消息 id、通道 id
 */
public class MessageEvent {

    protected MsgAction action;
    private String msgId;
    private String channelId;
    private boolean needShowRobotTransferDialog;

    public MessageEvent() {
    }

    public MessageEvent(MsgAction action, String msgId) {
        this.action = action;
        this.msgId = msgId;
    }

    public MsgAction getAction() {
        return action;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isNeedShowRobotTransferDialog() {
        return needShowRobotTransferDialog;
    }

    public void setNeedShowRobotTransferDialog(boolean needShowRobotTransferDialog) {
        this.needShowRobotTransferDialog = needShowRobotTransferDialog;
    }
}
