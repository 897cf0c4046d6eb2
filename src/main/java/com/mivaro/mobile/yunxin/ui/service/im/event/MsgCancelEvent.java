package com.mivaro.mobile.yunxin.ui.service.im.event;


public class MsgCancelEvent extends MessageEvent {
    private String cancelMsgId;
    private String error;
    private boolean success;

    public String getCancelMsgId() {
        return cancelMsgId;
    }

    public String getError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }
}
