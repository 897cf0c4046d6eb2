package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class BrandQRCodeEntity implements Serializable {
    private String action;
    private String itemDesc;

    public String getAction() {
        return action;
    }

    public String getItemDesc() {
        return itemDesc;
    }
}
