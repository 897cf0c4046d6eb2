package com.mivaro.mobile.microshop.popularize.utils;

// P11-SKELETON
public class PriceCalculator {
}
