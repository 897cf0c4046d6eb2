package com.mivaro.mobile.paysdk.kernel.wap;

// SKELETON (to fill)
public class PayAmlWapActivity {
}
