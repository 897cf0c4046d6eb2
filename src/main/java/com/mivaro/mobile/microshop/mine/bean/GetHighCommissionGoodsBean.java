package com.mivaro.mobile.microshop.mine.bean;

// P11-SKELETON
public class GetHighCommissionGoodsBean {
}
