package com.mivaro.mobile.paysdk.pay.cashierpay.channel.secsign;

// SKELETON (to fill)
public class SecSignDensePwdFragment {
}
