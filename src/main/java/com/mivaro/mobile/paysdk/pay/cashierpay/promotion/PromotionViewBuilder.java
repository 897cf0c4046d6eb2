package com.mivaro.mobile.paysdk.pay.cashierpay.promotion;

// SKELETON (to fill)
public class PromotionViewBuilder {
}
