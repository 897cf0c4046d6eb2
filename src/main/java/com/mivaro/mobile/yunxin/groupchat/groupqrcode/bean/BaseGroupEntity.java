package com.mivaro.mobile.yunxin.groupchat.groupqrcode.bean;

import java.io.Serializable;

public class BaseGroupEntity implements Serializable {
    private String returnMsg;
    private boolean success;

    public String getReturnMsg() {
        return returnMsg;
    }

    public boolean isSuccess() {
        return success;
    }
}
