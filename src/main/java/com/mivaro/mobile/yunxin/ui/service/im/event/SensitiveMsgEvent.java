package com.mivaro.mobile.yunxin.ui.service.im.event;


public class SensitiveMsgEvent extends MessageEvent {
    private String tips;



    public String getTips() {
        return tips;
    }
}
