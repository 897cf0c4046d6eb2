package com.mivaro.mobile.microshop.category.bean;

/**
 * One selectable value of a search filter (a service or a parameter), with its selected state.
 */
public class SSearvice {

    private String name;

    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
