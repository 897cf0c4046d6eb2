package com.mivaro.mobile.yunxin.ui.service.im.event;


public class MsgCancelEvent extends MessageEvent {
    private String cancelMsgId;
    private String error;
    private boolean success;

    public MsgCancelEvent(MsgAction action, String cancelMsgId, boolean success, String error) {
        super(action, cancelMsgId);
        this.cancelMsgId = cancelMsgId;
        this.success = success;
        this.error = error;
    }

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
