/*
 * Event that carries an eventType string plus either a MicroCommodityBean or a success flag,
 * depending on which constructor builds it.
 */
package com.mivaro.mobile.microshop.suxiaopu.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.mivaro.mobile.microshop.home.bean.MicroCommodityBean;
import com.mivaro.service.ebuy.service.base.SuningEvent;

public class RefreshStatusEvent extends SuningEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String eventType;
    MicroCommodityBean itemGoodBean;
    boolean isSuccess;

    /**
     * The success flag stays false with this constructor.
     */
    public RefreshStatusEvent(MicroCommodityBean itemGoodBean, String eventType) {
        this.itemGoodBean = itemGoodBean;
        this.eventType = eventType;
    }

    /**
     * The bean stays null with this constructor, so which field holds data depends on the
     * constructor used.
     */
    public RefreshStatusEvent(boolean isSuccess, String eventType) {
        this.isSuccess = isSuccess;
        this.eventType = eventType;
    }


    public MicroCommodityBean getItemGoodBean() {
        return itemGoodBean;
    }

    public void setItemGoodBean(MicroCommodityBean itemGoodBean) {
        this.itemGoodBean = itemGoodBean;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
