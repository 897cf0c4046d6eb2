package com.mivaro.mobile.microshop.weex;

// P11-SKELETON
public class WXPageActivity {
}
