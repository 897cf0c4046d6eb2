package com.mivaro.mobile.microshop.popularize;

// P11-SKELETON
public class ShopBatchShareActivity {
}
