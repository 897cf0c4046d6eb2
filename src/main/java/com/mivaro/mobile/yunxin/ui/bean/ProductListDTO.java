/*
 * Carries a tab type with a product list and an order list for one dialog view. Nothing here ties
 * either list to tabType or keeps either list non-null.
 */
package com.mivaro.mobile.yunxin.ui.bean;

import java.util.List;

public class ProductListDTO {

    /**
     * A primitive int, so it reads 0 until set.
     */
    private int tabType;
    private List<ProductListDialogEntity> productList;
    private List<OrderInfoDialogEntity> orderList;

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public List<ProductListDialogEntity> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListDialogEntity> productList) {
        this.productList = productList;
    }

    public List<OrderInfoDialogEntity> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderInfoDialogEntity> orderList) {
        this.orderList = orderList;
    }

    /**
     * Lists print through their own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "ProductListDTO{" +
                "tabType=" + tabType +
                ", productList='" + productList + '\'' +
                ", orderList='" + orderList + '\'' +
                '}';
    }
}
