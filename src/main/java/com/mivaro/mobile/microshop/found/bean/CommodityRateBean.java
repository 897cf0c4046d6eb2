package com.mivaro.mobile.microshop.found.bean;

// P11-SKELETON
public class CommodityRateBean {
}
