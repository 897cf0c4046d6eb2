package com.mivaro.mobile.paysdk.pay.common.utils;

// SKELETON (to fill)
public class PayCountDownTimer {
}
