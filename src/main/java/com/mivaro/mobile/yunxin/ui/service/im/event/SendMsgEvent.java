package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

public class SendMsgEvent extends MessageEvent {
    private String chatType;
    private MsgEntity entity;
    private String innerCode;
    private int msgStatus;
    private long msgTime;
    private String msgVersion;
    private String tips;

    public SendMsgEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public String getChatType() {
        return chatType;
    }

    public MsgEntity getEntity() {
        return entity;
    }

    public void setEntity(MsgEntity entity) {
        this.entity = entity;
    }

    public String getInnerCode() {
        return innerCode;
    }


    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getMsgVersion() {
        return msgVersion;
    }

    public String getTips() {
        return tips;
    }
}
