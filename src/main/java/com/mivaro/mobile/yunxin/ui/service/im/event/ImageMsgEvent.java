package com.mivaro.mobile.yunxin.ui.service.im.event;


public class ImageMsgEvent extends MessageEvent {
    private int progress;

    public ImageMsgEvent(MsgAction action, String msgId) {
        super(action, msgId);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
