package com.mivaro.mobile.yunxin.ui.service.im.event;


public class DeleteConversation extends MessageEvent {
    private int unreadNum;

    public int getUnreadNum() {
        return unreadNum;
    }
}
