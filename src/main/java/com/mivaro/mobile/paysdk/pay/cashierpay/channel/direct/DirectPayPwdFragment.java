package com.mivaro.mobile.paysdk.pay.cashierpay.channel.direct;

// SKELETON (to fill)
public class DirectPayPwdFragment {
}
