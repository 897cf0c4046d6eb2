package com.mivaro.mobile.microshop.bean;

/**
 * 高佣商品接口
 */
public interface IHighCommissionInfo {
}
