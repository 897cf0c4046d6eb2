package com.mivaro.mobile.microshop.microshop.bean;

// P11-SKELETON
public class MicroShopBean {
}
