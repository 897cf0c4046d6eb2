package com.mivaro.mobile.paysdk.pay.common.banner;

// SKELETON (to fill)
public class BannerPager {
}
