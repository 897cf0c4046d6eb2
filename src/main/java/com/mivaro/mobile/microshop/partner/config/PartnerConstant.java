package com.mivaro.mobile.microshop.partner.config;

/**
 * 配置
 */
public interface PartnerConstant {
}
