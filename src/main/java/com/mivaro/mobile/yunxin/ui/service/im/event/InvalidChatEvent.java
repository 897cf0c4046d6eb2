package com.mivaro.mobile.yunxin.ui.service.im.event;


public class InvalidChatEvent extends MessageEvent {
    private String chatId;
    private String msgType;
    private String subChannelId;


    public String getChatId() {
        return chatId;
    }


    public String getMsgType() {
        return msgType;
    }

    public String getSubChannelId() {
        return subChannelId;
    }
}
