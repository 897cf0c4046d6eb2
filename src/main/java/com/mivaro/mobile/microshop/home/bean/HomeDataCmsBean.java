package com.mivaro.mobile.microshop.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A CMS floor read by Gson: its model code and its child nodes.
 */
public class HomeDataCmsBean extends BaseBean {

    private String modelFullCode;

    private List<HomeCmsNodeBean> nodes = new ArrayList<>();

    public String getModelFullCode() {
        return modelFullCode;
    }

    public List<HomeCmsNodeBean> getNodes() {
        return nodes;
    }
}
