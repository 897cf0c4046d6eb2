package com.mivaro.mobile.microshop.suxiaopu.bean;

// P11-SKELETON
public class ChooseCategoryBean {
}
