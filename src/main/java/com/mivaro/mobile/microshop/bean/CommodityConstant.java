/*
 * Empty marker interface with no constants or methods declared.
 */
package com.mivaro.mobile.microshop.bean;

public interface CommodityConstant {
}
