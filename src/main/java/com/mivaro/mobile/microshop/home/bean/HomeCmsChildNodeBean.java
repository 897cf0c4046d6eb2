/*
 * Plain holder for a model code and a list of tag beans, filled only through setters. Both stay
 * null until set, and getTag returns the stored list reference itself.
 */
package com.mivaro.mobile.microshop.home.bean;

import java.util.List;

public class HomeCmsChildNodeBean {

    private String modelFullCode;

    private List<HomeCmsChildNodeTAGBean> tag;

    public String getModelFullCode() {
        return modelFullCode;
    }

    public void setModelFullCode(String modelFullCode) {
        this.modelFullCode = modelFullCode;
    }

    public List<HomeCmsChildNodeTAGBean> getTag() {
        return tag;
    }

    public void setTag(List<HomeCmsChildNodeTAGBean> tag) {
        this.tag = tag;
    }
}
