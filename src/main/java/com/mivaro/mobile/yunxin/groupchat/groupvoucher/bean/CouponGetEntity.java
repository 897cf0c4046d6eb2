package com.mivaro.mobile.yunxin.groupchat.groupvoucher.bean;

import java.io.Serializable;

public class CouponGetEntity implements Serializable {
    private String errorCode;
    private String ticket;

    public String getErrorCode() {
        return errorCode;
    }

    public String getTicket() {
        return ticket;
    }
}
