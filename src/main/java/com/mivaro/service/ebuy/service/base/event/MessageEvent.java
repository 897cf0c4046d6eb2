package com.mivaro.service.ebuy.service.base.event;

import com.mivaro.service.ebuy.service.base.SuningEvent;

/**
 * Unread message state: messageType 99 means all read, otherwise numText is the unread count
 * shown on the message badge.
 */
public class MessageEvent extends SuningEvent {

    public int messageType;

    public String numText;

    public MessageEvent() {
    }

    public MessageEvent(int messageType) {
        this.messageType = messageType;
    }

    public MessageEvent(int messageType, String numText) {
        this.messageType = messageType;
        this.numText = numText;
    }
}
