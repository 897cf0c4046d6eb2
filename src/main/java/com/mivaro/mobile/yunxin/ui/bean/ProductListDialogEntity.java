package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class ProductListDialogEntity implements Serializable {
    private String cmmdtyCode;
    private String cmmdtyUrl;
    private String shopCode;

    public String getCmmdtyCode() {
        return cmmdtyCode;
    }

    public String getCmmdtyUrl() {
        return cmmdtyUrl;
    }

    public String getShopCode() {
        return shopCode;
    }
}
