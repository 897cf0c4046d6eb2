package com.mivaro.mobile.microshop.sulijin.fragment.adapter.bean;

// P11-SKELETON
public class CashGiftCommodityBean {
}
