package com.mivaro.mobile.microshop.suxiaopu.ui;

// P11-SKELETON
public class ChooseCategoryFragment {
}
