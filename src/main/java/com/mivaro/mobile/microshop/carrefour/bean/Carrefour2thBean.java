package com.mivaro.mobile.microshop.carrefour.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A second-level category of the carrefour channel, read by Gson, with its third-level categories.
 * selected and bgRadius are display state of the category strip.
 */
public class Carrefour2thBean {

    private String name;
    private String code;
    private List<Carrefour3thBean> subCategory = new ArrayList<>();
    private transient boolean selected;
    private transient int bgRadius;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<Carrefour3thBean> getSubCategory() {
        return subCategory;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getBgRadius() {
        return bgRadius;
    }

    public void setBgRadius(int bgRadius) {
        this.bgRadius = bgRadius;
    }
}
