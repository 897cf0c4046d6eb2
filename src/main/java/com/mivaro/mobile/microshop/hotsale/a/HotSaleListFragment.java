package com.mivaro.mobile.microshop.hotsale.a;

// P11-SKELETON
public class HotSaleListFragment {
}
