package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class OrderItemInfoEntity implements Serializable {
    private String imgUrl;
    private String itemId;
    private String omsItemId;
    private String partNumber;
    private String vendorCode;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOmsItemId() {
        return omsItemId;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getVendorCode() {
        return vendorCode;
    }
}
