/*
 * Pairs one PocketGoodsBean with its schedule and status, all kept as Strings. The accessors read
 * and replace fields directly, so the nested goods bean is the same object the caller set, not a
 * copy.
 */
package com.mivaro.mobile.microshop.entity;

import java.io.Serializable;

/**
 * 中包列表
 */
public class PocketgrabRecommendBean implements Serializable {
    /**
     * Serial id fixed at 1. A serialized form stored under a different id is rejected when read.
     */
    private static final long serialVersionUID = 1L;
    private String beginDate;
    private String beginTime;
    /**
     * Null until setPocketGoodsBean is called. Once set, Java serialization of this object also
     * serializes it, which requires its class to be serializable.
     */
    private PocketGoodsBean pocketGoodsBean;
    private String status;
    /**
     * surplusTime is a String here but an int in StoreInfo.BrandInfo. Convert it when moving a
     * value between them.
     */
    private String surplusTime;

    public String getBeginDate() {
        return beginDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public PocketGoodsBean getPocketGoodsBean() {
        return pocketGoodsBean;
    }

    public String getStatus() {
        return status;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setPocketGoodsBean(PocketGoodsBean pocketGoodsBean) {
        this.pocketGoodsBean = pocketGoodsBean;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    
}
