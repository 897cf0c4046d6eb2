/*
 * Read-only contract for commodity data: codes, name, type, price-type code, supplier type, coupon
 * activity id, mark, and an int getBaoyou.
 */
package com.mivaro.mobile.microshop.popularize.bean;

/**
 * 商品Bean接口
 */
public interface ICommodity {

    String getCommodityCode();

    String getSupplierCode();

    String getCommodityName();

    String getCommodityType();

    String getPriceTypeCode();

    String getSupplierType();

    int getBaoyou();

    String getCouponActiveId();

    String getMark();
}
