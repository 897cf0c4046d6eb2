package com.mivaro.mobile.microshop.bean;

/**
 * 卷信息类
 */
public interface ICouponInfo {
}
