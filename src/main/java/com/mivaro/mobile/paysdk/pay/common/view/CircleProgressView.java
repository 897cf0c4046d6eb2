package com.mivaro.mobile.paysdk.pay.common.view;

// SKELETON (to fill)
public class CircleProgressView {
}
