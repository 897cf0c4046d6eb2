package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard.bean;

import java.io.Serializable;

public class CardMsgTextBean implements Serializable {
    private String dec;

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }
}
