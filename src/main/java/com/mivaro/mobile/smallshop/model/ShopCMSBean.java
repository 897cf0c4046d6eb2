package com.mivaro.mobile.smallshop.model;

import com.mivaro.mobile.microshop.home.bean.TagCMSBean;

import java.util.List;

/**
 * One floor of the shop's CMS page: its code (modelFullCode), its tags (pictures, category names)
 * and its child floors. Filled from the reply by Gson.
 */
public class ShopCMSBean {
    private String modelFullCode;
    private List<TagCMSBean> tag;
    private List<ShopCMSBean> nodes;

    public String getModelFullCode() {
        return modelFullCode;
    }

    public List<TagCMSBean> getTag() {
        return tag;
    }

    public List<ShopCMSBean> getNodes() {
        return nodes;
    }
}
