package com.mivaro.mobile.microshop.bean;

/**
 * 微素材
 */
public interface IMaterialInfo {
}
