package com.mivaro.mobile.microshop.bean;

/**
 * 牛爆版商品
 */
public interface IBullBillBoardInfo {
}
