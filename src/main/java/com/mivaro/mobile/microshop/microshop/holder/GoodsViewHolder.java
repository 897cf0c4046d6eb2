package com.mivaro.mobile.microshop.microshop.holder;

// P11-SKELETON
public class GoodsViewHolder {
}
