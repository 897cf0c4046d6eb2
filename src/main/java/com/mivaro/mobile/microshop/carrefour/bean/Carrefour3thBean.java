package com.mivaro.mobile.microshop.carrefour.bean;

/**
 * A third-level category of the carrefour channel, read by Gson; selected is display state.
 */
public class Carrefour3thBean {

    private String categoryCode;
    private String categoryName;
    private transient boolean selected;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
