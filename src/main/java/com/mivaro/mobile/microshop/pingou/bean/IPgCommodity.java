package com.mivaro.mobile.microshop.pingou.bean;

/**
 * @description: 此接口定义拼购商品需要实现的基本方法
 */
public interface IPgCommodity {

    /** 拼购活动Id */
    String getActId();

    /** 商品代码 */
    String getProductCode();

    /** 供应商代码 */
    String getVenderCode();

    /** 拼购发起来源 */
    String getOrigin();

    /** 最小拼购数量 */
    long getMinAmount();

}
