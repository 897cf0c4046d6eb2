/*
 * Serializable holder of a list of commodity groups and an integer isDone value, read and written
 * only through getters and setters. Until set, the list is null and isDone is 0.
 */
package com.mivaro.mobile.microshop.home.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class MicroCommodityBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 商品分组
     */
    private List<MicroCommodityGroupInfoBean> commodityList;

    private int isDone;

    public List<MicroCommodityGroupInfoBean> getCommodityList() {
        return commodityList;
    }

    public void setCommodityList(List<MicroCommodityGroupInfoBean> commodityList) {
        this.commodityList = commodityList;
    }

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }
}
