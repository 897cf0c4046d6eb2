/*
 * Wraps one page of order query rows together with a page number and a total record count. Both
 * counters are strings, so any paging arithmetic needs the caller to parse them, and a null or
 * non-numeric value is never caught here.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

public class OrderListDTO {

    private String currentPageNumber;
    private String totalRecord;
    private List<OrderInfoDialogEntity> orderInfoDialogEntityList;

    public String getCurrentPageNumber() {
        return currentPageNumber;
    }

    public void setCurrentPageNumber(String currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }

    /**
     * Returns the stored list reference, or null if none was set.
     */
    public List<OrderInfoDialogEntity> getOrderInfoDialogEntityList() {
        return orderInfoDialogEntityList;
    }

    public void setOrderInfoDialogEntityList(List<OrderInfoDialogEntity> orderInfoDialogEntityList) {
        this.orderInfoDialogEntityList = orderInfoDialogEntityList;
    }

    @Override
    public String toString() {
        return "OrderListDTO{" +
                "currentPageNumber=" + currentPageNumber +
                ", totalRecord='" + totalRecord + '\'' +
                ", orderInfoDialogEntityList='" + orderInfoDialogEntityList + '\'' +
                '}';
    }

}
