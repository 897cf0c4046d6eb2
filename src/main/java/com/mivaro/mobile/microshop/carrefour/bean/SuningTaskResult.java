package com.mivaro.mobile.microshop.carrefour.bean;

// P11-SKELETON
public class SuningTaskResult {
}
