package com.mivaro.mobile.microshop.suxiaopu.util;

// P11-SKELETON
public class ShopInfoHelper {
}
