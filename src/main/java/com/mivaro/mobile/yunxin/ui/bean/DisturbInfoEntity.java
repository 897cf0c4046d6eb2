package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class DisturbInfoEntity implements Serializable {
    private String categoryCode;
    private int status;

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
