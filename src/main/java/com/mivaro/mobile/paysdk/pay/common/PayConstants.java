package com.mivaro.mobile.paysdk.pay.common;

// SKELETON (to fill)
public class PayConstants {
}
