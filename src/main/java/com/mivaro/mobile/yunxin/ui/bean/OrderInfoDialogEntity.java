/*
 * Pairs one sub-order's header data with its detail data under a flag, as one row of an order
 * query list. isDetail starts false, and nothing here ties it to which of the two entities is set,
 * so either may be null.
 */
package com.mivaro.mobile.yunxin.ui.bean;

/**
 * 订单查询列表model类
 */

public class OrderInfoDialogEntity {

    private boolean isDetail;
    /**
     * 子单头部信息
     */
    private OrderItemInfoTitleEntity titleEntity;

    /**
     * 子单详情信息
     */
    private OrderItemInfoDetailEntity detailEntity;

    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
    }

    public OrderItemInfoTitleEntity getTitleEntity() {
        return titleEntity;
    }

    public void setTitleEntity(OrderItemInfoTitleEntity titleEntity) {
        this.titleEntity = titleEntity;
    }

    public OrderItemInfoDetailEntity getDetailEntity() {
        return detailEntity;
    }

    public void setDetailEntity(OrderItemInfoDetailEntity detailEntity) {
        this.detailEntity = detailEntity;
    }

    /**
     * Null entities print as null; non-null ones print through their own toString.
     */
    @Override
    public String toString() {
        return "OrderInfoDialogEntity{" +
                "isDetail='" + isDetail + '\'' +
                ", titleEntity='" + titleEntity + '\'' +
                ", detailEntity='" + detailEntity + '\'' +
                '}';
    }
}
