/*
 * Plain data holder pairing a commodity code with a supplier code, with no behavior.
 */
package com.mivaro.mobile.microshop.home.bean;

public class CommodityBean {
    public String commodityCode;
    public String supplierCode;

    public CommodityBean() {
    }
}
