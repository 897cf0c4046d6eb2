package com.mivaro.mobile.smallshop.bean;

/**
 * One first-level commodity category of a store.
 */
public class CategoryBean {
    private String categoryCode;
    private String categoryName;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
