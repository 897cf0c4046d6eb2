package com.mivaro.mobile.yunxin.ui.bean;

import java.io.Serializable;

public class CategorySwitchEntity implements Serializable {
    private String catalogDesc;
    private String categoryCode;
    private String categoryName;
    private boolean categorySwitch;

    public String getCatalogDesc() {
        return catalogDesc;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isCategorySwitch() {
        return categorySwitch;
    }

    public void setCategorySwitch(boolean categorySwitch) {
        this.categorySwitch = categorySwitch;
    }
}
