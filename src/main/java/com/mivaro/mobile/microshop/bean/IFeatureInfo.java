package com.mivaro.mobile.microshop.bean;

/**
 * 特色频道实体
 */
public interface IFeatureInfo {
}
