package com.mivaro.mobile.microshop.suxiaopu.callback;

// P11-SKELETON
public class GoodsItemTouchCallback {
}
