package com.mivaro.mobile.yunxin.ui.service.im.event;


public class ReadMsgEvent extends MessageEvent {
    private String chatType;
    private String from;
    private String fromAppCode;


    public String getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getFromAppCode() {
        return fromAppCode;
    }
}
