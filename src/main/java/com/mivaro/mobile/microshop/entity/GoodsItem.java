/*
 * Carries one goods listing for display, filled all at once by the six-argument constructor and
 * changeable afterwards through setters; unlike most of its neighbours it does not extend
 * BaseObject.
 */
package com.mivaro.mobile.microshop.entity;

public class GoodsItem {
    private String itemUrl;	//商品链接
    private String imgUrl;	//图片地址
    /**
     * Status is a String, so callers compare the codes as text, for example with equals("2"), not
     * as ints.
     */
    private String status;	//商品状态 1 在售， 2 售罄，3 下架 4删除
    private String name;	//商品名称
    private String saleQuantity;	//销量
    private String selfSupport; //是否自营 1是， 0否

    /**
     * Arguments go straight into the fields in this order with no null or format checks, so
     * swapping two String arguments compiles but mixes up the fields.
     */
    public GoodsItem(String itemUrl, String imgUrl, String status,
                     String name, String saleQuantity, String selfSupport) {
        this.itemUrl = itemUrl;
        this.imgUrl = imgUrl;
        this.status = status;
        this.name = name;
        this.saleQuantity = saleQuantity;
        this.selfSupport = selfSupport;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getName() {
        return name;
    }

    public String getSaleQuantity() {
        return saleQuantity;
    }

    public String getSelfSupport() {
        return selfSupport;
    }

    public String getStatus() {
        return status;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSaleQuantity(String saleQuantity) {
        this.saleQuantity = saleQuantity;
    }

    public void setSelfSupport(String selfSupport) {
        this.selfSupport = selfSupport;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
