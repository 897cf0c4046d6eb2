package com.mivaro.mobile.yunxin.ui.service.im.event;


public class ChannelAndChatEvent extends MessageEvent {
    private String channelGroup;
    private String chatId;

    public String getChannelGroup() {
        return channelGroup;
    }


    public String getChatId() {
        return chatId;
    }
}
