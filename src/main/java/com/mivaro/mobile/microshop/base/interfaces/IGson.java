package com.mivaro.mobile.microshop.base.interfaces;

/**
 * 
 * Google Gson框架
 * 
 */
public interface IGson {
}
