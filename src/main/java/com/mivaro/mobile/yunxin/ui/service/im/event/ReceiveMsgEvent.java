package com.mivaro.mobile.yunxin.ui.service.im.event;

import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

public class ReceiveMsgEvent extends MessageEvent {
    private String chatType;
    private MsgEntity msgEntity;

    public ReceiveMsgEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public String getChatType() {
        return chatType;
    }

    public MsgEntity getMsgEntity() {
        return msgEntity;
    }

    public void setMsgEntity(MsgEntity msgEntity) {
        this.msgEntity = msgEntity;
    }
}
