package com.mivaro.mobile.paysdk.pay.qpayfirst;

// SKELETON (to fill)
public class QPayPromotionFragment {
}
