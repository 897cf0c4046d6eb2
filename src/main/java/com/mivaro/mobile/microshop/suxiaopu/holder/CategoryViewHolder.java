package com.mivaro.mobile.microshop.suxiaopu.holder;

// P11-SKELETON
public class CategoryViewHolder {
}
