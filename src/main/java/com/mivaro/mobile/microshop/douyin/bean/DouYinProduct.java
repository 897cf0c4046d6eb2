package com.mivaro.mobile.microshop.douyin.bean;

// P11-SKELETON
public class DouYinProduct {
}
